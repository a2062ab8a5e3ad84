/*
 * Asks the package manager whether the payment app named by PACKAGE is installed. When it is
 * missing, detectMobile_sp asks InstallAPK.offer to show an offer whose click opens that package's
 * market page. It returns false at once and doesn't wait for the user.
 */
package org.landelor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.torbenix.tool.InstallAPK;

/**
 * Whether the secure-payment service, the Alipay app, is installed on the device; when it is not,
 * offers to install it from its market page.
 */
public class MobileSecurePayHelper {

	private static final String PACKAGE = "com.alipay.android.app";

	private final Activity activity;

	public MobileSecurePayHelper(Activity activity) {
		this.activity = activity;
	}

	public boolean detectMobile_sp() {
		try {
			activity.getPackageManager().getPackageInfo(PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			InstallAPK.offer(activity, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE)));
				}
			});
			return false;
		}
	}
}
