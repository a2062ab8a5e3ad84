/*
 * Stores the Tencent open id, open key, expiry and access token as strings in the private
 * preferences file named by tokenDb_tecent. Each setter opens the file and commits a single key.
 * Saving a full login therefore takes four separate commits, and a read between them can see a mix
 * of old and new values. Every getter returns an empty string for a missing key, and
 * clearWeiboInfo erases all four together.
 */
package com.torbenix.ui.share.api.db;

import android.content.Context;
import android.content.SharedPreferences;

/** 操作腾讯微博的存储类**/

public final class TecentManager extends ShareManager {
	
	public TecentManager(Context context) {
		super(context);
	}
	
	public void saveOpenId(String openId) {
		SharedPreferences pref = context.getSharedPreferences(tokenDb_tecent, mode);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(OPENID_TECENT, openId);
		editor.commit();
	}
	
	public void saveOpenkey(String openKeyStr) {
		SharedPreferences pref = context.getSharedPreferences(tokenDb_tecent, mode);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(OPENKEY_TECENT, openKeyStr);
		editor.commit();
	}
	
	/**
	 * The expiry is stored verbatim as a string, with no check that it is numeric.
	 */
	public void saveExpiresIn(String timeStamp) {
		SharedPreferences pref = context.getSharedPreferences(tokenDb_tecent, mode);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(TIMEKEY_TECENT, timeStamp);
		editor.commit();
	}
	
	public void saveAccessToken(String token) {
		SharedPreferences pref = context.getSharedPreferences(tokenDb_tecent, mode);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(TOKENKEY_TECENT, token);
		editor.commit();
	}
	
	public String getAccessToken() {
		SharedPreferences pref = context.getSharedPreferences(tokenDb_tecent, mode);
		String token = pref.getString(TOKENKEY_TECENT, "");
		return token;
	}
	
	/**
	 * The value comes back as the same string that saveExpiresIn stored, or as an empty string.
	 */
	public String getExpiresIn() {
		SharedPreferences pref = context.getSharedPreferences(tokenDb_tecent, mode);
		String tiemstamp = pref.getString(TIMEKEY_TECENT, "");
		return tiemstamp;
	}
	
	public String getOpenId() {
		SharedPreferences pref = context.getSharedPreferences(tokenDb_tecent, mode);
		String openId = pref.getString(OPENID_TECENT, "");
		return openId;
	}
	
	public String getOpenkey() {
		SharedPreferences pref = context.getSharedPreferences(tokenDb_tecent, mode);
		String openKeyStr = pref.getString(OPENKEY_TECENT, "");
		return openKeyStr;
	}

	@Override
	public void clearWeiboInfo() {
		// ShareApi triggers this on error code 12 for TAG_TECENT. A later getAccessToken then
		// returns an empty string.
		SharedPreferences pref = context.getSharedPreferences(tokenDb_tecent, mode);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}
}
