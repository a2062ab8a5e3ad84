/*
 * Each public method builds one request and starts it at once, returning nothing; results arrive
 * only through the listener or callback passed in. Most requests pass a null tag and
 * GlobalAttribute.url to the task and to run. sendStyleXmlCommand alone keeps its connection in
 * styleConnection, so CancelStyleConnection can stop it. Payment and image downloads bypass run
 * and use their own task types.
 */
package com.torbenix.tool;

import android.app.Activity;

import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.address.GetAddressListNetTask;
import com.torbenix.parser.address.OperationAddressNetTask;
import com.torbenix.parser.ask.AskNetTask;
import com.torbenix.parser.ask.SubmitAskNetTask;
import com.torbenix.parser.checkorder.CheckOrderNetTask;
import com.torbenix.parser.comment.CommentNetTask;
import com.torbenix.parser.comment.ReplayCommentNetTask;
import com.torbenix.parser.comment.SubmitCommentNetTask;
import com.torbenix.parser.pay_online.PayOnlineNetConnection;
import com.torbenix.parser.pay_online.PayOnlineNetTask;
import com.torbenix.parser.style_parser_1_1.Style_NetTask;
import com.torbenix.parser.style_parser_1_1.productinfo.ProductInfo;
import com.torbenix.parser.update_app.UpdateAppNetWork;

import java.util.Vector;

import org.landelor.Alipay;
import org.landelor.PayResultInterface;
import org.zalrorix.framework.net.DownLoadImageBackInterface;
import org.zalrorix.framework.net.DownLoadImageTask;
import org.zalrorix.framework.net.NetConnection;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;

/**
 * Starts each request of the app: builds its NetTask and runs it with a NetConnection to the URL
 * given, or to the shop server's URL. The reply comes to the listener on the UI thread.
 */
public class SendXml {

	/** Items asked for in one page of a list. */
	private static final String PAGE_COUNT = "10";

	/** The page request last started, cancelled with the shared progress dialog. */
	private static NetConnection styleConnection = null;

	/**
	 * Makes a new NetConnection for every request, so two requests never share one, and passes the
	 * URL as the single execute argument.
	 */
	private static void run(NetResultInterface listener, NetTask task,
			Activity activity, String url) {
		new NetConnection(listener, task, activity)
				.execute(new String[] { url });
	}

	/**
	 * Cancels and forgets the last page request. A second call, or a call before any page request,
	 * does nothing because the reference is null.
	 */
	public static void CancelStyleConnection() {
		if (styleConnection != null) {
			styleConnection.cancel(true);
			styleConnection = null;
		}
	}

	/**
	 * Asks for page pageNum of PAGE_COUNT items, for example pageNum "2" with count "10", at the
	 * url passed in. Each call replaces styleConnection without cancelling the previous one, so
	 * CancelStyleConnection reaches only the newest page request.
	 */
	public static void sendStyleXmlCommand(Object tag, String url,
			NetResultInterface listener, String pid, String styleId,
			Activity activity, String pageNum, MyProgressDialog dialog) {
		Style_NetTask task = new Style_NetTask(tag, url, listener, pid,
				styleId, pageNum, PAGE_COUNT);
		styleConnection = new NetConnection(listener, task, activity);
		styleConnection.execute(new String[] { url });
	}

	public static void getAskList(NetResultInterface listener,
			Activity activity, String dataId, String dataType, int pageNum) {
		// The int page becomes a String by concatenation, so 3 gives "3", with the same PAGE_COUNT
		// of "10" as the style pages.
		run(listener, new AskNetTask(null, GlobalAttribute.url, listener,
				dataId, dataType, "" + pageNum, PAGE_COUNT), activity,
				GlobalAttribute.url);
	}

	public static void getCommentList(NetResultInterface listener,
			Activity activity, String dataId, String dataType) {
		run(listener, new CommentNetTask(null, GlobalAttribute.url, listener,
				dataId, dataType), activity, GlobalAttribute.url);
	}

