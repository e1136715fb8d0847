package com.calvirio.termoklima.lib.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A SlideHolder whose panel is opened only by its button, through toggle.
 */
public class SlideHolderOnlyButtonClick extends SlideHolder {

	/**
	 * Adds nothing to SlideHolder, so the panel still changes only through toggle.
	 */
	public SlideHolderOnlyButtonClick(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
