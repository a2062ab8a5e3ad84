/*
 * Gives a per-install id, made from the current time in milliseconds on the first call and read
 * back from private preferences after that.
 */
package org.zalrorix.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The install id: the time of the first call on this device, kept from then on.
 */
public class SystemIdentifierUtil {

	private static final String PREFS = "system_identifier";
	private static final String KEY = "install_id";

	private Context context = null;

	public SystemIdentifierUtil(Context context) {
		this.context = context;
	}

	public String getInstallID() {
		SharedPreferences prefs = context.getSharedPreferences(PREFS,
				Context.MODE_PRIVATE);
		String id = prefs.getString(KEY, null);
		if (id == null) {
			id = String.valueOf(System.currentTimeMillis());
			// commit writes at once, so later calls, even from a new process, find the same id;
			// clearing the app's data makes a new one.
			prefs.edit().putString(KEY, id).commit();
		}
		return id;
	}
}
