/*
 * Stores the Renren access token and secret as strings in the private preferences file named by
 * tokenDb_renren. Each setter opens the file and commits one key synchronously. The getters return
 * an empty string for a key that was never saved.
 */
package com.torbenix.ui.share.api.db;

import android.content.Context;
import android.content.SharedPreferences;

/** 操作人人微博的存储类**/

public final class RenrenManager extends ShareManager {
	
	public RenrenManager(Context context) {
		super(context);
	}
	
	public void saveSecert(String secert) {
		SharedPreferences pref = context.getSharedPreferences(tokenDb_renren, mode);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(SECERTKEY_RENREN, secert);
		// commit writes to disk before returning, so a getter called right after sees the new
		// value.
		editor.commit();
	}
	
	public void saveAccessToken(String token) {
		SharedPreferences pref = context.getSharedPreferences(tokenDb_renren, mode);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(TOKENKEY_RENREN, token);
		editor.commit();
	}
	
	public String getAccessToken() {
		SharedPreferences pref = context.getSharedPreferences(tokenDb_renren, mode);
		String token = pref.getString(TOKENKEY_RENREN, "");
		return token;
	}
	
	public String getSecert() {
		SharedPreferences pref = context.getSharedPreferences(tokenDb_renren, mode);
		String secert = pref.getString(SECERTKEY_RENREN, "");
		return secert;
	}
	
	@Override
	public void clearWeiboInfo() {
		SharedPreferences pref = context.getSharedPreferences(tokenDb_renren, mode);
		SharedPreferences.Editor editor = pref.edit();
		// This removes every key in the Renren file, so the token and the secret are erased
		// together.
		editor.clear();
		editor.commit();
	}
}
