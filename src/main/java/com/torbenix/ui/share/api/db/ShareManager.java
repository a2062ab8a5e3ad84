/*
 * Base class for the per-platform stores. It holds the Context used to open preferences, the
 * private file mode, one file name per platform, and the key names that subclasses write into
 * those files. Each subclass implements clearWeiboInfo to wipe its own file.
 */
package com.torbenix.ui.share.api.db;

import android.content.Context;

/** 操作微博信息的存储类基类**/

public abstract class ShareManager {
	protected Context context = null;
	/**
	 * MODE_PRIVATE makes these files readable only by this app.
	 */
	protected final int mode = Context.MODE_PRIVATE;
	
	/**
	 * These names pick the files on disk. Renaming one leaves any previously saved values behind
	 * in the old file.
	 */
	protected final String tokenDb_tecent = "token_tecent_db";
	protected final String tokenDb_sina = "token_sina_db";
	protected final String tokenDb_renren = "token_renren_db";
	
	/**
	 * Keys carry the platform suffix, but each one is only meaningful inside its own platform's
	 * file.
	 */
	protected static final String TOKENKEY_SINA = "TOKENKEY_SINA";
	protected static final String TIMEKEY_SINA = "TIMEKEY_SINA";
	protected static final String OPENKEY_SINA = "OPENKEY_SINA";
	protected static final String OPENID_SINA = "OPENID_SINA";
	protected static final String TOKENKEY_TECENT = "TOKENKEY_TECENT";
	protected static final String TIMEKEY_TECENT = "TIMEKEY_TECENT";
	protected static final String OPENKEY_TECENT = "OPENKEY_TECENT";
	protected static final String OPENID_TECENT = "OPENID_TECENT";
	protected static final String TOKENKEY_RENREN = "TOKENKEY_RENREN";
	protected static final String SECERTKEY_RENREN = "SECERTKEY_RENREN";
	protected static final String OPENKEY_RENREN = "OPENKEY_RENREN";
	protected static final String OPENID_RENREN = "OPENID_RENREN";
	
	public ShareManager(Context context) {
		this.context = context;
	}
	
	public abstract void clearWeiboInfo();
}
