package com.calvirio.termoklima.settings;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Rows of the settings list, one text row per item.
 */
public class CustomListViewAdapter extends ArrayAdapter<String> {

	/**
	 * resource must be a layout whose root is a TextView, as this ArrayAdapter constructor
	 * requires.
	 */
	public CustomListViewAdapter(Context context, int resource, ArrayList<String> items) {
		super(context, resource, items);
	}
}
