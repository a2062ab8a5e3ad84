/*
 * Walks account flows through the UI against the local server: registering, logging in and out,
 * recovering the password by email or SMS, and the user centre. Each test starts on the 我的 tab's
 * login form through loginPage or Screens.start, then reads the outcome from toasts, from
 * GlobalAttribute's tel and isLoginSuccess, from the page on top of the tab's stack and from the
 * saved login. The helpers type into fields by id and tap through Screens, so each step settles
 * before the next. logOut depends on the More tab holding a child tagged with a Menu_Item of style
 * id "49" whose text reads the log-out string.
 */
package com.torbenix.ui.view.bodyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torbenix.R;
import com.torbenix.db.LoginManager;
import com.torbenix.parser.style_parser_1_1.menu.Menu_Item;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.ui.MainActivity;
import com.torbenix.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register, log in and out, find the password, my centre: from the "我的" tab, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Sets the text directly, so no keyboard or focus handling is exercised.
	 */
	private static void type(MainActivity main, int field, String text) {
		((EditText) main.findViewById(field)).setText(text);
	}

	private static MainActivity loginPage() throws Exception {
		MainActivity main = Screens.start();
		Screens.tab(main, 3);
		return main;
	}

	private static void register(MainActivity main, String tel, String password, String again) {
		// The head's right button leads from the login page to the register form.
		Screens.tap(main, R.id.rightbutton);
		type(main, R.id.inputUserName, tel);
		type(main, R.id.inputPassWord, password);
		type(main, R.id.inputSurePassWord, again);
		Screens.tap(main, R.id.registerButton);
	}

	private static void login(MainActivity main, String tel, String password) {
		type(main, R.id.inputUserName, tel);
		type(main, R.id.inputPassWord, password);
		Screens.tap(main, R.id.loginButton);
	}

	@Test
	public void aNewUserRegistersAndIsLoggedIn() throws Exception {
		MainActivity main = loginPage();
		// A successful registration also logs the user in, so tel and isLoginSuccess are set at
		// once.
		register(main, "13712345670", "secret1", "secret1");

		assertTrue(ShadowToast.showedToast(main.getString(R.string.regisierSuccess)));
		assertEquals("13712345670", GlobalAttribute.tel);
		assertTrue(GlobalAttribute.isLoginSuccess);
		// "我的订单||0|" is the label, an empty text and a count of 0: a new user has no orders.
		assertMyCentre(main, "我的订单||0|");
	}

	/** The "我的" tab shows my centre, with its counts and the tab's name in its head. */
	private static void assertMyCentre(MainActivity main, String orders) {
		assertTrue(Screens.body(main) instanceof BodyInfo_MyCenter);
		assertTrue(Screens.texts(Screens.content(main)), Screens.shows(main, orders));
		// The head's texts with separators removed must read exactly 我的.
		assertEquals("我的", Screens.texts(main.findViewById(R.id.head_view)).replace("|", ""));
	}

	@Test
	public void aRegisterFormWithTwoPasswordsIsRejectedBeforeItIsSent() throws Exception {
		MainActivity main = loginPage();
		register(main, "13712345671", "secret1", "secret2");

		assertEquals(main.getString(R.string.password_surepassword), ShadowToast.getTextOfLatestToast());
		// tel stays null because the form never reached the server.
		assertNull(GlobalAttribute.tel);
	}

	@Test
	public void aUserLogsInIsKeptForTheNextStartAndSeesMyCentre() throws Exception {
		MainActivity main = loginPage();
		login(main, "13800000000", "123456");

		assertTrue(ShadowToast.showedToast(main.getString(R.string.loginSuccess)));
		assertEquals("13800000000", GlobalAttribute.tel);
		// Only the prefix "我的订单||" is matched, since this existing user's order count is not
		// pinned.
		assertMyCentre(main, "我的订单||");

		// A fresh start must find the login kept, so the head's register_center view reads the
		// centre label.
		MainActivity again = Screens.start();
		assertTrue(GlobalAttribute.isLoginSuccess);
		assertEquals(again.getString(R.string.mycenter),
				Screens.texts(again.findViewById(R.id.register_center)).replace("|", ""));
		Screens.tab(again, 3);
		assertTrue(Screens.body(again) instanceof BodyInfo_MyCenter);
		assertTrue(Screens.shows(again, again.getString(R.string.center_order_name)));
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		MainActivity main = loginPage();
		login(main, "13800000000", "654321");

		assertEquals(main.getString(R.string.loginFail_false), ShadowToast.getTextOfLatestToast());
		assertNull(GlobalAttribute.tel);
	}

	@Test
	public void aLoginFromAProductGoesBackToTheProduct() throws Exception {
		MainActivity main = Screens.start();
		// Row 0 of the first tab is the product whose page shows 春季新茶.
		Screens.tapRow(Screens.list(main), 0);
		// Buying while logged out leads to the login page, and a successful login must return to
		// the same product.
		Screens.tap(main, R.id.buy);
		assertTrue(Screens.body(main) instanceof BodyInfo_Login);

		login(main, "13800000000", "123456");

		assertTrue(Screens.body(main) instanceof BodyInfo_Product);
		assertTrue(Screens.shows(main, "春季新茶"));
	}

	/** Logs out through the More tab's item, which reads 注销登录 while a user is logged in. */
	private static void logOut(MainActivity main) {
		Screens.tab(main, 4);
		ViewGroup items = (ViewGroup) main.findViewById(R.id.layout);
		View login = null;
		for (int i = 0; i < items.getChildCount(); i++) {
			Object item = items.getChildAt(i).getTag();
			// Items are found by the Menu_Item in each child's tag, not by position or text; if
			// several match, the last one is kept.
			if (item instanceof Menu_Item && ((Menu_Item) item).getItem_Style_Id().equals("49")) {
				login = items.getChildAt(i);
			}
		}
		// Fails before clicking if no item matched, as texts(null) throws, or if its text is not
		// the log-out string.
		assertEquals(main.getString(R.string.loginOut), Screens.texts(login).replace("|", ""));
		login.performClick();
		// Log-out asks for confirmation, answered with the positive button.
		Screens.confirm();
	}

	@Test
	public void aPasswordWithAnAmpersandRegistersAndLogsInAgain() throws Exception {
		MainActivity main = loginPage();
		// A password containing & must survive the round trip: logging in with it again after
		// log-out only succeeds if the server stored it whole.
		register(main, "13712345672", "tea&cake", "tea&cake");
		assertTrue(ShadowToast.showedToast(main.getString(R.string.regisierSuccess)));
		logOut(main);

		Screens.tab(main, 3);
		login(main, "13712345672", "tea&cake");
		assertTrue(ShadowToast.showedToast(main.getString(R.string.loginSuccess)));
		assertEquals("13712345672", GlobalAttribute.tel);
	}

	@Test
	public void anAccountNamedByItsEmailLogsOutAndGetsItsPasswordByEmail() throws Exception {
		MainActivity main = loginPage();
		register(main, "new@shop.cn", "secret1", "secret1");
		logOut(main);

		assertNull(GlobalAttribute.tel);
		// The first entry of the saved login is blank after log-out, so the next start is not
		// logged in.
		assertEquals("", new LoginManager(main, 0).loadUserInfo()[0].trim());

		Screens.tab(main, 3);
		Screens.tap(main, R.id.forgetPassword);
		// Row 1 of the recovery options is by email; row 0, used in the next test, is by SMS.
		Screens.tapRow(Screens.list(main), 1);
		type(main, R.id.inputEmail, "new@shop.cn");
		Screens.tap(main, R.id.resetEmailButton);
		assertTrue(Screens.body(main) instanceof BodyInfo_FindPassword_Email);
		assertEquals(main.getString(R.string.resetEmail_Success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thePasswordIsFoundByPhoneInAnSms() throws Exception {
		MainActivity main = loginPage();
		Screens.tap(main, R.id.forgetPassword);
		Screens.tapRow(Screens.list(main), 0);
		type(main, R.id.inputPassword, "newpass1");
		Screens.tap(main, R.id.resetPasswordButton);

		// No server request is checked here: the app hands an SMS intent to the system, and its
		// action, target and body are compared as given.
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:12114", sms.getData().toString());
		assertEquals("moapp 1 newpass1:1001", sms.getStringExtra("sms_body"));
	}
}
