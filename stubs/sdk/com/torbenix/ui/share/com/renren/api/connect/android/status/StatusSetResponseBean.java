package com.torbenix.ui.share.com.renren.api.connect.android.status;

/*
 * Stand-in for the Renren Connect SDK that the app carried in this package: a sign-in and posting
 * service that can't be had here. Only the members the app calls.
 */
public class StatusSetResponseBean {

	private final int result;

	public StatusSetResponseBean(int result) {
		this.result = result;
	}

	public int getResult() {
		return result;
	}
}
