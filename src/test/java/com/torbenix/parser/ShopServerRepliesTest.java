/*
 * Exercises the app's request tasks and parsers end to end against the local shop server that
 * AppHost starts, with no screens involved. setUp starts that server, marks the network as up and
 * copies the server URLs and company id from string resources into GlobalAttribute. Each test
 * builds a task, hands it to run, and asserts on the parsed entity that comes back. Several tests
 * chain calls whose order matters because the server keeps what earlier requests did, such as
 * registering before logging in or placing an order before listing it.
 */
package com.torbenix.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torbenix.R;
import com.torbenix.parser.address.GetAddressListNetTask;
import com.torbenix.parser.address.GetAddressListResult;
import com.torbenix.parser.address.OperationAddressNetTask;
import com.torbenix.parser.address.OperationAddressResult;
import com.torbenix.parser.ask.AskList;
import com.torbenix.parser.ask.AskNetTask;
import com.torbenix.parser.ask.SubmitAsk;
import com.torbenix.parser.ask.SubmitAskNetTask;
import com.torbenix.parser.chain_search.ChainSearchNetWork;
import com.torbenix.parser.checkorder.CheckOrderNetTask;
import com.torbenix.parser.checkorder.CheckOrderResult;
import com.torbenix.parser.comment.Comment;
import com.torbenix.parser.comment.CommentNetTask;
import com.torbenix.parser.comment.SubmitComment;
import com.torbenix.parser.comment.SubmitCommentNetTask;
import com.torbenix.parser.login.LoginResult;
import com.torbenix.parser.login.Login_NetWork;
import com.torbenix.parser.myordercancel.MyOrderCancelNetWork;
import com.torbenix.parser.myorderlist.MyOrderList;
import com.torbenix.parser.myorderlist.MyOrderListNetTask;
import com.torbenix.parser.pay.PayResult;
import com.torbenix.parser.pay.Pay_NetTask;
import com.torbenix.parser.register.RegisterResult;
import com.torbenix.parser.register.Register_NetTask;
import com.torbenix.parser.style_parser_1_1.Style_NetTask;
import com.torbenix.parser.style_parser_1_1.imglist.ImgList;
import com.torbenix.parser.style_parser_1_1.menu.Menu_Parser;
import com.torbenix.parser.style_parser_1_1.productinfo.ProductInfo;
import com.torbenix.parser.style_parser_1_1.shop_list_map.ShopListMap;
import com.torbenix.start.AppHost;
import com.torbenix.tool.GlobalAttribute;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.NetConnection;
import org.zalrorix.framework.net.NetTask;

