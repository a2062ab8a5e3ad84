package com.torbenix.ui.share.com.weibo.net;

/*
 * Stand-in for the Sina Weibo SDK that the app carried in this package: a sign-in and posting
 * service that can't be had here. Only the members the app calls.
 */
public class Token {

	private String token = "";
	private String secret = "";

	public Token(String token) {
		this.token = token;
	}

	public Token(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	public String getToken() {
		return token;
	}

	public String getSecret() {
		return secret;
	}
}
