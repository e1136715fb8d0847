/*
 * Stores and reads integers in the default shared preferences. Writes use commit, so the value is
 * on disk before the setter returns, and reads return the caller's default when the key is absent.
 */
package com.calvirio.termoklima.category;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Integer values kept in the app's default shared preferences.
 */
public class Utility {

	public static void setIntegerSharedPreference(Context context, String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
	}

	public static int getIntegerSharedPreference(Context context, String key, int defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
	}
}