	public static void sendReplayCommentXml(NetResultInterface listener,
			Activity activity, String commentId, String content) {
		run(listener, new ReplayCommentNetTask(null, GlobalAttribute.url,
				listener, commentId, content), activity, GlobalAttribute.url);
	}

	public static void sendSubmitCommentXml(NetResultInterface listener,
			Activity activity, String dataId, String content,
			String isChainStore) {
		run(listener, new SubmitCommentNetTask(null, GlobalAttribute.url,
				listener, dataId, content, isChainStore), activity,
				GlobalAttribute.url);
	}

	public static void sendSubmitAskXml(NetResultInterface listener,
			Activity activity, String dataId, String content,
			String isChainStore) {
		run(listener, new SubmitAskNetTask(null, GlobalAttribute.url,
				listener, dataId, content, isChainStore), activity,
				GlobalAttribute.url);
	}

	public static void sendAddressOperation(NetResultInterface listener,
			Activity activity, String operateType, String person,
			String address, String post, String tel, String mail,
			String remark, String currId, String setDefault) {
		// One method serves every address operation; operateType and setDefault are passed on to
		// the task unchanged as strings.
		run(listener, new OperationAddressNetTask(null, GlobalAttribute.url,
				listener, operateType, person, address, post, tel, mail,
				remark, currId, setDefault), activity, GlobalAttribute.url);
	}

	public static void sendGetAddressList(NetResultInterface listener,
			Activity activity) {
		run(listener, new GetAddressListNetTask(null, GlobalAttribute.url,
				listener), activity, GlobalAttribute.url);
	}

	public static void sendCheckOrder(NetResultInterface listener,
			Activity activity, Vector<ProductInfo> products) {
		// The products Vector is handed to the task, not copied here, so the caller should not
		// change it while the request runs.
		run(listener, new CheckOrderNetTask(null, GlobalAttribute.url,
				listener, products), activity, GlobalAttribute.url);
	}

	public static void sendAppUpdateCommand(Object tag, String url,
			NetResultInterface listener, Activity activity) {
		// Uses the url passed in, not GlobalAttribute.url, and sends the version name from
		// Tool.getVersionName with the request.
		run(listener, new UpdateAppNetWork(tag, url, listener,
				Tool.getVersionName(activity)), activity, url);
	}

	public static void sendPayOnlineXml(NetResultInterface listener,
			Activity activity, String orderId, String amount, String goodsInf) {
		// Goes to GlobalAttribute.umpayUrl through PayOnlineNetConnection, which, unlike
		// NetConnection, also carries orderId, amount and goodsInf.
		PayOnlineNetTask task = new PayOnlineNetTask(null,
				GlobalAttribute.umpayUrl, listener);
		new PayOnlineNetConnection(listener, task, activity, orderId, amount,
				goodsInf).execute(new String[] { GlobalAttribute.umpayUrl });
	}

	public static void sendPayByAlipay(PayResultInterface result,
			Activity activity, String orderNo, String name, String intro,
			float price) {
		// No NetConnection is used here: payByAlipay gets the activity and order fields and
		// reports through result. price is a float, so an amount like 0.1 is not held exactly.
		new Alipay().payByAlipay(activity, orderNo, name, intro, price, result);
	}

	public static void sendDownLoadImg(String stype, String url,
			DownLoadImageBackInterface back, Activity activity, int id) {
		// The callback, id, stype and activity are set before execute, so they are in place when
		// the download runs.
		DownLoadImageTask task = new DownLoadImageTask();
		task.setDownloadImageBackInterface(back, id, stype, activity);
		task.execute(url);
	}

	public static void sendDownLoadImg(String stype, String url,
			DownLoadImageBackInterface back, Activity activity) {
		// Passes -1 as the id, for callers that have no id of their own.
		sendDownLoadImg(stype, url, back, activity, -1);
	}
}
