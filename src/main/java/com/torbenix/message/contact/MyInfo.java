/*
 * Keeps a user ID and a password exactly as given, both null until their setters are called.
 */
package com.torbenix.message.contact;

/**
 * The user logged in to the message server.
 */
public class MyInfo {

	private String userID = null;
	private String userPwd = null;

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}
}
