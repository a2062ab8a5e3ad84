package com.torbenix.ui.share.com.renren.api.connect.android.exception;

/*
 * Stand-in for the Renren Connect SDK that the app carried in this package: a sign-in and posting
 * service that can't be had here. Only the members the app calls.
 */
public class RenrenAuthError extends Exception {

	private final String error;

	public RenrenAuthError(String error) {
		super(error);
		this.error = error;
	}

	public String getError() {
		return error;
	}
}
