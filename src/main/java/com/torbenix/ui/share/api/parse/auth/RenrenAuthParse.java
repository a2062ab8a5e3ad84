/*
 * Turns a Renren authorization callback of the form "a@b" into a ShareAuthorizeResult, reading
 * each half, case-insensitively, as a true or false flag.
 */
package com.torbenix.ui.share.api.parse.auth;

import com.torbenix.ui.share.api.result.ShareAuthorizeResult;

/**
 * renren授权返回结果的解析
 * 
 */
public class RenrenAuthParse extends AuthParse {

	public RenrenAuthParse(int TAG) {
		super(TAG);
	}

	private final String renrenSplit = "@";

	@Override
	public ShareAuthorizeResult parseResult(String content) {
		ShareAuthorizeResult result = new ShareAuthorizeResult();
		result.setWeiboTag(TAG);
		String[] temp = content.split(renrenSplit);

		if (temp[0].equalsIgnoreCase("true") && temp[1].equalsIgnoreCase("true")) {
			result.setErrorCode(1);
		} else {
			if (temp[0].equalsIgnoreCase("false")) {
				result.setErrorCode(5);
			}
			// This check runs after the first one, so "false@false" ends with 2 rather than 5.
			// Halves that are neither true nor false leave the default 0.
			if (temp[1].equalsIgnoreCase("false")) {
				result.setErrorCode(2);
			}
		}

		return result;

	}
}
