/*
 * Checks start-up from splash to main screen: with the network on, the main screen shows five
 * named tabs and the first tab lists the first page of items; with it off, the splash stops at the
 * no-network dialog and starts no other activity.
 */
package com.torbenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;

import com.torbenix.R;
import com.torbenix.start.AppHost;
import com.torbenix.start.StartApp;
import com.torbenix.ui.view.tagview.TagButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashLeadsToTheServersTabsAndFirstPage() throws Exception {
		AppHost.startServer();
		AppHost.setNetwork(true);
		MainActivity main = AppHost.startMain(AppHost.startLoading());

		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.bottom_view);
		// Five tabs, with 首页 at 0, 我的 at 3 and More at 4, the indexes that Screens.tab callers
		// rely on.
		assertEquals(5, tabs.getChildCount());
		assertEquals("首页", ((TagButton) tabs.getChildAt(0)).getName());
		assertEquals("我的", ((TagButton) tabs.getChildAt(3)).getName());
		assertEquals(main.getString(R.string.tag_button_more), ((TagButton) tabs.getChildAt(4)).getName());
		ViewGroup content = (ViewGroup) main.findViewById(R.id.content_view);
		// the first page is the stand-in's first page of ten of its twelve items
		AppHost.settle();
		// The count is taken only after settling, since the first page arrives by request after
		// startMain returns.
		assertEquals(10, StartApp.firstPageItems(content));
	}

	@Test
	public void withoutNetworkTheSplashShowsTheNetworkDialog() {
		AppHost.setNetwork(false);
		LoadingActivity loading = AppHost.startLoading();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals(loading.getString(R.string.Tip_NoNetContent),
				shadowOf(dialog).getMessage().toString());
		// No next activity: the splash does not go on to the main screen while the dialog is up.
		assertNull(shadowOf(loading).getNextStartedActivity());
	}
}
