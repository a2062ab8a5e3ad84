/*
 * Shares text and images through the shared Weibo singleton, posting asynchronously and receiving
 * responses by acting as its own RequestListener. The constructor sets the consumer key, secret
 * and redirect URL on the singleton, then loads any stored token into it; AuthDialogListener saves
 * a new token and expiry after authorization. Share results go from onComplete to
 * handleShareResult, while early failures inside shareContent or shareImg are reported as a result
 * with error code 11 and transport errors through OnError, all with tag 101.
 */
package com.torbenix.ui.share.api;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbenix.ui.share.api.db.SinaManager;
import com.torbenix.ui.share.api.parents.ShareApi;
import com.torbenix.ui.share.api.parse.auth.SinaAuthParse;
import com.torbenix.ui.share.api.parse.share.SinaResultParse;
import com.torbenix.ui.share.api.result.ShareWeiboResult;
import com.torbenix.ui.share.com.weibo.net.AccessToken;
import com.torbenix.ui.share.com.weibo.net.AsyncWeiboRunner;
import com.torbenix.ui.share.com.weibo.net.DialogError;
import com.torbenix.ui.share.com.weibo.net.Weibo;
import com.torbenix.ui.share.com.weibo.net.WeiboDialogListener;
import com.torbenix.ui.share.com.weibo.net.WeiboException;
import com.torbenix.ui.share.com.weibo.net.WeiboParameters;

import java.io.IOException;

public final class SinaApi extends ShareApi implements AsyncWeiboRunner.RequestListener {

	public SinaApi(Activity activity, String App_Key, String App_Secret,
			String App_ID, String redirectUri,
			ShareInvoker.ShareInvokerFlag invokerFlag) {
		super(activity, App_Key, App_Secret, App_ID, redirectUri);
		if (invokerFlag == null) {
			throw new Error(
					"Invoke error from ShareApi, please invoke ShareInvoker class to create ShareApi");
		} else {
			// The returned instance is discarded; only its side effects on the singleton matter.
			createWeibo();
		}
	}

	private Weibo createWeibo() {
		Weibo mWeibo = Weibo.getInstance();
		mWeibo.setupConsumerConfig(App_Key, App_Secret);
		mWeibo.setRedirectUrl(redirectUri);
		initManager();
		return mWeibo;
	}

	/**
	 * Restores the stored token onto the singleton paired with App_Secret; an empty token only
	 * clears the flag, leaving whatever token the singleton already holds.
	 */
	private void initManager() {
		Weibo mWeibo = Weibo.getInstance();
		SinaManager manager = new SinaManager(activity);
		String token = manager.getAccessToken();
		if (token.length() == 0) {
			setIsAuthPass(false);
		} else {
			mWeibo.setAccessToken(new AccessToken(token, App_Secret));
			setIsAuthPass(true);
		}
	}

	// 授权回调
	private class AuthDialogListener implements WeiboDialogListener {

		public void onComplete(Bundle values) {
			SinaManager manager = new SinaManager(activity);
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");

			// Both values must be present for the token to be kept; the token, possibly null, is
			// still handed to SinaAuthParse in either case.
			if (token != null && expires_in != null) {
				AccessToken accessToken = new AccessToken(token, App_Secret);
				accessToken.setExpiresIn(expires_in);
				Weibo.getInstance().setAccessToken(accessToken);
				manager.clearWeiboInfo();
				manager.saveAccessToken(token);
				manager.saveExpiresIn(expires_in);
				setIsAuthPass(true);
			} else {
				manager.clearWeiboInfo();
				setIsAuthPass(false);
			}
			handleAuthResult(token, new SinaAuthParse(101));
		}

		/**
		 * Dialog errors and Weibo exceptions both reach the listener as OnError with their
		 * message.
		 */
		public void onError(DialogError error) {
			if (apilLstener != null) {
				apilLstener.OnError(error.getMessage(), 101);
			}
		}

		public void onCancel() {
			if (apilLstener != null) {
				apilLstener.OnCancel(101);
			}
		}

		public void onWeiboException(WeiboException e) {
			if (apilLstener != null) {
				apilLstener.OnError(e.getMessage(), 101);
			}
		}
	}

	// 授权
	@Override
	public void bind_auth() {
		// initManager reloads the stored token first, so the flag matches storage before the
		// dialog opens.
		Weibo mWeibo = Weibo.getInstance();
		initManager();
		mWeibo.authorize(activity, new AuthDialogListener());
	}

	@Override
	public void shareContent(String content) {
		try {
			Weibo mWeibo = Weibo.getInstance();
			if (mWeibo.getAccessToken() == null) {
				throw new WeiboException("token can not be null!");
			}
			// The five-argument overload posts to statuses/update.json; empty lon and lat are left
			// out of the request.
			directShareWeibo(mWeibo, mWeibo.getAccessToken().getToken(),
					content, "", "");
		} catch (WeiboException e) {
			if (apilLstener != null) {
				ShareWeiboResult weiboResult = new ShareWeiboResult(
						101);
				weiboResult.setErrCode(11);
				apilLstener.OnCompleteWeiboShare(weiboResult);
			}
		}
	}

