/*
 * Copies the current download progress from a Pdf_Invisible_Views onto a separate seek bar and
 * text view, or hides the download controls when there is nothing to copy. The constructor starts
 * the task itself on the thread pool executor, so creating it is enough. All the work happens in
 * onPreExecute, on the thread that builds the task. The background and completion steps do
 * nothing.
 */
package com.calvirio.termoklima.PDFView;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

class ProgressBarMaintainAsynchTask extends AsyncTask<String, String, String> {
    SeekBar localSeek;
    TextView size;
    Pdf_Invisible_Views view;

    @SuppressLint({"NewApi"})
    public ProgressBarMaintainAsynchTask(SeekBar seek, TextView tv, Pdf_Invisible_Views pdf) {
        Log.i("&&&&&&&&&&", "%%%%%%%%%%%");
        this.localSeek = seek;
        this.size = tv;
        this.view = pdf;
        // The task starts as it is built, so callers must not call execute on it again; AsyncTask
        // throws IllegalStateException on a second run.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Progress is copied only while a download is under way: the progress text is not "0"
        // (ignoring case) and the bar is below 100. For example, text "45" with the bar at 45 sets
        // the seek bar to 45 and shows "45". Text "0" or a bar at 100 falls through to hiding the
        // controls.
        if (!this.view.getProgressText().getText().toString().equalsIgnoreCase("0") && this.view.getDownloadProgress().getProgress() < 100) {
            Log.i("ELSE ELSE ELSE", "ELSE ELSE ");
            this.localSeek.setProgress(this.view.getDownloadProgress().getProgress());
            this.size.setText(this.view.getProgressText().getText());
            return;
        }
        Log.i("IFIFIFIFIFIFIFIF", "IFIFIFIFIFIF");
        // Invisible rather than gone, so the views keep their layout space.
        this.view.getCancel().setVisibility(View.INVISIBLE);
        this.view.getDownloadProgress().setVisibility(View.INVISIBLE);
        this.view.getPouse().setVisibility(View.INVISIBLE);
        this.view.getwhiteBackground().setVisibility(View.INVISIBLE);
        this.view.getProgressText().setVisibility(View.INVISIBLE);
    }

    @Override
    protected String doInBackground(String... f_url) {
        // Returns null without doing any work, and onPostExecute ignores that result.
        return null;
    }

    @Override
    protected void onPostExecute(String file_url) {
    }
}
