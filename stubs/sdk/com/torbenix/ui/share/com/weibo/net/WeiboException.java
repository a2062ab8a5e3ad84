package com.torbenix.ui.share.com.weibo.net;

/*
 * Stand-in for the Sina Weibo SDK that the app carried in this package: a sign-in and posting
 * service that can't be had here. Only the members the app calls.
 */
public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}
}