/** The app's own request tasks and parsers against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopServerRepliesTest {

	/**
	 * The Robolectric application, used only to read the server URLs and company id from
	 * resources.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		// The server must be up before any task runs, and the network must be on, since StartTest
		// shows the app stopping at a dialog without it.
		AppHost.startServer();
		AppHost.setNetwork(true);
		app = RuntimeEnvironment.getApplication();
		GlobalAttribute.url = app.getString(R.string.mainurl);
		GlobalAttribute.loginUrl = app.getString(R.string.loginurl);
		GlobalAttribute.umpayUrl = app.getString(R.string.UmpayUrl);
		GlobalAttribute.companyId = app.getString(R.string.companyId);
		// tel is a static field that an earlier test may have set, so it is reset here; tests that
		// act for a user set it themselves before their first call.
		GlobalAttribute.tel = null;
	}

	/** Runs a task as the app does and gives its entity. */
	@SuppressWarnings("unchecked")
	private <T> T run(NetTask task) {
		// A one-element array lets the callback lambda store the finished task, since a lambda can
		// only capture effectively final locals.
		final NetTask[] done = new NetTask[1];
		// NetConnection needs an Activity, so a bare one is built without running its lifecycle.
		android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).get();
		// The callback receives the task itself once its request and parse have finished; the
		// task's own URL is the request target.
		new NetConnection(t -> done[0] = t, task, activity).execute(task.getUrl());
		// Fails the test if the callback has not fired within the waitUntil limit, so done[0] is
		// never null on the next line.
		assertTrue(AppHost.waitUntil(() -> done[0] != null, 20000));
		// The cast is unchecked: the caller's declared type must match what the task's parser
		// produced, and a parse failure can give an ErrorCode instead, as the last test shows.
		return (T) done[0].getResult();
	}

	/**
	 * An order line with only id, current price and quantity, the fields the order tests need.
	 */
	private ProductInfo product(String id, String price, String count) {
		ProductInfo p = new ProductInfo();
		p.setId(id);
		p.setNowPrice(price);
		p.setShoppingNum(count);
		return p;
	}

	@Test
	public void aCataloguePageComesInPagesAndSaysWhileMoreFollow() {
		// Two pages of size 10 from the same catalogue; the server holds twelve items, so page 1
		// is full and page 2 holds the remaining 2.
		ImgList first = run(new Style_NetTask(null, GlobalAttribute.url, null, "11", "1001", "1", "10"));
		ImgList second = run(new Style_NetTask(null, GlobalAttribute.url, null, "11", "1001", "2", "10"));

		assertEquals(10, first.getImgItem().size());
		// "down" marks that another page follows; the last page's flag must not contain it.
		assertEquals("down", first.getPageFlag());
		assertEquals(2, second.getImgItem().size());
		assertEquals("陈年普洱茶", second.getImgItem().get(0).getName());
		// Image paths come back as absolute URLs on the local server, not as relative paths.
		assertTrue(second.getImgItem().get(0).getImg().startsWith("http://127.0.0.1:28080/img/"));
		assertTrue(!second.getPageFlag().contains("down"));
	}

	@Test
	public void aRegisteredUserLogsInWithItsPasswordOnly() {
		RegisterResult registered = run(new Register_NetTask(null, GlobalAttribute.loginUrl, null, "pw1", "13700000001"));
		// Registering the same number again with another password fails, so the first password
		// stays the account's.
		RegisterResult again = run(new Register_NetTask(null, GlobalAttribute.loginUrl, null, "pw2", "13700000001"));
		// Logging in with the rejected second password fails with the wrong-password message,
		// proving it was never stored.
		LoginResult wrong = run(new Login_NetWork(null, GlobalAttribute.loginUrl, null, "pw2", "13700000001"));
		LoginResult right = run(new Login_NetWork(null, GlobalAttribute.loginUrl, null, "pw1", "13700000001"));

		assertEquals("true", registered.getResult());
		assertEquals("false", again.getResult());
		assertEquals("false", wrong.getResult());
		assertEquals("密码错误", wrong.getMsg());
		assertEquals("true", right.getResult());
	}

	@Test
	public void anOrderIsCheckedPlacedListedAndCancelled() {
		// Orders here are placed for the number in GlobalAttribute.tel, with no login call first.
		GlobalAttribute.tel = "13800000000";
		Vector<ProductInfo> good = new Vector<ProductInfo>();
		good.add(product("101", "20.00", "2"));
		// The stale cart has a price for item 101 that differs from the good cart's and adds item
		// 102; the check reports a price mismatch and names the title of 102 in time_result.
		Vector<ProductInfo> stale = new Vector<ProductInfo>();
		stale.add(product("101", "19.00", "2"));
		stale.add(product("102", "23.00", "1"));
		stale.get(1).setTitle("手工月饼");

		CheckOrderResult ok = run(new CheckOrderNetTask(null, GlobalAttribute.url, null, good));
		CheckOrderResult bad = run(new CheckOrderNetTask(null, GlobalAttribute.url, null, stale));
		assertEquals("yes", ok.getPrice_result());
		assertEquals("yes", ok.getTime_result());
		assertTrue(!bad.getPrice_result().contains("yes"));
		assertEquals("手工月饼", bad.getTime_result());

		// Places the good cart for the user set above; the returned order number is what the list
		// and cancel steps look for.
		PayResult placed = run(new Pay_NetTask(null, GlobalAttribute.url, null, "1", "any", "0",
				"13800000000", "李明", "东城区茶街1号", "100000", "a@b.example", "", good, ""));
		assertEquals("true", placed.getResult());
		MyOrderList orders = run(new MyOrderListNetTask(null, GlobalAttribute.url, null));
		assertEquals(placed.getOrderNum(), orders.getUnfinished().get(0).getOrderNum());
		// 48.00 is the total the server reports for this order; it is not the bare 2 × 20.00 =
		// 40.00 of the item prices.
		assertEquals("48.00", orders.getUnfinished().get(0).getToalSum());

		// The cancel reply is not checked; the list that follows must show the order among the
		// canceled ones.
		run(new MyOrderCancelNetWork(null, GlobalAttribute.url, null, placed.getOrderNum(), "0"));
		MyOrderList after = run(new MyOrderListNetTask(null, GlobalAttribute.url, null));
		assertEquals(placed.getOrderNum(), after.getCanceled().get(0).getOrderNum());
	}

	@Test
	public void addressesAreAddedMadeDefaultAndDeleted() {
		GlobalAttribute.tel = "13600000000";
		// The addresses belong to a registered user, so the number is registered first.
		run(new Register_NetTask(null, GlobalAttribute.loginUrl, null, "pw", "13600000000"));
		OperationAddressResult added = run(new OperationAddressNetTask(null, GlobalAttribute.url, null, "add",
				"张三", "路一号", "100000", "136", "z@s.example", "", "", ""));
		// After this second add the list shows this address first; the assertions and the delete
		// below rely on index 0 being the one added with "0" as its last argument.
		run(new OperationAddressNetTask(null, GlobalAttribute.url, null, "add", "李四", "路二号", "100001",
				"137", "l@s.example", "", "", "0"));
		GetAddressListResult list = run(new GetAddressListNetTask(null, GlobalAttribute.url, null));
		assertEquals("true", added.getResult());
		assertEquals(2, list.getAddressFlagVec().size());
		assertEquals("李四", list.getAddressFlagVec().get(0).getPerson());

		// Deletes by the current id read from the list, so only that entry goes and the first
		// address remains, now at index 0.
		OperationAddressResult deleted = run(new OperationAddressNetTask(null, GlobalAttribute.url, null,
				"delete", "", "", "", "", "", "", list.getAddressFlagVec().get(0).getCurrentId(), ""));
		GetAddressListResult left = run(new GetAddressListNetTask(null, GlobalAttribute.url, null));
		assertEquals("true", deleted.getResult());
		assertEquals("张三", left.getAddressFlagVec().get(0).getPerson());
		assertEquals(1, left.getAddressFlagVec().size());
	}

	@Test
	public void commentsAndQuestionsArePostedAndListed() throws Exception {
		GlobalAttribute.tel = "13800000000";
		// The comment list reply carries a page URL rather than the comments, so the page is
		// fetched and searched for the posted text.
		SubmitComment posted = run(new SubmitCommentNetTask(null, GlobalAttribute.url, null, "103", "很甜", "0"));
		Comment comments = run(new CommentNetTask(null, GlobalAttribute.url, null, "103", "1"));
		assertTrue(posted.getIsSuccess());
		try (InputStream in = new URL(comments.getUrl()).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("很甜"));
		}

		SubmitAsk asked = run(new SubmitAskNetTask(null, GlobalAttribute.url, null, "103", "保质期多久？", "0"));
		// The new question comes back first, together with the name of product 103.
		AskList questions = run(new AskNetTask(null, GlobalAttribute.url, null, "103", "1", "1", "10"));
		assertTrue(asked.getIsSuccess());
		assertEquals("保质期多久？", questions.getAskItem().get(0).getContent());
		assertEquals("山泉蜂蜜", questions.getAskItem().get(0).getDataName());
	}

	@Test
	public void shopsComeNearestFirstAndASearchKeepsThoseInReach() {
		// With these arguments the same Style_NetTask yields a ShopListMap of all shops.
		ShopListMap all = run(new Style_NetTask(null, GlobalAttribute.url, null, "16", "16", "1", "10"));
		// The search passes a city, a latitude and longitude and a range of 5000, and only one of
		// the three shops is returned.
		ShopListMap shanghai = run(new ChainSearchNetWork(null, GlobalAttribute.url, null, "上海", "31.23",
				"121.47", "5000", "", "1", "10", ""));

		assertEquals(3, all.getShopListMapItem().size());
		assertEquals("东城店", all.getShopListMapItem().get(0).getChainStore_name());
		assertEquals(1, shanghai.getShopListMapItem().size());
		assertEquals("上海店", shanghai.getShopListMapItem().get(0).getChainStore_name());
	}

	@Test
	public void aReplyThatIsNotXmlGivesAParseErrorCode() {
		// The parser returns an ErrorCode object instead of throwing when the text is not
		// well-formed XML, and the test checks the code it carries.
		Object result = new Menu_Parser().parser("<html>not the shop</p>");

		assertTrue(result instanceof ErrorCode);
		assertEquals("16", ((ErrorCode) result).getErrorCode());
	}
}
