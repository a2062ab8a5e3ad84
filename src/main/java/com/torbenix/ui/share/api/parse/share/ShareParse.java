/*
 * Base for parsers that turn a post reply string into a ShareWeiboResult carrying the TAG given at
 * construction. isNum serves subclasses that read numeric error codes.
 */
package com.torbenix.ui.share.api.parse.share;

import com.torbenix.ui.share.api.result.ShareWeiboResult;

/**
 * 分享文字与图片内容返回结果的解析
 * 
 */
public abstract class ShareParse {
	
	public ShareParse(int TAG) {
		this.TAG = TAG;
	}

	protected int TAG = 0;

	public abstract ShareWeiboResult parseResult(String content);
	
	/**
	 * True only when every character is a digit. A sign, space or dot makes it false, as does null
	 * or blank input.
	 */
	public boolean isNum(String str) {
        if (str == null || str.trim().length() == 0) {
            return false;
        }

        char c[] = str.toCharArray();
        boolean isNum = true;
        for (int i = 0; i < c.length; i++) {
            if (!Character.isDigit(c[i])) {
                isNum = false;
                break;
            }
        }
        return isNum;
    }
	
	
	
}
