/*
 * Base for parsers that turn an authorization callback string into a ShareAuthorizeResult stamped
 * with the TAG given at construction.
 */
package com.torbenix.ui.share.api.parse.auth;

import com.torbenix.ui.share.api.result.ShareAuthorizeResult;

public abstract class AuthParse {
	protected int TAG = 0;

	public AuthParse(int TAG) {
		this.TAG = TAG;
	}

	/**
	 * 将回调返回的内容解析成Result
	 * 
	 * @param content
	 *            将要解析的内容
	 * @return ShareAuthorizeResult
	 */
	public abstract ShareAuthorizeResult parseResult(String content);

}
