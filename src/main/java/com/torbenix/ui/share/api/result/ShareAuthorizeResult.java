/*
 * Holds one authorization outcome: the tag given to the parser, which is 100 until set, and an
 * error code from the constants 1 to 5.
 */
package com.torbenix.ui.share.api.result;

/**
 * 用于存储分享SDK之后对用户授权的结果
 */
public final class ShareAuthorizeResult {
	/**
	 * 成功 1
	 * 失败 2
	 * 请求失败 3
	 * 验证失败　4
	 * 访问失败　5
	 * 
	 */
	public static final int ERRCODE_SUCCESS = 1;
	public static final int ERRCODE_FAIL = 2;
	public static final int ERRCODE_REQUESTFAIL = 3;
	public static final int ERRCODE_VERIFICATEFAIL = 4; 
	public static final int ERRCODE_ACCESSFAIL = 5;
	
	/**
	 * TAG
	 */
	private int tag = 100;
	public int getWeiboTag() {
		return tag;
	}
	public void setWeiboTag(int tag) {
		this.tag = tag;
	}
	
	/**
	 * 授权结果的错误码
	 */
	private int errorCode = 0;
	public int getErrorCode() {
		return errorCode;
	}
	/**
	 * errorCode starts at 0, which matches no constant, so 0 means no code was set. This happens
	 * with Renren text that is neither true nor false.
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
