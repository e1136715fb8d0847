// Stand-in for the MuPDF viewer (a renderer, not rebuilt here): it shows which file it was asked
// to open.
package com.artifex.mupdf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		view.setText(String.valueOf(getIntent().getData()));
		setContentView(view);
	}
}
