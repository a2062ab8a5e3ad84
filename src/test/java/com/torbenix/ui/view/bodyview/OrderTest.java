/*
 * Walks a logged-in user through the cart, the order form, the three ways to pay, the order list
 * and the address book. Helpers build the state step by step: loggedInWithACart fills the cart,
 * placeOrder and fillOrderForm add an address and reach the pay page, and twoAddressesOfANewUser
 * registers a user and adds two addresses. Payment outcomes are scripted through the static
 * answers of UmpayActivity and SecurePayService and through the shop's pay type, which the method
 * run after each test resets. Prices follow from the cart: product 1 costs 20 with freight 8, and
 * product 3 costs 26 with freight 12.
 */
package com.torbenix.ui.view.bodyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;
import android.util.Base64;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.db.Database_AddShopping;
import com.torbenix.start.AppHost;
import com.torbenix.ui.MainActivity;
import com.torbenix.ui.Screens;
import com.alipay.android.app.SecurePayService;
import com.umpay.creditcard.android.UmpayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.landelor.PartnerConfig;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.concurrent.TimeUnit;

/** Cart, placing an order, paying, my orders and addresses, as a logged-in user does them. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/**
	 * Clears both scripted payment answers and the pay type after each test; with no card answer
	 * the payment ends unfinished, as the unpaid test expects.
	 */
	@After
	public void unpaidAgain() {
		UmpayActivity.setAnswer(null, null);
		SecurePayService.setAnswer(null);
		AppHost.shop.setPayType("umpay");
	}

	/**
	 * Sets the field's text directly, without key events.
	 */
	private static void type(MainActivity main, int field, String text) {
		((EditText) main.findViewById(field)).setText(text);
	}

	private static void back(MainActivity main) {
		// Only the key code is given, with no event, and the looper is then settled so the page
		// change takes effect.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		AppHost.settle();
	}

	/** Logs in, then puts the first product (freight 8) twice and the third (freight 12) once into the cart. */
	private static MainActivity loggedInWithACart() throws Exception {
		// Product page of row 0 for a logged-in user; its count is set to 2 before it goes into
		// the cart.
		MainActivity main = Screens.productOfLoggedInUser(0);
		type(main, R.id.inputNum, "2");
		Screens.tap(main, R.id.shopping);
		Screens.tab(main, 0);
		Screens.tab(main, 0);
		// Row 2 of the home list is the third product, which is added once.
		Screens.tapRow(Screens.list(main), 2);
		Screens.tap(main, R.id.shopping);
		// Tab 2 is the cart.
		Screens.tab(main, 2);
		return main;
	}

	/** From the cart to the pay page, with a new address. */
	private static void placeOrder(MainActivity main) {
		Screens.tap(main, R.id.pay);
		fillOrderForm(main, R.id.pay_online);
	}

	/** From the order form to the pay page, with a new address and the given way to pay. */
	private static void fillOrderForm(MainActivity main, int payWay) {
		// addressSetting opens the address book; the two right-button taps lead to a new-address
		// form, and the third one saves it.
		Screens.tap(main, R.id.addressSetting);
		Screens.tap(main, R.id.rightbutton);
		Screens.tap(main, R.id.rightbutton);
		type(main, R.id.ReceivePerson_Input, "李明");
		type(main, R.id.ReceiveAddress_Input, "东城区茶街8号");
		type(main, R.id.ReceivePostcode_Input, "100010");
		type(main, R.id.ReceiveTel_Input, "13800000000");
		type(main, R.id.ReceiveEmail_Input, "li@shop.com");
		Screens.tap(main, R.id.rightbutton);
		// Back returns to the address list, where row 0 is chosen for the order.
		back(main);
		Screens.tapRow(Screens.list(main), 0);
		// A delivery time and a phone confirmation have to be chosen; without them the order is
		// refused, as anOrderWithoutADeliveryTimeIsRejected shows.
		main.findViewById(R.id.AlldaySend).performClick();
		main.findViewById(R.id.telyes).performClick();
		main.findViewById(payWay).performClick();
		Screens.tap(main, R.id.ok);
	}

	@Test
	public void theCartHoldsTheProductsWithTheirCountsAndTotal() throws Exception {
		MainActivity main = loggedInWithACart();

		assertEquals(2, Screens.list(main).getCount());
		// The goods come to 2 × 20 + 26 = 66.0. The freight is 12.0, the larger of 8 and 12 rather
		// than their sum.
		assertTrue(Screens.texts(Screens.content(main)), Screens.shows(main, "合计:66.0") && Screens.shows(main, "运费:12.0"));

		// Deleting needs the right-button tap first; one confirmed delete leaves one row in the
		// database and in the list.
		Screens.tap(main, R.id.rightbutton);
		Screens.list(main).getChildAt(0).findViewById(R.id.shopping_delete).performClick();
		Screens.confirm();
		assertEquals(1, new Database_AddShopping(main, null, null, 3).getDataBaseCount());
		assertEquals(1, Screens.list(main).getCount());
	}

	@Test
	public void anOrderIsPlacedLeftUnpaidFoundInMyOrdersAndCancelled() throws Exception {
		MainActivity main = loggedInWithACart();
		placeOrder(main);
		assertTrue(Screens.body(main) instanceof Body_Pay);
		// The order total is the cart's 66.0 plus 12.0 freight, 78.0.
		assertTrue(Screens.shows(main, main.getString(R.string.orderTotal) + "78.0"));
		// The order number is taken from the first joined text: split on '|' keeps the first
		// view's text, and split(':')[1] takes what follows its label.
		String number = Screens.texts(Screens.content(main)).split("\\|")[0].split(":")[1];

		// No card answer is scripted, so the started card activity returns unfinished and the pay
		// page stays on show.
		Screens.tap(main, R.id.buynow);
		AppHost.runStartedForResult(main);
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertTrue(Screens.body(main) instanceof Body_Pay);

		// The order entry of the user centre lists the new order by its number.
		Screens.centre(main, R.string.center_order_name);
		assertTrue(Screens.body(main) instanceof Body_Tab_Order);
		assertTrue(Screens.shows(main, number));

		((ViewGroup) main.findViewById(R.id.contentLayout1)).getChildAt(0).performClick();
		// Tapping the first order row opens its detail page.
		AppHost.settle();
		assertTrue(Screens.body(main) instanceof BodyInfo_PayOrder);
		String detail = Screens.texts(Screens.content(main));
		// The joined texts pin the label-value pairs in order: any delivery time, and phone
		// confirmation yes.
		assertTrue(detail, detail.contains("李明") && detail.contains("春季新茶") && detail.contains("|送货时间:|不限送货时间|送货前电话确认:|是|"));
		assertEquals("78.00", ((TextView) main.findViewById(R.id.order_price)).getText().toString());
		ViewGroup rows = (ViewGroup) main.findViewById(R.id.commodity_list);
		// Rows in the order detail hide their delete button, unlike the rows in the cart.
		assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.shopping_delete).getVisibility());

		// Cancelling asks first and ends with the cancel toast.
		Screens.tap(main, R.id.paycancel);
		Screens.confirm();
		assertEquals(main.getString(R.string.OrderCancelTip), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buyingNowChargesTheCountTimesThePricePlusTheFreightAndCashOnDeliveryIsOnlyPlaced() throws Exception {
		MainActivity main = Screens.productOfLoggedInUser(2);
		type(main, R.id.inputNum, "2");
		Screens.tap(main, R.id.buy);
		// Buying product 3 twice gives goods of 2 × 26 = 52.0, plus freight 12.0, for a total of
		// 64.0.
		assertTrue(Screens.texts(Screens.content(main)), Screens.shows(main, "商品金额:52.0") && Screens.shows(main, "订单总额:64.0"));

		// Cash on delivery is only submitted: the page shows the total and the success text with
		// no pay step, and the order list shows 64.00.
		fillOrderForm(main, R.id.pay_life);
		assertTrue(Screens.texts(Screens.content(main)), Screens.shows(main, main.getString(R.string.orderTotal) + "64.0") && Screens.shows(main, "订单提交成功"));
		Screens.centre(main, R.string.center_order_name);
		assertTrue(Screens.shows(main, "64.00"));
	}

	@Test
	public void aCardPaymentThatTheTestLetsThroughShowsPaid() throws Exception {
		MainActivity main = loggedInWithACart();
		placeOrder(main);
		// Answer code 0000 with the message paid lets the card payment through; the message
		// becomes the toast, and the app moves on to the order tab.
		UmpayActivity.setAnswer("0000", "paid");

		Screens.tap(main, R.id.buynow);
		AppHost.runStartedForResult(main);

		assertEquals("paid", ShadowToast.getTextOfLatestToast());
		assertTrue(Screens.body(main) instanceof Body_Tab_Order);
	}

	/** The secure-payment service's answer to the order, signed with the key whose public half the test sets. */
	private static String signedAnswer(KeyPair key, String status, String content) throws Exception {
		// Setting RSA_ALIPAY_PUBLIC to this key's public half is what makes signatures from the
		// private half pass the app's check.
		PartnerConfig.RSA_ALIPAY_PUBLIC = Base64.encodeToString(key.getPublic().getEncoded(), Base64.NO_WRAP);
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(key.getPrivate());
		// The signed bytes are exactly the UTF-8 content placed in result, before sign_type and
		// sign are appended to it.
		signer.update(content.getBytes("UTF-8"));
		// The answer has resultStatus, memo and result in braces, with the signature in Base64
		// without line breaks.
		return "resultStatus={" + status + "};memo={};result={" + content + "&sign_type=\"RSA\"&sign=\""
				+ Base64.encodeToString(signer.sign(), Base64.NO_WRAP) + "\"}";
	}

	private static String latestDialog() {
		// Reads the message of the most recent alert dialog.
		return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void alipayOffersItsAppAndShowsPaidOnlyForAVerifiedResult() throws Exception {
		AppHost.startServer();
		AppHost.shop.setPayType("alipay");
		MainActivity main = loggedInWithACart();
		placeOrder(main);

		Screens.tap(main, R.id.buynow);
		// Without the payment app installed, paying first asks to install it, and confirming opens
		// its market page.
		assertEquals(main.getString(R.string.confirm_install), latestDialog());
		Screens.confirm();
		assertEquals("market://details?id=com.alipay.android.app",
				Shadows.shadowOf(main).getNextStartedActivity().getDataString());

		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.alipay.android.app";
		// Registering a package with that name in the shadow package manager lets the payment go
		// ahead next time.
		Shadows.shadowOf(main.getPackageManager()).installPackage(alipay);
		// A status of 9000 with no signature is still refused.
		SecurePayService.setAnswer("resultStatus={9000};memo={};result={success=\"true\"}");
		Screens.tap(main, R.id.buynow);
		assertEquals(main.getString(R.string.check_sign_failed), latestDialog());

		KeyPair key = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		String forged = signedAnswer(key, "9000", "total_fee=\"66.0\"&success=\"true\"");
		// Base64 has no '.', so the replace changes only the fee in the content, from 66.0 to
		// 0.01, and leaves a signature that no longer matches.
		SecurePayService.setAnswer(forged.replace("66.0", "0.01"));
		Screens.tap(main, R.id.buynow);
		assertEquals(main.getString(R.string.check_sign_failed), latestDialog());

		// Only the signed answer left untouched passes, and the success dialog ends with status
		// 9000.
		SecurePayService.setAnswer(forged);
		Screens.tap(main, R.id.buynow);
		assertEquals(main.getString(R.string.alipaySuccess) + "9000", latestDialog());
	}

	/**
	 * Fills the address form and saves it with the right button.
	 */
	private static void fillAddress(MainActivity main, String person) {
		type(main, R.id.ReceivePerson_Input, person);
		type(main, R.id.ReceiveAddress_Input, "东城区茶街8号");
		type(main, R.id.ReceivePostcode_Input, "100010");
		type(main, R.id.ReceiveTel_Input, "13800000000");
		type(main, R.id.ReceiveEmail_Input, "li@shop.com");
		Screens.tap(main, R.id.rightbutton);
	}

	/** A newly registered user's 地址管理 with two addresses, 李明 (the default) and 王芳. */
	private static MainActivity twoAddressesOfANewUser(String tel) throws Exception {
		// Each caller passes a different phone number, and the user is registered with it, a
		// password and the same confirmation.
		MainActivity main = Screens.start();
		Screens.tab(main, 3);
		Screens.tap(main, R.id.rightbutton);
		type(main, R.id.inputUserName, tel);
		type(main, R.id.inputPassWord, "secret1");
		type(main, R.id.inputSurePassWord, "secret1");
		Screens.tap(main, R.id.registerButton);
		Screens.tab(main, 3);
		// The first new-address form shows the default label, so the first address added becomes
		// the default.
		Screens.tapText(main, main.getString(R.string.center_address_name));
		Screens.tap(main, R.id.rightbutton);
		assertEquals(main.getString(R.string.addressDefault), ((TextView) main.findViewById(R.id.defaultAddress)).getText().toString());
		fillAddress(main, "李明");
		// The right button opens a second form for the next address.
		Screens.tap(main, R.id.rightbutton);
		fillAddress(main, "王芳");
		return main;
	}

	@Test
	public void addressesAreAddedEditedAndDeleted() throws Exception {
		MainActivity main = twoAddressesOfANewUser("13712345690");
		ListView list = Screens.list(main);
		assertEquals(2, list.getCount());
		// Row 0, the default, carries a visible mark icon.
		ImageView mark = (ImageView) list.getChildAt(0).findViewById(R.id.icon);
		assertTrue(mark.getVisibility() == View.VISIBLE && mark.getDrawable() != null);

		// Tapping row 1 opens its form; saving it with a changed name updates the list.
		Screens.tapRow(list, 1);
		assertTrue(Screens.body(main) instanceof BodyInfo_Address);
		fillAddress(main, "王芳芳");
		assertTrue(Screens.texts(Screens.content(main)), Screens.shows(main, "王芳芳"));

		list = Screens.list(main);
		// The long-click listener is called directly with position 1 and id 1; confirming deletes
		// that row and leaves the default.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		Screens.confirm();
		assertEquals(1, Screens.list(main).getCount());
		assertTrue(Screens.shows(main, "李明") && !Screens.shows(main, "王芳芳"));
	}

	/**
	 * Presses a row as a device would: a down event at its centre in list coordinates, the main
	 * looper idled for twice the long-press timeout so the long press fires, then an up event at
	 * the same point.
	 */
	private static void longPress(ListView list, int row) {
		View item = list.getChildAt(row);
		float x = item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() * 2, TimeUnit.MILLISECONDS);
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		AppHost.settle();
	}

	@Test
	public void aLongPressOnAnAddressAsksToDeleteItAndOpensNoForm() throws Exception {
		MainActivity main = twoAddressesOfANewUser("13712345691");

		// The second address offers deletion in a dialog, and the list page stays, so the up event
		// opened no form.
		longPress(Screens.list(main), 1);
		assertEquals(main.getString(R.string.addressItemDelete), latestDialog());
		assertTrue(Screens.body(main) instanceof Body_ListView_MyAddress);

		// The default address gets the addressDeleteTap toast instead of a dialog, and the list
		// page stays as well.
		longPress(Screens.list(main), 0);
		assertEquals(main.getString(R.string.addressDeleteTap), ShadowToast.getTextOfLatestToast());
		assertTrue(Screens.body(main) instanceof Body_ListView_MyAddress);
	}

	@Test
	public void anOrderWithoutADeliveryTimeIsRejected() throws Exception {
		MainActivity main = loggedInWithACart();
		Screens.tap(main, R.id.pay);
		// Tapping ok on the untouched form keeps the order page and shows a non-empty toast.
		Screens.tap(main, R.id.ok);

		assertTrue(Screens.body(main) instanceof BodyInfo_Order);
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
	}
}
