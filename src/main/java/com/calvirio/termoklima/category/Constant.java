/*
 * Constants for social login and sharing: preference keys, the Facebook request codes, the
 * Facebook app id and messages for the user.
 */
package com.calvirio.termoklima.category;

public class Constant
{
	public static final String FLAGSOCIAL = "social_login";
	/**
	 * FACEBOOK_LOGIN, FACEBOOK_SHARED and IMAGE_SHARED are distinct codes; BaseActivity stores
	 * FACEBOOK_SHARED under FacebookRequest.
	 */
	public static final int FACEBOOK_LOGIN = 1;
	public static final int FACEBOOK_SHARED = 2;
	public static final int IMAGE_SHARED = 3;
	public static final String FB_API_KEY = "YOUR_FACEBOOK_APP_ID";
	public static final String FLAGFACEBOOKRESPONSE = "facebook_response";
	public static final String LOGOUT_CONFORMATION = "Are you sure you want to logout from App?";
	/**
	 * MESSAGE is static and not final, so any code can reassign it.
	 */
	public static String MESSAGE="";
	public final static String AUTHENTICATION_FAILURE = "Incorrect UserName/Password";
}
