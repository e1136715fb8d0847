/*
 * String keys for intent extras and shared-preference entries used by an OAuth sign-in flow, the
 * callback URL that flow returns to, and a fixed about text.
 */
package com.artifex.mupdf.sharing;

public class Constants {	

	// Constants used by intent objects
	public static final String IEXTRA_AUTH_URL = "auth_url";
	public static final String IEXTRA_OAUTH_VERIFIER = "oauth_verifier";
	public static final String IEXTRA_OAUTH_TOKEN = "oauth_token";	

	// Constants used by shared preferences
	public static final String SHARED_PREF_NAME = "demo_twitter_oauth";
	public static final String SHARED_PREF_KEY_TOKEN = "demo_oauth_token";
	public static final String SHARED_PREF_KEY_SECRET = "demo_oauth_token_secret";
	
	/**
	 * The custom scheme only reaches this app if an activity declares an intent filter for it.
	 */
	public static final String TWITTER_CALLBACK_URL = "x-demo-twitter://demotwitterlogin";
	/**
	 * Plain display text, not a key.
	 */
	public static final String about_us_info="Örnek Medya A.Ş. Isıtma, Soğutma, Klima, Havalandırma, Yalıtım, Pompa, Vana, Tesisat, Su Arıtma ve Güneş Enerji Sistemleri sektörlerinin lider dergisi TERMO KLİMA'yı her ay düzenli olarak yayınlamaktadır. ";
}
