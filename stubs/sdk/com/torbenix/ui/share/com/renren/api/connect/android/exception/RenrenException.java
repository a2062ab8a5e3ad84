package com.torbenix.ui.share.com.renren.api.connect.android.exception;

/*
 * Stand-in for the Renren Connect SDK that the app carried in this package: a sign-in and posting
 * service that can't be had here. Only the members the app calls.
 */
public class RenrenException extends Exception {

	private final int errorCode;

	public RenrenException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
