/*
 * Caches screen pixel width and height in static fields; init measures the Activity's default
 * display only while either value is still 0.
 */
package com.torbenix.ui.share;

import android.app.Activity;
import android.util.DisplayMetrics;

public abstract class BasicApi {

	public static int ScreenWidth = 0;
	public static int ScreenHieght = 0;

	public static void init(Activity context) {
		initScreen(context);
	}

	private static void initScreen(Activity context) {
		if (ScreenWidth == 0 || ScreenHieght == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			ScreenWidth = dm.widthPixels;
			ScreenHieght = dm.heightPixels;
		}
	}

	public String from = null;
}
