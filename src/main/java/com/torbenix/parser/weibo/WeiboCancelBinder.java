/*
 * Holds the single result string that WeiboCancelBinderParser reads from a cancel-binding reply.
 */
package com.torbenix.parser.weibo;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * 文件描述：
 *	微博解除绑定信息类
 */
public class WeiboCancelBinder extends BaseEntity {

	private String result = null;

	public void setResult(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}
}
