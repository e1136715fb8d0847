/*
 * Carries one banner record as five independent string fields with plain getters and setters.
 * Nothing is checked or derived, and each field stays null until its setter runs.
 */
package com.calvirio.termoklima.category;

/**
 * One banner row: image, device type, orientation (tablets only), server path and the address
 * a tap opens.
 */
public class BannerInfoModel {

	private String imageName;
	private String deviceName;
	/**
	 * Stored exactly as received; no value is checked here.
	 */
	private String orientation;
	private String navigationUrl;
	private String imagePath;

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public String getNavigationUrl() {
		return navigationUrl;
	}

	public void setNavigationUrl(String navigationUrl) {
		this.navigationUrl = navigationUrl;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
