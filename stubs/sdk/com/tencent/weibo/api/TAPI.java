package com.tencent.weibo.api;

/*
 * Stand-in for the Tencent Weibo SDK: a sign-in and posting service that can't be had here. Only
 * the members the app calls.
 */
import com.tencent.weibo.beans.OAuth;

public class TAPI {

	public TAPI(String oauthVersion) {
	}

	/** Posting can't be had here: every post fails. */
	public String add(OAuth oauth, String format, String content, String clientip) throws Exception {
		throw new Exception("the tencent weibo service can't be reached");
	}

	public String addPic(OAuth oauth, String format, String content, String clientip,
			String picPath) throws Exception {
		throw new Exception("the tencent weibo service can't be reached");
	}

	public void shutdownConnection() {
	}
}
