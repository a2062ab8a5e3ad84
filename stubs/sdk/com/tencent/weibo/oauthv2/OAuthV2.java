package com.tencent.weibo.oauthv2;

/*
 * Stand-in for the Tencent Weibo SDK: a sign-in and posting service that can't be had here. Only
 * the members the app calls.
 */
import com.tencent.weibo.beans.OAuth;

public class OAuthV2 extends OAuth {

	private String redirectUri;
	private String clientId;
	private String clientSecret;
	private String accessToken;
	private String expiresIn;
	private String openid;
	private String openkey;

	public OAuthV2(String redirectUri) {
		this.redirectUri = redirectUri;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}

	public String getExpiresIn() {
		return expiresIn;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenkey(String openkey) {
		this.openkey = openkey;
	}

	public String getOpenkey() {
		return openkey;
	}
}
