/*
 * Carries one item's state as a single object: a byte count, a byte array, an id string, an
 * AsyncTask and a Pdf_Invisible_Views reference, each behind a plain getter and setter.
 */
package com.calvirio.termoklima.PDFView;

import android.os.AsyncTask;

public class OrientationMaintainView {

    /**
     * Stays 0 until setByteSize runs, and nothing ties it to the length of Lastbytes.
     */
    long byteSize;
    byte[] Lastbytes;
    String pId;
    /**
     * Only a reference is kept here; this class never starts or cancels the task.
     */
    AsyncTask<String, String, String> asyncTask;

    Pdf_Invisible_Views invisibleAllView;

    public long getByteSize() {
        return byteSize;
    }

    public void setByteSize(long byteSize) {
        this.byteSize = byteSize;
    }

    public byte[] getLastbytes() {
        return Lastbytes;
    }

    /**
     * The setter keeps the caller's array itself, so later writes to that array show through
     * getLastbytes.
     */
    public void setLastbytes(byte[] lastbytes) {
        Lastbytes = lastbytes;
    }

    public AsyncTask<String, String, String> getAsyncTask() {
        return asyncTask;
    }

    public void setAsyncTask(AsyncTask<String, String, String> asyncTask) {
        this.asyncTask = asyncTask;
    }

    public Pdf_Invisible_Views getInvisibleAllView() {
        return invisibleAllView;
    }

    public void setInvisibleAllView(Pdf_Invisible_Views invisibleAllView) {
        this.invisibleAllView = invisibleAllView;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }
}
