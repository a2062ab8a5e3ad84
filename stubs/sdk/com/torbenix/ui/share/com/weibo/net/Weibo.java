package com.torbenix.ui.share.com.weibo.net;
/*
 * Stand-in for the Sina Weibo SDK that the app carried in this package: a sign-in and posting
 * service that can't be had here. Signing in gives a token for the app key; a post answers in the
 * site's JSON form with what was posted, or with the site's error code for a text over 140
 * characters.
 */

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Weibo {

	public static String SERVER = "https://api.weibo.com/2/";

	/** The longest status the site takes. */
	private static final int MAX_STATUS = 140;

	private static Weibo instance = null;

	private String appKey = "";
	private Token accessToken = null;
	private long posts = 0;

	public static synchronized Weibo getInstance() {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public void setupConsumerConfig(String key, String secret) {
		appKey = key;
	}

	/**
	 * Its body is empty in this stub, so the URL is dropped; the SDK keeps it for its sign-in.
	 */
	public void setRedirectUrl(String url) {
	}

	public void setAccessToken(AccessToken token) {
		accessToken = token;
	}

	public Token getAccessToken() {
		return accessToken;
	}

	/** Signs the user in at once: a token for the app key that lasts a day. */
	public void authorize(Activity activity, WeiboDialogListener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", "sina-" + appKey + "-" + System.currentTimeMillis());
		values.putString("expires_in", "86400");
		listener.onComplete(values);
	}

	/** Posts a status, with the picture of the "pic" parameter where there is one. */
	public String request(Context context, String url, WeiboParameters params, String httpMethod, Token token)
			throws WeiboException {
		// The url and httpMethod are never read and no request goes out, whereas the SDK sends
		// these parameters to that url and returns the site's reply.
		String status = params.getValues().get("status");
		String pic = params.getValues().get("pic");
		try {
			JSONObject reply = new JSONObject();
			if (token == null || token.getToken().length() == 0) {
				reply.put("error_code", 21305).put("error", "access token missing");
			} else if (status != null && status.length() > MAX_STATUS) {
				reply.put("error_code", 20012).put("error", "text too long");
			} else {
				reply.put("id", ++posts).put("text", status);
				if (pic != null && pic.length() > 0) {
					reply.put("pic", pic);
				}
			}
			return reply.toString();
		} catch (JSONException e) {
			throw new WeiboException(e.getMessage());
		}
	}
}
