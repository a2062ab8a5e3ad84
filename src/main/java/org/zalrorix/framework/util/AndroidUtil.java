/*
 * Static device helpers that read the airplane-mode setting and start a call or the dialer for a
 * number.
 */
package org.zalrorix.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Device helpers: airplane mode and phone calls.
 */
public class AndroidUtil {

	public static boolean isAirplaneModeOn(Context context) {
		// A missing setting reads as 0, so it counts as off.
		return Settings.Global.getInt(context.getContentResolver(),
				Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/** Calls the number at once. */
	public static void callTelByDirect(Activity activity, String tel) {
		// ACTION_CALL dials without asking and needs the CALL_PHONE permission; ACTION_DIAL below
		// only fills in the dialer.
		activity.startActivity(new Intent(Intent.ACTION_CALL, Uri
				.parse("tel:" + tel)));
	}

	/** Opens the dialer with the number, for the user to call. */
	public static void callTelBySystemUI(Activity activity, String tel) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri
				.parse("tel:" + tel)));
	}
}
