/*
 * Stores the state of one download row: the id, the row's widgets, a byte array with a separate
 * byte size, and the last progress value and text. The fields are package-private, so code in this
 * package can read them without the getters.
 */
package com.calvirio.termoklima.PDFView;

public class PlayAndPouseModel {

	Pdf_Invisible_Views invisibleView;
	
	public Pdf_Invisible_Views getInvisibleView() {
		return invisibleView;
	}
	public void setInvisibleView(Pdf_Invisible_Views invisibleView) {
		this.invisibleView = invisibleView;
	}
	String Pid;
	public String getPid() {
		return Pid;
	}
	
	byte[] Lastbytes;
	public byte[] getLastbytes() {
		return Lastbytes;
	}
	public void setLastbytes(byte[] lastbytes) {
		Lastbytes = lastbytes;
	}
	public void setPid(String pid) {
		Pid = pid;
	}
	int lastProgress;
	public int getLastProgress() {
		return lastProgress;
	}
	public void setLastProgress(int lastProgress) {
		this.lastProgress = lastProgress;
	}
	String lastText;
	public String getLastText() {
		return lastText;
	}
	public void setLastText(String lastText) {
		this.lastText = lastText;
	}
	long byteSize;
	public long getByteSize() {
		return byteSize;
	}
	public void setByteSize(long byteSize) {
		this.byteSize = byteSize;
	}
	
	
}
