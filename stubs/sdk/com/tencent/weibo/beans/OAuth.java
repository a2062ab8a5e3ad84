package com.tencent.weibo.beans;

/*
 * Stand-in for the Tencent Weibo SDK: a sign-in and posting service that can't be had here. Only
 * the members the app calls.
 */
import java.io.Serializable;

public class OAuth implements Serializable {

	/** 0 signed in, 1 request failed, 2 code failed, 3 access failed. */
	private int status = 1;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
