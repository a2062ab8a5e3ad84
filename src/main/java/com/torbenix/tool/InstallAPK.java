/*
 * Wraps one AirIdExpand built from the activity. isMobile_spExist returns what its isExistPackage
 * says, and setupApk shows the shared confirm dialog and calls InstallPackage only from the
 * positive button.
 */
package com.torbenix.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.torbenix.R;
import com.torbenix.ui.view.bluebooth_beacon.AirIdExpand;

/**
 * The AirID resolver app, which the beacon check-in asks: whether it is installed, and installing
 * it, through AirIdExpand.
 */
public class InstallAPK {

	private Activity activity = null;
	private AirIdExpand airIdExpand = null;

	public InstallAPK(Activity activity) {
		this.activity = activity;
		// Made once per InstallAPK and reused by both methods.
		this.airIdExpand = new AirIdExpand(activity, "", "", "");
	}

	public boolean isMobile_spExist() {
		return airIdExpand.isExistPackage();
	}

	/** Offers to install the resolver app, and starts its download when the user agrees. */
	public void setupApk() {
		offer(activity, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				airIdExpand.InstallPackage();
			}
		});
	}

	/** Asks whether to install an app that is missing; install runs when the user agrees. */
	public static void offer(Activity activity, DialogInterface.OnClickListener install) {
		// The negative button has no listener, so Cancel only closes the dialog and nothing is
		// installed. Because offer is static, any caller can pass its own install action.
		new AlertDialog.Builder(activity).setTitle(R.string.confirm_install_hint)
				.setMessage(R.string.confirm_install)
				.setPositiveButton(R.string.Ensure, install).setNegativeButton(R.string.Cancel, null).show();
	}
}
