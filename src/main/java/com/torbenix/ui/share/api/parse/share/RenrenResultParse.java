/*
 * Reads the plain-text reply Renren gives after a post and turns it into a ShareWeiboResult. It
 * treats true, yes or 1 as success and negative numbers as error codes.
 */
package com.torbenix.ui.share.api.parse.share;

import com.torbenix.ui.share.api.result.ShareWeiboResult;

/**
 * renren发送文字内容返回结果的解析
 * 
 */
public final class RenrenResultParse extends ShareParse {

	public RenrenResultParse(int TAG) {
		super(TAG);
	}

	@Override
	public ShareWeiboResult parseResult(String content) {

		ShareWeiboResult returnshare = new ShareWeiboResult(TAG);

		if (content.equalsIgnoreCase("true") || content.equalsIgnoreCase("yes") || content.equalsIgnoreCase("1")) {
			// 成功
			returnshare.setErrCode(ShareWeiboResult.ERRCODE_SUCCESS);
		} else {
			returnshare.setErrCode(ShareWeiboResult.ERRCODE_FAIL);

			// 错误码为负数，去掉负号后再判断是否为数字
			String digits = content.startsWith("-") ? content.substring(1) : content;
			if (isNum(digits)) {
				// This parses content, not digits, so the sign is kept: "-4" passes the check as
				// "4" and reaches parseErrorCode as -4, which gives ERRCODE_UNKNOW_ACCESSTOKEN.
				int errorCode = Integer.parseInt(content);
				parseErrorCode(errorCode, returnshare);
			}
		}
		return returnshare;

	}

	/**
	 * Refines FAIL only for the codes listed here. Any other number, such as -5 or 2, keeps
	 * ERRCODE_FAIL.
	 */
	private void parseErrorCode(int code, ShareWeiboResult result) {
		switch (code) {
		case -1:
		case -2:
		case -3:
			result.setErrCode(ShareWeiboResult.ERRCODE_PARAMS);
			break;
		case -4:
			result.setErrCode(ShareWeiboResult.ERRCODE_UNKNOW_ACCESSTOKEN);
			break;
		case -7:
		case -8:
			result.setErrCode(ShareWeiboResult.ERRCODE_OAUTH);
			break;
		}
	}

}
