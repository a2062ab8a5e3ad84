/*
 * Persists a phone number and a verification code in the "login_db" preferences file, opened with
 * the mode given to the constructor. Saving replaces the whole file. Loading returns both values,
 * with empty strings for missing keys. Clearing removes everything.
 */
package com.torbenix.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录信息持久化
 * @ClassName: LoginManager
 * @Class:com.torbenix.db.LoginManager
 *
 */
public class LoginManager {

	/**
	 * Passed straight to getSharedPreferences. The -1 default is always overwritten by the only
	 * constructor.
	 */
	private int mMode = -1;
	private Context mContext = null;

	public LoginManager(Context context, int Mode) {
		this.mContext = context;
		this.mMode = Mode;
	}

	private final String prefs_Name = "login_db";
	private final String tel = "tel";
	private final String verificationCode = "code";

	/**
	 * @Description: 登录信息保存
	 * @param @param tel
	 * @param @param verificationCode    
	 */
	public void saveUserInfo(String tel, String verificationCode) {
		SharedPreferences pref = mContext.getSharedPreferences(prefs_Name, mMode);
		SharedPreferences.Editor editor = pref.edit();

		// clear() removes any other keys, so the file holds only the two values written below.
		editor.clear();

		// this.tel and this.verificationCode are the key names. The bare names are the parameters
		// that shadow them and supply the values.
		editor.putString(this.tel, tel);
		editor.putString(this.verificationCode, verificationCode);

		editor.commit();
	}

	/**
	 * @Description: loadLoginInfo
	 * @param @return    
	 */
	public String[] loadUserInfo() {
		SharedPreferences pref = mContext.getSharedPreferences(prefs_Name, mMode);
		// Index 0 holds the phone number and index 1 the code, each "" when unset.
		String[] strings = new String[2];
		strings[0] = pref.getString(tel, "");
		strings[1] = pref.getString(verificationCode, "");
		return strings;
	}

	/**
	 * 清空缓存信息
	 * @Description: clearLoginInfo
	 */
	public void clearLoginInfo() {
		SharedPreferences pref = mContext.getSharedPreferences(prefs_Name, mMode);
		SharedPreferences.Editor editor = pref.edit();

		editor.clear();

		editor.commit();
	}

}
