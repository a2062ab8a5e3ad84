/*
 * Saves three on/off flags, for the sina, tecent and net sharing targets, in the
 * "weibo_setting_db" preferences file. Each save replaces the file's previous contents.
 */
package com.torbenix.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @ClassName: WeiboManager
 * @Class:com.torbenix.db.WeiboManager
 *
 */
public class WeiboManager {

	private final String db_Name = "weibo_setting_db";
	private final String sinaWeibo = "sina";
	private final String tecentWeibo = "tecent";
	private final String netWeibo = "net";
	private Context context = null;

	public WeiboManager(Context context) {
		this.context = context;
	}

	/**保存用户信息
	 * @param isOpenSina
	 * @param isOpenTecent
	 * @param isOpenNet
	 */
	public void saveUserInfo(boolean isOpenSina, boolean isOpenTecent, boolean isOpenNet) {
		SharedPreferences pref = context.getSharedPreferences(db_Name, 0);
		SharedPreferences.Editor editor = pref.edit();

		// clear() drops any key not rewritten below, so the file always holds exactly the three
		// flags after a save.
		editor.clear();

		editor.putBoolean(sinaWeibo, isOpenSina);
		editor.putBoolean(tecentWeibo, isOpenTecent);
		editor.putBoolean(netWeibo, isOpenNet);

		editor.commit();
	}

	/**打开微博设置存储，不读取任何值
	 */
	public void loadWeiboManage() {
		// Obtains the preferences object and discards it. No key is read, and the saved flags are
		// not exposed by this class.
		context.getSharedPreferences(db_Name, 0);
	}
}
