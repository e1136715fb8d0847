package com.calvirio.termoklima.lib.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds a left panel (its first child) beside the screen's content; toggle shows or hides the
 * panel.
 */
public class SlideHolder extends LinearLayout {

	public SlideHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void toggle() {
		// The panel must be the first child. With no children getChildAt returns null and this
		// throws.
		View panel = getChildAt(0);
		panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
