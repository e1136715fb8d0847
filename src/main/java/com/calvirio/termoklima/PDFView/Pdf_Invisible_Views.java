/*
 * Bundles references to the widgets of one download row: download, pause, cancel and delete
 * buttons, a SeekBar for progress, a text label and a white background layout. It creates and
 * changes no widget itself. Whoever fills it through the setters decides which views it points to,
 * and each getter returns null until its setter has run.
 */
package com.calvirio.termoklima.PDFView;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class Pdf_Invisible_Views {

	private Button cancel;
	
	public Button getPouse() {
		return pouse;
	}
	public void setPouse(Button pouse) {
		this.pouse = pouse;
	}
	private Button pouse;
	
	public Button getCancel() {
		return cancel;
	}
	public void setCancel(Button cancel) {
		this.cancel = cancel;
	}
	
	public SeekBar getDownloadProgress() {
		return downloadProgress;
	}
	public void setDownloadProgress(SeekBar downloadProgress) {
		this.downloadProgress = downloadProgress;
	}
	private SeekBar downloadProgress;
	
	private Button delete;
	
	public Button getDelete() {
		return delete;
	}
	public void setDelete(Button delete) {
		this.delete = delete;
	}

	private LinearLayout whiteBackground;
	
	/**
	 * These two accessor names start with a lower-case w, unlike the other getters and setters
	 * here.
	 */
	public LinearLayout getwhiteBackground() {
		return whiteBackground;
	}
	public void setwhiteBackground(LinearLayout whiteBackground) {
		this.whiteBackground = whiteBackground;
	}

	private Button download;
	public Button getDownload() {
		return download;
	}
	public void setDownload(Button download) {
		this.download = download;
	}

	private TextView progressText;
	

	public TextView getProgressText() {
		return progressText;
	}
	public void setProgressText(TextView progressText) {
		this.progressText = progressText;
	}

	
}
