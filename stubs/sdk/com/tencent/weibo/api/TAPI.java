package com.tencent.weibo.api;
/*
 * Stand-in for the Tencent Weibo SDK: a posting service that can't be had here. A post answers in
 * the site's JSON form with what was posted, or with the site's codes for a missing token or a
 * text over 140 characters.
 */

import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.oauthv2.OAuthV2;

import org.json.JSONObject;

public class TAPI {

	/** The longest text the site takes. */
	private static final int MAX_TEXT = 140;

	private static long posts = 0;

	public TAPI(String oauthVersion) {
	}

	/**
	 * The format is ignored and the answer is always JSON, where the SDK answers in the format
	 * asked for.
	 */
	public String add(OAuth oauth, String format, String content, String clientip) throws Exception {
		return post(oauth, content, null);
	}

	public String addPic(OAuth oauth, String format, String content, String clientip, String picPath)
			throws Exception {
		return post(oauth, content, picPath);
	}

	private static String post(OAuth oauth, String content, String picPath) throws Exception {
		JSONObject reply = new JSONObject();
		String token = oauth instanceof OAuthV2 ? ((OAuthV2) oauth).getAccessToken() : null;
		if (token == null || token.length() == 0) {
			reply.put("ret", 3).put("errcode", 3).put("msg", "unknown access token");
		} else if (content.length() > MAX_TEXT) {
			reply.put("ret", 4).put("errcode", 8).put("msg", "text too long");
		} else {
			JSONObject data = new JSONObject().put("id", ++posts).put("text", content);
			if (picPath != null) {
				data.put("pic", picPath);
			}
			reply.put("ret", 0).put("errcode", 0).put("msg", "ok").put("data", data);
		}
		return reply.toString();
	}

	public void shutdownConnection() {
	}
}
