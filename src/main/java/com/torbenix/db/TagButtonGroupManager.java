/*
 * Stores one string under the key "content" in the "DB_TagButton" preferences file and reads it
 * back. The read returns an empty string when nothing has been saved.
 */
package com.torbenix.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @ClassName: TagButtonGroupManager
 * @Class:com.torbenix.db.TagButtonGroupManager
 *
 */
public class TagButtonGroupManager {

	private final String Content = "content";
	private Context context = null;
	private final String DB_Name = "DB_TagButton";

	public TagButtonGroupManager(Context context) {
		this.context = context;
	}

	/**保存需要的字段
	 * @param currentPage
	 */
	public void SaveContent(String currentPage) {
		SharedPreferences pref = context.getSharedPreferences(DB_Name, 0);
		SharedPreferences.Editor editor = pref.edit();

		// Clearing first leaves the file holding only this single value.
		editor.clear();

		editor.putString(Content, currentPage);

		editor.commit();
	}

	/**得到保存Content
	 * @return
	 */
	public String getContent() {
		SharedPreferences pref = context.getSharedPreferences(DB_Name, 0);

		// Returns "" rather than null when SaveContent has never run.
		return pref.getString(Content, "");
	}
}
