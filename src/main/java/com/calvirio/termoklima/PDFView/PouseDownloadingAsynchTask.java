/*
 * Sends one request to the server that carries a file name, the device token and a byte offset.
 * The constructor builds the address and starts the task itself, so the request goes out as soon
 * as the object is created. doInBackground then posts the request and only checks that the reply
 * parses as JSON.
 */
package com.calvirio.termoklima.PDFView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.calvirio.termoklima.session.SessionManager;
import com.calvirio.termoklima.url.URL_Key;
import com.calvirio.termoklima.url.UrlConnectionWithoutJson;

import org.json.JSONException;
import org.json.JSONObject;

class PouseDownloadingAsynchTask  extends AsyncTask<String, String, String> {

	String URL;
	String pdf_name;
	Context mContext;
	int lastProgressBar;
	String lastText;
	Pdf_Invisible_Views invisible;
	byte[] lastByteSize; 

	/**
	 * byteSize must not be null, because its length is read while building the address. progress,
	 * sizeText and pdfIn are only stored.
	 */
	@SuppressLint("NewApi")
	public PouseDownloadingAsynchTask(byte[] byteSize, String pdfName, Context ctx,int progress, String sizeText, Pdf_Invisible_Views pdfIn) {
		lastByteSize=byteSize;
		pdf_name=pdfName;
		mContext=ctx;
		lastProgressBar = progress;
		lastText=sizeText;
		invisible=pdfIn;
		// The range part is the count of bytes already received.
		URL = URL_Key.download_pdf1+pdf_name+URL_Key.device_token+SessionManager.getDeviceToken()+URL_Key.http_range+lastByteSize.length;
		Log.i("PouseLink", "Pouse"+URL+"+pdfName=="+pdf_name);
		// Because the task starts itself, callers must not call execute again, since an AsyncTask
		// rejects a second start with IllegalStateException. The thread pool lets it run alongside
		// other tasks instead of waiting in the default serial queue.
		this.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected String doInBackground(String... f_url) {

		try {

			// Any failure of the request is caught and printed, so the task ends quietly with a
			// null result.
			sendPauseRequest(URL);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onProgressUpdate(String... progress) 
	{
		super.onProgressUpdate(progress);
	}

	@Override
	protected void onPostExecute(String file_url) {
	}

	public String sendPauseRequest(String url) throws Exception {
		String statusCode = null;

		String response = UrlConnectionWithoutJson.getJSONFromHttpPost(url);

		if (response != null) {
			try {

				new JSONObject(response);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return statusCode;
	}

}
