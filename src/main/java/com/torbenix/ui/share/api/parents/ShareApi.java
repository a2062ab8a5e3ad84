/*
 * Abstract base for the per-platform share APIs. The constructor stores the app credentials and
 * calls BasicApi.init with the activity. Subclasses implement bind_auth, unbind, shareContent and
 * shareImg, and pass raw responses to handleAuthResult or handleShareResult together with a
 * platform parser. Share results may clear that platform's stored data and the isAuthPass flag
 * before they are posted to the listener on the UI thread. Auth results go to the listener on the
 * calling thread.
 */
package com.torbenix.ui.share.api.parents;

import android.app.Activity;
import android.util.Log;

import com.torbenix.ui.share.BasicApi;
import com.torbenix.ui.share.api.db.RenrenManager;
import com.torbenix.ui.share.api.db.SinaManager;
import com.torbenix.ui.share.api.db.TecentManager;
import com.torbenix.ui.share.api.parse.auth.AuthParse;
import com.torbenix.ui.share.api.parse.share.ShareParse;
import com.torbenix.ui.share.api.result.ShareAuthorizeResult;
import com.torbenix.ui.share.api.result.ShareWeiboResult;

/**
 * 
 * <dl>
 *   <strong>分享api基类</strong>
 * </dl>
 * <dl>
 *   <strong>功能说明</strong>
 * </dl>
 * <li>提供授权、分享</li>
 * <li>引导用户通过ShareInvoker来获取到{@link ShareApi}</li>
 * <li>提供新浪、腾讯、人人的授权绑定标签，方便用户区分不同的平台</li>
 * 
 * <dl>
 *   <strong>使用流程</strong>
 * </dl>
 * <li>1、调用ShareInvoker获取到{@link ShareApi}</li>
 * <li>2、调用{@link ShareApi}的{@link ShareApi#setShareApiListener(ShareApiListener)},传递一个{@link ShareApiListener}</li>
 * <li>3、调用{@link ShareApi}的{@link ShareApi#bind_auth()},进行授权(该过程会在{@link ShareApiListener#OnCompleteAuthorize(ShareAuthorizeResult)}中通知用户授权结果)</li>
 * <li>4、调用{@link ShareApi}的{@link ShareApi#shareContent(String)}或者{@link ShareApi#shareImg(String, String)},分享内容(该过程会在{@link ShareApiListener#OnCompleteWeiboShare(ShareWeiboResult)}中通知用户分享结果)</li>
 * 
 */
public abstract class ShareApi extends BasicApi {
	
	protected final String ExContent_CreateShareApi = "Invoke error from ShareApi, please invoke ShareInvoker class to create ShareApi";
	protected Activity activity = null;
	protected String App_Key = null;
	protected String App_Secret = null;
	protected String App_ID = null;
	protected String redirectUri = null;
	protected ShareApiListener apilLstener = null;
	/**
	 * This starts false and changes only through setIsAuthPass, which clearDB also calls.
	 */
	private boolean isAuthPass = false;
	
	/**
	 * These tags identify the platform in listener callbacks and in
	 * ShareWeiboResult.getWeiboTag(). clearDB switches on them.
	 */
	public static final int TAG_SINA = 101;
	public static final int TAG_TECENT = 102;
	public static final int TAG_RENREN = 103;
	/**
	 * These codes are meant for the resultCode argument of OnUnbind.
	 */
	public static final int Unbind_SUCCESS = 110;
	public static final int Unbind_FAIL = 111;
	
	public ShareApi(Activity activity, String App_Key, String App_Secret, String App_ID, String redirectUri) {
		from = "ShareApi";
		BasicApi.init(activity);
		this.activity = activity;
		this.App_Key = App_Key;
		this.App_Secret = App_Secret;
		this.App_ID = App_ID;
		this.redirectUri = redirectUri;
	}
	
	/**
	 * <dl>
	 * 	<strong>设置授权是否通过</strong>
	 * </dl>
	 * @param isAuthPass
	 */
	public void setIsAuthPass(boolean isAuthPass) {
		this.isAuthPass = isAuthPass;
	}
	
	public boolean isAuthPass() {
		return isAuthPass;
	}
	
	/**
	 * <dl>
	 * 设置{@link ShareApiListener}对象,用于后面的授权、分享通知用户
	 * </dl>
	 * @param apilLstener 实现{@link ShareApiListener}接口
	 */
	public void setShareApiListener(ShareApiListener apilLstener) {
		// If this is null or never set, every callback is dropped, and handleAuthResult also skips
		// parsing.
		this.apilLstener = apilLstener;
	}
	
	/** 
	 * 返回分享结果
	 * @param result 微博返回的json
	 * @param parse 不同的微博实现{@link ShareParse}接口，返回不同的数据格式以及不同的判断内容
	 */
	public void handleShareResult(final String result, ShareParse parse) {
		Log.v("handleShareResult: ", "" + result);
		// Parsing runs on the calling thread. r is final because the Runnable posted below
		// captures it.
		final ShareWeiboResult r = parse.parseResult(result);
		// Clearing happens before the listener is notified. For example, errCode 12 with weiboTag
		// 102 wipes token_tecent_db and sets isAuthPass to false. errCode 12 with an unknown tag
		// changes nothing.
		clearDB(r.getErrCode(), r.getWeiboTag());
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The field is read when the Runnable runs, not when it is posted. A listener set
				// to null in between therefore gets nothing.
				if (apilLstener != null) {
					apilLstener.OnCompleteWeiboShare(r);
				}
			}
		});
	}
	
	/**
	 * 错误码为12时清除对应微博保存的数据，并将授权状态置为未通过
	 * */
	private void clearDB(int errCode, int weiboTag) {
		// Only error code 12 has an effect here. Every other code, including success, leaves the
		// stored data and isAuthPass untouched.
		switch (errCode) {
		case 12:
			switch (weiboTag) {
			case TAG_SINA:
				SinaManager sim = new SinaManager(activity);
				sim.clearWeiboInfo();
				setIsAuthPass(false);
				break;
			case TAG_TECENT:
				TecentManager tm = new TecentManager(activity);
				tm.clearWeiboInfo();
				setIsAuthPass(false);
				break;
			case TAG_RENREN:
				RenrenManager sm = new RenrenManager(activity);
				sm.clearWeiboInfo();
				setIsAuthPass(false);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 返回授权结果
	 * 监听器不为空时解析结果并通过{@link ShareApiListener#OnCompleteAuthorize(ShareAuthorizeResult)}通知用户
	 * @param result 微博返回的json
	 * @param parse 不同的微博实现{@link AuthParse}接口，返回不同的数据格式以及不同的判断内容
	 */
	public void handleAuthResult(String result, AuthParse parse) {
		Log.v("handleAuthResult: ", "" + result);
		if (apilLstener != null) {
			// Unlike share results, this callback is not posted to the UI thread. It runs on
			// whichever thread called handleAuthResult.
			ShareAuthorizeResult r = parse.parseResult(result);
			apilLstener.OnCompleteAuthorize(r);
		}
	}
	
	public abstract void bind_auth();
	public abstract void unbind();
	public abstract void shareContent(String content);
	public abstract void shareImg(final String imgPath, String content);
	
}
