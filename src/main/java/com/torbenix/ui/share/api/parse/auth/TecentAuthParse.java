/*
 * Maps a Tencent authorization status string to a ShareAuthorizeResult code by exact match.
 */
package com.torbenix.ui.share.api.parse.auth;

import com.torbenix.ui.share.api.result.ShareAuthorizeResult;

/**
 * 腾讯授权结果的解析
 * 
 */
public class TecentAuthParse extends AuthParse {

	public TecentAuthParse(int TAG) {
		super(TAG);
	}

	@Override
	public ShareAuthorizeResult parseResult(String content) {
		ShareAuthorizeResult r = new ShareAuthorizeResult();
		r.setWeiboTag(TAG);

		// "0" gives success (1), "1" request failure (3), "2" verification failure (4) and "3"
		// access failure (5). Any other string, even " 0", gives the generic failure 2.
		if (content.equals("0")) {
			r.setErrorCode(1);
		} else {
			if (content.equals("1")) {
				r.setErrorCode(3);
			}

			else if (content.equals("2")) {
				r.setErrorCode(4);
			}

			else if (content.equals("3")) {
				r.setErrorCode(5);
			}

			else {
				r.setErrorCode(2);
			}
		}
		return r;
	}
}
