package com.calvirio.termoklima.category;

import android.widget.AbsListView;

/**
 * A BaseActivity whose screen is built around one list or grid.
 */
public abstract class AbsListViewBaseActivity extends BaseActivity {

	/**
	 * Left for subclasses to set. This class never assigns it.
	 */
	protected AbsListView listView;
}
