/*
 * Bundles a SeekBar, a file-size TextView and a Pdf_Invisible_Views reference into one holder that
 * callers can pass around; the setters only store references, and the getters return them
 * unchanged.
 */
package com.calvirio.termoklima.PDFView;

import android.widget.SeekBar;
import android.widget.TextView;

public class MaintainProgressModel{

    /**
     * All three fields stay null until their setters run, so every getter may return null.
     */
    SeekBar progress;
    TextView fileSize;
    Pdf_Invisible_Views providerView;

    public SeekBar getProgress() {
        return progress;
    }

    public void setProgress(SeekBar progress) {
        this.progress = progress;
    }

    public TextView getFileSize() {
        return fileSize;
    }

    public void setFileSize(TextView fileSize) {
        this.fileSize = fileSize;
    }

    public Pdf_Invisible_Views getProviderView() {
        return providerView;
    }

    public void setProviderView(Pdf_Invisible_Views providerView) {
        this.providerView = providerView;
    }
}
