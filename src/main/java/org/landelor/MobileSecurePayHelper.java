package org.landelor;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Whether the secure-payment service, the Alipay app, is installed on the device.
 */
public class MobileSecurePayHelper {

	private final Activity activity;

	public MobileSecurePayHelper(Activity activity) {
		this.activity = activity;
	}

	public boolean detectMobile_sp() {
		try {
			activity.getPackageManager().getPackageInfo("com.alipay.android.app", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
