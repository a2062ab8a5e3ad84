/*
 * Drives the More tab through Robolectric and checks what each of its entries does: the listed
 * items and their icons, the about, company and contact pages, clearing the cached pictures, the
 * version check, and exit. Each test starts a fresh MainActivity with Screens.start and reaches a
 * page with Screens.more by its label. Results are read from views, toasts, dialogs and started
 * intents. The shop version in AppHost.shop is shared across tests, so the one test that raises it
 * relies on the reset that runs after every test.
 */
package com.torbenix.ui.view.bodyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.torbenix.R;
import com.torbenix.start.AppHost;
import com.torbenix.ui.MainActivity;
import com.torbenix.ui.Screens;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The company pages, the More page, the system settings and the update check. */
@RunWith(RobolectricTestRunner.class)
public class CompanyAndMoreTest {

	/**
	 * Runs after every test so that the newer-version offer cannot carry into the next one; the
	 * other tests expect 2.8.0, which the about page prints as V 2.8.0.
	 */
	@After
	public void noNewerVersionAgain() {
		AppHost.shop.setVersion("2.8.0");
	}

	@Test
	public void moreListsTheItemsPastTheFourthWithTheirIcons() throws Exception {
		MainActivity main = Screens.start();
		Screens.tab(main, 4);

		ViewGroup items = (ViewGroup) main.findViewById(R.id.layout);
		assertTrue(Screens.shows(main, "搜索") && Screens.shows(main, "注销登录"));
		// texts joins the rows' texts with '|', so index 0 means the search row comes first in the
		// list.
		assertEquals(0, Screens.texts(items).indexOf("搜索|"));
		View firstIcon = items.getChildAt(0).findViewById(R.id.img_logo);
		// The icon is set as a background drawable, so its resource id is read through the
		// drawable's shadow rather than from the ImageView's source.
		assertEquals(R.drawable.icon06_unselect, shadowOf(((ImageView) firstIcon).getBackground()).getCreatedFromResId());
	}

	@Test
	public void theCompanyPagesShowTheShopsTexts() throws Exception {
		MainActivity main = Screens.start();

		Screens.more(main, "关于我们");
		assertTrue(Screens.body(main) instanceof Body_AboutApp);
		assertTrue(Screens.texts(Screens.content(main)), Screens.shows(main, "V 2.8.0") && Screens.shows(main, "/page/site"));

		Screens.more(main, "公司介绍");
		assertTrue(Screens.shows(main, "微商城茶业创立于2026年"));

		Screens.more(main, "联系我们");
		assertTrue(Screens.shows(main, "010-88880000") && Screens.shows(main, "service@shop.example"));
		// Tapping the address has to open the single-pin map page.
		main.findViewById(R.id.address).performClick();
		AppHost.settle();
		assertTrue(Screens.body(main) instanceof Body_Map_Baidu_SingleFlag);

		Screens.more(main, "官网");
		assertTrue(Screens.body(main) instanceof Body_Browser_NoSubmitComment);
		WebView web = (WebView) main.findViewById(R.id.web_view);
		// Only the end of the URL is checked, which keeps the server host out of the assertion.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/site"));
	}

	@Test
	public void clearingTheCacheEmptiesThePictureFolder() throws Exception {
		MainActivity main = Screens.start();
		File pictures = new File(Environment.getExternalStorageDirectory(), ".BizTwitter_package280");
		// The folder must already hold files after start-up; otherwise the empty check at the end
		// would prove nothing.
		assertTrue(pictures.list().length > 0);

		Screens.more(main, "系统设置");
		// Row 1 of the settings list clears the cache, and row 0 opens the site binding page used
		// in ShareTest.
		Screens.tapRow(Screens.list(main), 1);
		Screens.confirm();
		// The clearing finishes after the confirm returns, so the test waits up to 5000 ms for the
		// toast and then settles the looper.
		AppHost.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		AppHost.settle();

		assertEquals(main.getString(R.string.clearCacheSuccess), ShadowToast.getTextOfLatestToast());
		assertEquals(0, pictures.list().length);
	}

	@Test
	public void theUpdateCheckSaysWhenThereIsNoNewerVersion() throws Exception {
		MainActivity main = Screens.start();
		Screens.more(main, "检查更新");

		// With the shop still on 2.8.0, the check finds nothing newer and says so in a toast.
		assertEquals(main.getString(R.string.UpdateAppTip2), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewerVersionIsOfferedAfterTheFirstPageAndOpensItsAddress() throws Exception {
		// The version is raised before start because the offer appears after the first page loads,
		// with no tap needed.
		AppHost.startServer();
		AppHost.shop.setVersion("2.9.0");
		MainActivity main = Screens.start();

		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.UpdateAppTip), shadowOf(offer).getMessage().toString());
		Screens.confirm();
		// getNextStartedActivity returns the intent that the confirm fired: a plain VIEW of the
		// download page.
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().endsWith("/page/download"));
	}

	@Test
	public void exitAsksAndEndsTheProcess() throws Exception {
		MainActivity main = Screens.start();
		Screens.more(main, "退出");

		Screens.confirm();
		// ShadowProcess only records the kill, so the test JVM keeps running and can assert it.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
