package com.tencent.weibo.oauthv2;

/*
 * Stand-in for the Tencent Weibo SDK: a sign-in and posting service that can't be had here. Only
 * the members the app calls.
 */
public class OAuthV2Client {

	private static final QHttpClient CLIENT = new QHttpClient();

	public static QHttpClient getQHttpClient() {
		return CLIENT;
	}

	public static class QHttpClient {
		public void shutdownConnection() {
		}
	}
}
