package com.calvirio.termoklima.category;

import android.content.Context;

import java.util.ArrayList;

/**
 * Static state here lasts as long as the process and is shared by every screen.
 */
public class Constants {

	/**
	 * Grid screens opened on the way down the categories; they are finished when the top grid
	 * opens again.
	 */
	public static ArrayList<Context> activityStack = new ArrayList<Context>();
}
