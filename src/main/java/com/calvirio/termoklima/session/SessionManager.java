/*
 * Wraps one SharedPreferences file in static accessors for the tablet flag, the device token and
 * the subscription flag, and adds a shared progress loader. A constructor must run before any
 * static getter or setter, because the constructors fill the static pref and editor fields. Each
 * later construction replaces those fields. Each setter commits at once, and each getter falls
 * back to false or an empty string when its key is absent.
 */
package com.calvirio.termoklima.session;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.lms.customprogress.CustomProgress;

/**
 * SessionManager class deals with preference based data such as the device
 * type, device token and subscription state.
 * 
 */
@SuppressLint("CommitPrefEdits")
public class SessionManager {

	/** Variable for declaring Application Context */
	Activity context;
	/** Variable for preference private mode */
	int PRIVATE_MODE = 0;
	/** Variable for Preference Name */
	private static final String PREF_NAME = "Bitter";
	/**
	 * Key under which setDeviceToken stores the token string.
	 */
	private static final String DEVICEID = "deviceid";
	private static final String SUBSCRIPTION_FLAG = "subscriptionflag";
	/** Variable for Shared Preference */
	static SharedPreferences pref;

	/**
	 * One shared editor serves every setter, so writes from different callers go through the same
	 * Editor instance.
	 */
	public static Editor editor;

	/** Variable for Progress Dialog */
	static ProgressDialog progress;

	private static int customerId;

	private static boolean isFranchiseChanged;

	static CustomProgress customProgress;

	@SuppressWarnings("static-access")
	public SessionManager(Activity context) {

		this.context = context;

		// Mode 0 is the value of Context.MODE_PRIVATE, so only this app can read the file.
		pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}

	public SessionManager(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}

	@SuppressWarnings("deprecation")
	public static void progressLoader(Context context, boolean action_flag) {
		if (action_flag) {
			customProgress = CustomProgress.show(context, "", false, false,
					null);

			customProgress.show();
		} else {
			Log.i("create data is here", "controlsdgdsgrggggef24532453753");
			customProgress.dismiss();
		}

	}

	public static void setDeviceSelection(boolean isTab) {
		editor.putBoolean("isTab", isTab);
		// commit writes synchronously and blocks the calling thread until the value is stored.
		editor.commit();
	}

	public static boolean getDeviceSelection() {
		// With no stored "isTab" value this returns false, which callers treat as the phone
		// layout.
		return pref.getBoolean("isTab", false);
	}

	public static void setDeviceToken(String deviceToken) {
		editor.putString(DEVICEID, deviceToken);
		editor.commit();
	}

	public static String getDeviceToken() {
		return pref.getString(DEVICEID, "");
	}

	public static void setSubscriptionFlag(boolean flag) {
		editor.putBoolean(SUBSCRIPTION_FLAG, flag);
		editor.commit();
	}

	public static boolean getSubscriptionFlag() {
		return pref.getBoolean(SUBSCRIPTION_FLAG, false);
	}
}
