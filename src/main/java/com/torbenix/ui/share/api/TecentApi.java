/*
 * Connects a Tecent OAuthV2 session to share text and images via TAPI, with tag 102. The
 * constructor configures OAuthV2 from the redirect URI, key and secret, then initManager reloads
 * the stored token, expiry, openid and openkey. bind_auth opens TecentResultActivity, handing it
 * this instance through a static field, and finishOAuthV2 takes the finished session, saving or
 * clearing stored values before handleAuthResult.
 */
package com.torbenix.ui.share.api;

import android.app.Activity;
import android.content.Intent;

import com.torbenix.ui.share.api.adapter.TecentResultActivity;
import com.torbenix.ui.share.api.db.TecentManager;
import com.torbenix.ui.share.api.parents.ShareApi;
import com.torbenix.ui.share.api.parents.ShareApiListener;
import com.torbenix.ui.share.api.parse.auth.TecentAuthParse;
import com.torbenix.ui.share.api.parse.share.TecentResultParser;
import com.torbenix.ui.share.api.result.ShareWeiboResult;
import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.oauthv2.OAuthV2Client;

public final class TecentApi extends ShareApi {

	public TecentApi(Activity activity, String App_Key, String App_Secret,
			String App_ID, String redirectUri,
			ShareInvoker.ShareInvokerFlag invokerFlag) {
		super(activity, App_Key, App_Secret, App_ID, redirectUri);
		if (invokerFlag == null) {
			throw new Error(
					"Invoke error from ShareApi, please invoke ShareInvoker class to create ShareApi");
		} else {
			oAuthV2 = new OAuthV2(redirectUri);
			oAuthV2.setClientId(App_Key);
			oAuthV2.setClientSecret(App_Secret);
		}
		initManager();
	}

	private void initManager() {
		TecentManager manager = new TecentManager(activity);

		String token = manager.getAccessToken();
		String expires = manager.getExpiresIn();
		String openid = manager.getOpenId();
		String openkey = manager.getOpenkey();

		// A token of only whitespace counts as unbound; otherwise all four stored values are
		// copied onto oAuthV2.
		if (token.trim().length() == 0) {
			setIsAuthPass(false);
		} else {
			oAuthV2.setAccessToken(token);
			oAuthV2.setExpiresIn(expires);
			oAuthV2.setOpenid(openid);
			oAuthV2.setOpenkey(openkey);
			setIsAuthPass(true);
		}
		// Runs on both paths, shutting down the OAuthV2Client's shared HTTP client connection.
		OAuthV2Client.getQHttpClient().shutdownConnection();
	}

	@Override
	public void bind_auth() {
		initManager();
		Intent intent = null;
		intent = new Intent(activity, TecentResultActivity.class);
		// Set before startActivity so the field already holds this instance when the activity
		// launches.
		TecentResultActivity.tecentApi_V2 = this;
		intent.putExtra("TecentApi", "OAuthV2");
		activity.startActivity(intent);
	}

	public ShareApiListener getShareApiListener() {
		return this.apilLstener;
	}

	/**
	 * Although declared below the constructor, this initializer runs before the constructor body,
	 * so the assignment there is not overwritten by null.
	 */
	private OAuthV2 oAuthV2 = null;

	public OAuthV2 getOAuthV2() {
		return oAuthV2;
	}

	public void finishOAuthV2(OAuthV2 oAuthV2) {
		this.oAuthV2 = oAuthV2;
		// Status 0 saves all four values; any other status clears storage, and the status text,
		// e.g. "0", goes to TecentAuthParse either way.
		if (oAuthV2.getStatus() == 0) {
			TecentManager manager = new TecentManager(activity);
			manager.clearWeiboInfo();
			manager.saveAccessToken(oAuthV2.getAccessToken());
			manager.saveExpiresIn(oAuthV2.getExpiresIn());
			manager.saveOpenId(oAuthV2.getOpenid());
			manager.saveOpenkey(oAuthV2.getOpenkey());
			setIsAuthPass(true);
		} else {
			TecentManager manager = new TecentManager(activity);
			manager.clearWeiboInfo();
			setIsAuthPass(false);
		}
		handleAuthResult(oAuthV2.getStatus() + "", new TecentAuthParse(
				102));
	}

	private final String format = "json";

	@Override
	public void shareContent(String content) {

		// A new TAPI is made per call and its connection shut down after both success and failure;
		// any Exception, including one thrown by handleShareResult, is reported as error code 11.
		tAPI = new TAPI("2.a");
		try {
			String result = tAPI.add(oAuthV2, format, content, "");
			handleShareResult(result, new TecentResultParser(
					102));
		} catch (Exception e) {
			if (apilLstener != null) {
				ShareWeiboResult weiboResult = new ShareWeiboResult(
						102);
				weiboResult.setErrCode(11);
				apilLstener.OnCompleteWeiboShare(weiboResult);
			}
		}
		tAPI.shutdownConnection();
	}

	private TAPI tAPI = null;

	@Override
	public void shareImg(String content, String imgFilePath) {
		tAPI = new TAPI("2.a");
		try {
			String result = tAPI.addPic(oAuthV2, format, content, "",
					imgFilePath);
			handleShareResult(result, new TecentResultParser(
					102));
		} catch (Exception e) {
			if (apilLstener != null) {
				ShareWeiboResult weiboResult = new ShareWeiboResult(
						102);
				weiboResult.setErrCode(11);
				apilLstener.OnCompleteWeiboShare(weiboResult);
			}
		}
		tAPI.shutdownConnection();
	}

	@Override
	public void unbind() {
		if (isAuthPass()) {
			TecentManager manager = new TecentManager(activity);
			manager.clearWeiboInfo();
			setIsAuthPass(false);
			if (apilLstener != null) {
				apilLstener.OnUnbind(110,
						102);
			}
		} else {
			if (apilLstener != null) {
				apilLstener.OnUnbind(111, 102);
			}
		}
	}

}
