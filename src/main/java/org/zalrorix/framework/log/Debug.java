/*
 * Writes debug lines to the Android log, under the Debug tag unless another tag is given.
 */
package org.zalrorix.framework.log;

import android.util.Log;

/**
 * Debug output to the log.
 */
public class Debug {

	private static final String TAG = "Debug";

	public static void out(String msg) {
		// String.valueOf turns a null message into the text null.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void out(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
