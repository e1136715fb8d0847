package com.lms.customprogress;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * A small progress dialog: a spinner picture with an optional message.
 */
public class CustomProgress extends Dialog {

	public CustomProgress(Context context, int theme) {
		super(context, theme);
	}

	/** Builds the dialog with its layout and message, shows it and returns it. */
	public static CustomProgress show(Context context, CharSequence message,
			boolean indeterminate, boolean cancelable, OnCancelListener cancelListener) {
		CustomProgress dialog = new CustomProgress(context, R.style.CustomProgress);
		dialog.setContentView(R.layout.custom_progress);
		TextView text = (TextView) dialog.findViewById(R.id.message);
		// A null or empty message hides the text view, leaving only the spinner.
		if (message == null || message.length() == 0) {
			text.setVisibility(View.GONE);
		} else {
			text.setText(message);
		}
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		// The dialog is already showing when returned. The caller keeps it in order to dismiss it.
		dialog.show();
		return dialog;
	}
}