	/**
	 * Posts an image with optional text: either file or status may be empty but not both, and the
	 * pic and status parameters are always added. The request goes to statuses/upload.json; the
	 * true return value comes before any response, which reaches onComplete, onIOException or
	 * onError.
	 */
	private boolean directShareWeibo(Weibo weibo, String access_token, String file,
			String status, String lon, String lat) throws WeiboException {
		if (TextUtils.isEmpty(weibo.getAccessToken().getToken())) {
			throw new WeiboException("token can not be null!");
		}

		if (TextUtils.isEmpty(status) && TextUtils.isEmpty(file)) {
			throw new WeiboException("weibo content can not be null!");
		}

		// Replaces the singleton's token with a fresh AccessToken holding the same token and
		// secret.
		AccessToken accessToken = new AccessToken(weibo.getAccessToken()
				.getToken(), weibo.getAccessToken().getSecret());
		weibo.setAccessToken(accessToken);

		WeiboParameters bundle = new WeiboParameters();
		bundle.add("access_token", access_token);
		bundle.add("pic", file);
		bundle.add("status", status);
		// Location parameters are sent only when non-empty, as in the overload below.
		if (!TextUtils.isEmpty(lon))
			bundle.add("lon", lon);
		if (!TextUtils.isEmpty(lat))
			bundle.add("lat", lat);
		String url = Weibo.SERVER + "statuses/upload.json";
		AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(weibo);
		weiboRunner.request(activity, url, bundle, "POST", this);
		return true;
	}

	/**
	 * 发布文字微博
	 * 
	 * @param weibo
	 * @param access_token
	 * @param status
	 * @param lon
	 * @param lat
	 * @return
	 * @throws WeiboException
	 */
	private boolean directShareWeibo(Weibo weibo, String access_token, String status,
			String lon, String lat) throws WeiboException {
		if (TextUtils.isEmpty(weibo.getAccessToken().getToken())) {
			throw new WeiboException("token can not be null!");
		}

		// Unlike the upload overload, status is mandatory here since no file can stand in for it.
		if (TextUtils.isEmpty(status)) {
			throw new WeiboException("weibo content can not be null!");
		}

		AccessToken accessToken = new AccessToken(weibo.getAccessToken()
				.getToken(), weibo.getAccessToken().getSecret());
		weibo.setAccessToken(accessToken);

		WeiboParameters bundle = new WeiboParameters();
		bundle.add("access_token", access_token);
		bundle.add("status", status);
		if (!TextUtils.isEmpty(lon))
			bundle.add("lon", lon);
		if (!TextUtils.isEmpty(lat))
			bundle.add("lat", lat);

		String url = Weibo.SERVER + "statuses/update.json";
		AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(weibo);
		weiboRunner.request(activity, url, bundle, "POST", this);
		return true;
	}

	@Override
	public void shareImg(String content, String imgFilePath) {
		try {
			Weibo mWeibo = Weibo.getInstance();
			// Without a prior auth the token is null, which is reported as a WeiboException.
			if (mWeibo.getAccessToken() == null) {
				throw new WeiboException("token can not be null!");
			}
			// The file path goes in as file and the content as status, so an image with empty text
			// still passes the content check.
			directShareWeibo(mWeibo, mWeibo.getAccessToken().getToken(),
					imgFilePath, content, "", "");
		} catch (WeiboException e) {
			if (apilLstener != null) {
				ShareWeiboResult weiboResult = new ShareWeiboResult(
						101);
				weiboResult.setErrCode(11);
				apilLstener.OnCompleteWeiboShare(weiboResult);
			}
		}
	}

	@Override
	public void onComplete(final String jsonString) {
		// Runs for the asynchronous upload or update response; the raw JSON goes to
		// SinaResultParse.
		handleShareResult(jsonString, new SinaResultParse(101));
	}

	@Override
	public void onIOException(IOException e) {
		if (apilLstener != null) {
			apilLstener.OnError(e.getMessage(), 101);
		}
	}

	@Override
	public void onError(WeiboException e) {
		if (apilLstener != null) {
			apilLstener.OnError(e.getMessage(), 101);
		}
	}

	@Override
	public void unbind() {
		// Clears local storage, the flag and the token set on the shared Weibo instance.
		if (isAuthPass()) {
			SinaManager manager = new SinaManager(activity);
			manager.clearWeiboInfo();
			Weibo.getInstance().setAccessToken(null);
			setIsAuthPass(false);
			// The listener gets 110 when a binding was removed and 111 when none existed.
			if (apilLstener != null) {
				apilLstener.OnUnbind(110,
						101);
			}
		} else {
			if (apilLstener != null) {
				apilLstener.OnUnbind(111, 101);
			}
		}
	}
}
