package com.torbenix.ui.share.com.renren.api.connect.android.status;

/*
 * Stand-in for the Renren Connect SDK that the app carried in this package: a sign-in and posting
 * service that can't be had here. Only the members the app calls.
 */
public class StatusSetRequestParam {

	private final String status;

	public StatusSetRequestParam(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
