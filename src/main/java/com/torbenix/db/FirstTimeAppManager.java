/*
 * Records whether the app has run before, as one boolean in the "db" preferences file. The flag
 * reads true until saveFirstTimeApp stores false.
 */
package com.torbenix.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @ClassName: FirstTimeAppManager
 * @Description: 是否第一次运行app
 * @Class:com.torbenix.db.FirstTimeAppManager
 *
 */
public class FirstTimeAppManager {

	private final String IsFirstTimeApp = "IsFirstTimeApp";
	private Context context = null;

	public FirstTimeAppManager(Context context) {
		this.context = context;
	}

	/**
	 * 保存第一次
	 */
	public void saveFirstTimeApp() {
		SharedPreferences pref = context.getSharedPreferences("db", 0);
		SharedPreferences.Editor editor = pref.edit();

		// clear() wipes every other key in the "db" file before the flag is written.
		editor.clear();

		editor.putBoolean(IsFirstTimeApp, false);

		editor.commit();
	}

	/**
	 * 判断是否第一次运行app
	 * @return
	 */
	public boolean loadIsFirstTimeApp() {
		SharedPreferences pref = context.getSharedPreferences("db", 0);

		// Defaults to true when the key was never saved, so a fresh install reports a first run.
		return pref.getBoolean(IsFirstTimeApp, true);
	}

}
