/*
 * Shares the first product to the Sina, Tencent and Renren weibo sites and the app by SMS, and
 * binds and unbinds each site from the settings. The first share tap on a site binds it and the
 * second sends the post. The Tencent site signs in through TecentResultActivity, which
 * signInToTencentIfStarted runs by hand. Results are read from toasts, button labels and the
 * intent built for SMS.
 */
package com.torbenix.ui.view.bodyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.start.AppHost;
import com.torbenix.ui.MainActivity;
import com.torbenix.ui.Screens;
import com.torbenix.ui.share.api.adapter.TecentResultActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sharing to the three weibo sites and by SMS, and binding and unbinding the sites. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/** Opens the first product and picks the site in its share dialog. */
	private static void shareTheFirstProduct(MainActivity main, String site) {
		// Tab 0 is chosen first so that each share starts from the home list, even after a back
		// step.
		Screens.tab(main, 0);
		Screens.tapRow(Screens.list(main), 0);
		Screens.tap(main, R.id.share);
		Screens.choose(site);
	}

	/** Plays the device's part when the app starts the Tencent sign-in activities. */
	private static void signInToTencentIfStarted(MainActivity main) {
		// getNextStartedActivity takes the intent off the queue, so an intent for any other
		// activity is consumed here too.
		Intent started = shadowOf(main).getNextStartedActivity();
		if (started != null && started.getComponent().getClassName().equals(TecentResultActivity.class.getName())) {
			// The sign-in activity is built and set up from the very intent the app sent, and then
			// its result is handed back.
			Activity result = Robolectric.buildActivity(TecentResultActivity.class, started).setup().get();
			AppHost.runStartedForResult(result);
		}
	}

	@Test
	public void aProductIsSharedToEachSiteWithBindingFirst() throws Exception {
		MainActivity main = Screens.start();
		for (int site : new int[] { R.string.weibo_sina, R.string.weibo_tecent, R.string.weibo_renren }) {
			shareTheFirstProduct(main, main.getString(site));
			assertTrue(Screens.body(main) instanceof BodyInfo_Weibo);
			// The first tap binds the site, signing in for Tencent; the second tap shares, and
			// each site must end with the success toast.
			Screens.tap(main, R.id.shareButton);
			signInToTencentIfStarted(main);
			Screens.tap(main, R.id.shareButton);

			assertEquals(main.getString(site), main.getString(R.string.shareSuccess), ShadowToast.getTextOfLatestToast());
			// Back leaves the weibo page before the next site.
			main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			AppHost.settle();
		}
	}

	@Test
	public void aTextTooLongForTheSiteIsRefused() throws Exception {
		MainActivity main = Screens.start();
		shareTheFirstProduct(main, main.getString(R.string.weibo_sina));
		// The default post names the app, the product in brackets and the weibo address, and the
		// counter starts at 140.
		assertEquals("我在" + main.getString(R.string.app_name) + "发现了好东西,推荐大家看看[春季新茶]详见：" + main.getString(R.string.weiboUrl),
				((EditText) main.findViewById(R.id.inputContent)).getText().toString());
		assertEquals("还可以输入140字", ((TextView) main.findViewById(R.id.calculate)).getText().toString());
		// This first tap binds the site, so the next tap is checked against the length.
		Screens.tap(main, R.id.shareButton);

		// 150 characters exceed the 140 that the counter allows.
		char[] tooLong = new char[150];
		Arrays.fill(tooLong, '茶');
		((EditText) main.findViewById(R.id.inputContent)).setText(new String(tooLong));
		Screens.tap(main, R.id.shareButton);

		assertEquals(main.getString(R.string.shareWeiboLength), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theAppIsSharedBySms() throws Exception {
		MainActivity main = Screens.start();
		Screens.more(main, "分享应用");
		Screens.choose(main.getString(R.string.weibo_msg));

		Intent sms = shadowOf(main).getNextStartedActivity();
		// The SMS goes out as a SENDTO intent, with the text in sms_body.
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("我在用" + main.getString(R.string.app_name) + "购物，推荐你也来试试：" + main.getString(R.string.weibourl),
				sms.getStringExtra("sms_body"));
	}

	@Test
	public void theBindingPageBindsAndUnbindsEachSite() throws Exception {
		MainActivity main = Screens.start();
		Screens.more(main, "系统设置");
		// Row 0 of the settings list opens the binding page.
		Screens.tapRow(Screens.list(main), 0);
		assertTrue(Screens.body(main) instanceof BodyInfo_WeiBoManage);

		for (int button : new int[] { R.id.Button_sina, R.id.Button_tecent, R.id.Button_renren }) {
			// Each button binds on the first tap and relabels itself to unbind; the second tap
			// unbinds it and restores the bind label.
			Screens.tap(main, button);
			signInToTencentIfStarted(main);
			assertEquals(main.getString(R.string.binderWeiboSuccess), ShadowToast.getTextOfLatestToast());
			assertEquals(main.getString(R.string.unbinding), ((Button) main.findViewById(button)).getText().toString());

			Screens.tap(main, button);
			// Only the ending of the cancel toast is checked, against CancelBindingSuccess.
			assertTrue(ShadowToast.getTextOfLatestToast().endsWith(main.getString(R.string.CancelBindingSuccess)));
			assertEquals(main.getString(R.string.binding), ((Button) main.findViewById(button)).getText().toString());
		}
	}
}
