/*
 * Holds one post outcome: the tag fixed at construction and an error code from the constants 10 to
 * 26. These codes sit apart from the 1 to 5 authorization codes.
 */
package com.torbenix.ui.share.api.result;

/**
 * 用于存储分享SDK操作之后的结果集
 */
public final class ShareWeiboResult {

	public static final int ERRCODE_SUCCESS = 10;
	public static final int ERRCODE_FAIL    = 11;

	/**
	 *此条微博和上次重复
	 *
	 */
	public static final int ERRCODE_REPEATCONTENT        = 21;
	/**
	 * 发文过于频繁
	 *
	 */
	public static final int ERRCODE_FREQUENTLY           = 18;
	public static final int ERRCODE_FUCKINGINFO          = 17;
	public static final int ERRCODE_CONTENTLENGTH        = 16;

	/**
	 * AccessToken过期或失效
	 * 
	 */
	public static final int ERRCODE_ACCESSTOKEN_EXPIRED  = 12;

	/**
	 * 此条微博包含了不允许的信息
	 * 
	 */
	public static final int ERRCODE_FUCKING              = 13;

	public static final int ERRCODE_NOREQUEST            = 14;
	public static final int ERRCODE_DELETEDRECORD        = 15;
	/**
	 * 此条微博已被删除
	 */
	public static final int ERRCODE_DELETEDSOURCE 		 = 19; //原微博删除
	public static final int ERRCODE_CHECKSOURCE          = 20;
	public static final int ERRCODE_REALNAME             = 22;


	public static final int ERRCODE_UNKNOW_ACCESSTOKEN 	 = 23;

	public static final int ERRCODE_PARAMS				 = 24;
	public static final int ERRCODE_OAUTH				 = 25;

	public static final int ERRCODE_NET	         		 = 26;


	
	private int tag = 0;
	public int getWeiboTag() {
		return tag;
	}
	
	/**
	 * The tag has no setter, so it stays fixed for the life of the result.
	 */
	public ShareWeiboResult(int TAG) {
		this.tag = TAG;
	}
	
	
	private int errCode = -1;
	public int getErrCode() {
		return errCode;
	}
	/**
	 * errCode starts at -1, which no constant uses. A parser that never calls this, as when JSON
	 * parsing fails, returns -1.
	 */
	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}
	
	
}
