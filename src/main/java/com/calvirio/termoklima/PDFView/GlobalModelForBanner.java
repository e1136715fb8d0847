package com.calvirio.termoklima.PDFView;

/**
 * A banner to download: its file name and its path on the server.
 */
public class GlobalModelForBanner {

	/**
	 * Both fields stay null until set, and nothing here checks or joins them.
	 */
	private String image;
	private String imagePath;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
