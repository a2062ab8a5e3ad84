/*
 * Marks a Sina authorization as succeeded whenever the callback content is non-empty, and as
 * failed on null or empty content. The content itself is not read any further.
 */
package com.torbenix.ui.share.api.parse.auth;

import com.torbenix.ui.share.api.result.ShareAuthorizeResult;

/**
 * 新浪授权结果的解析
 * 
 */
public class SinaAuthParse extends AuthParse {

	public SinaAuthParse(int TAG) {
		super(TAG);
	}

	@Override
	public ShareAuthorizeResult parseResult(String content) {
		ShareAuthorizeResult result = new ShareAuthorizeResult();
		result.setWeiboTag(TAG);
		if (content != null && content.length() != 0) {
			result.setErrorCode(ShareAuthorizeResult.ERRCODE_SUCCESS);
		} else {
			result.setErrorCode(ShareAuthorizeResult.ERRCODE_FAIL);
		}
		return result;
	}
}
