package com.torbenix.ui.share.com.weibo.net;

/*
 * Stand-in for the Sina Weibo SDK that the app carried in this package: a sign-in and posting
 * service that can't be had here. Only the members the app calls.
 */
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Weibo {

	public static String SERVER = "https://api.weibo.com/2/";

	private static Weibo instance = null;

	private Token accessToken = null;

	public static synchronized Weibo getInstance() {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public void setupConsumerConfig(String key, String secret) {
	}

	public void setRedirectUrl(String url) {
	}

	public void setAccessToken(AccessToken token) {
		accessToken = token;
	}

	public Token getAccessToken() {
		return accessToken;
	}

	/** The sign-in can't be had here: it is cancelled. */
	public void authorize(Activity activity, WeiboDialogListener listener) {
		listener.onCancel();
	}

	/** Posting can't be had here: every request fails. */
	public String request(Context context, String url, WeiboParameters params,
			String httpMethod, Token token) throws WeiboException {
		throw new WeiboException("the weibo service can't be reached");
	}
}
