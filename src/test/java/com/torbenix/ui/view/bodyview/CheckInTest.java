/*
 * Tests the check-in page that a logged-in user opens from the More tab. Check-in needs a separate
 * resolver app on the device: while its package is missing, tapping 签到 offers to install it; once
 * it is installed, the tap starts the resolver's service and the test answers with the broadcast
 * the app listens for, after which the server accepts one check-in per day. The package must be
 * installed before the tap, and the broadcast must follow the service start.
 */
package com.torbenix.ui.view.bodyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.torbenix.R;
import com.torbenix.start.AppHost;
import com.torbenix.ui.MainActivity;
import com.torbenix.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Check-in from the More tab; the test plays the AirID resolver app of the device. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

	private static MainActivity checkInPage() throws Exception {
		MainActivity main = Screens.start();
		Screens.logIn(main, "13800000000", "123456");
		Screens.more(main, "签到");
		return main;
	}

	@Test
	public void withoutTheResolverAppTheCheckInOffersToInstallIt() throws Exception {
		MainActivity main = checkInPage();
		// The page shows its hint text and a visible 签到 button before anything is tapped.
		assertTrue(Screens.shows(main, "每天签到可领积分"));
		assertTrue(main.findViewById(R.id.signButton).isShown());

		main.findViewById(R.id.signButton).performClick();

		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// Without the resolver package the tap opens the install dialog instead of starting a
		// service.
		assertEquals(main.getString(R.string.confirm_install), shadowOf(offer).getMessage().toString());
	}

	/** Taps 签到 and answers as the resolver app does when it finds the beacon. */
	private static void checkIn(MainActivity main) {
		main.findViewById(R.id.signButton).performClick();
		// Takes the service intent the tap started; its action must be the resolver's so the
		// request reaches that app.
		Intent search = shadowOf(main).getNextStartedService();
		assertEquals("net.air_id.android.exp_resolve", search.getAction());
		// The reply carries a success state and a beacon id under the extra names the app reads.
		main.sendBroadcast(new Intent("net.air_id.android.RESOLVE_EXP").putExtra("RETURN_STATE", "RESOLVE_OK")
				.putExtra("SAC_ID", "beacon-1"));
		AppHost.settle();
	}

	@Test
	public void theResolversAnswerChecksInOnceADay() throws Exception {
		// Package name, version and an application info are all the test supplies for the app's
		// installed-package check.
		PackageInfo resolver = new PackageInfo();
		resolver.packageName = "net.air_id.android.SAC_RESOLVE";
		resolver.versionName = "1.0";
		resolver.applicationInfo = new ApplicationInfo();
		MainActivity main = checkInPage();
		shadowOf(main.getPackageManager()).installPackage(resolver);

		checkIn(main);
		assertEquals(main.getString(R.string.signSuccess), ShadowToast.getTextOfLatestToast());

		// A second check-in the same day gets the server's already-checked-in message instead of
		// the success string.
		checkIn(main);
		assertEquals("今天已签到", ShadowToast.getTextOfLatestToast());
	}
}
