/*
 * Stores the Sina access token and its expiry as strings in the private preferences file named by
 * tokenDb_sina. Each setter commits one key synchronously. The getters return an empty string when
 * a key is absent, and clearWeiboInfo wipes the whole file.
 */
package com.torbenix.ui.share.api.db;

import android.content.Context;
import android.content.SharedPreferences;

/** 操作新浪微博的存储类**/

public final class SinaManager extends ShareManager {

	public SinaManager(Context context) {
		super(context);
	}
	
	/**
	 * The expiry is kept exactly as passed in, without parsing, so callers must convert it
	 * themselves.
	 */
	public void saveExpiresIn(String timeStamp) {
		SharedPreferences pref = context.getSharedPreferences(tokenDb_sina, mode);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(TIMEKEY_SINA, timeStamp);
		editor.commit();
	}
	
	public void saveAccessToken(String token) {
		SharedPreferences pref = context.getSharedPreferences(tokenDb_sina, mode);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(TOKENKEY_SINA, token);
		editor.commit();
	}
	
	public String getAccessToken() {
		SharedPreferences pref = context.getSharedPreferences(tokenDb_sina, mode);
		String token = pref.getString(TOKENKEY_SINA, "");
		return token;
	}
	
	public String getExpiresIn() {
		SharedPreferences pref = context.getSharedPreferences(tokenDb_sina, mode);
		String tiemstamp = pref.getString(TIMEKEY_SINA, "");
		return tiemstamp;
	}
	
	@Override
	public void clearWeiboInfo() {
		// ShareApi calls this when a Sina share result carries error code 12.
		SharedPreferences pref = context.getSharedPreferences(tokenDb_sina, mode);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}
}
