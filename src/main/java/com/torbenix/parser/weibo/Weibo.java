/*
 * Holds the msg, result and url strings of a Weibo reply as a BaseEntity subclass; each setter
 * overwrites its field.
 */
package com.torbenix.parser.weibo;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class Weibo extends BaseEntity {

	private String msg = null;
	private String result = null;
	private String url = null;

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
