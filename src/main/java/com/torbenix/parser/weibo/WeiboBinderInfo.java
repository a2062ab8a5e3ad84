/*
 * Plain holder for the weibo_sina, weibo_163 and weibo_qq strings that WeiboBinderInfoParser
 * copies out of a reply; each stays null when its tag is absent.
 */
package com.torbenix.parser.weibo;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * 文件描述：
 *	微博绑定信息
 */
public class WeiboBinderInfo extends BaseEntity {

	private String weibo_sina = null;
	private String weibo_163 = null;
	private String weibo_qq = null;

	public void setWeibo_sina(String weibo_sina) {
		this.weibo_sina = weibo_sina;
	}

	public String getWeibo_sina() {
		return weibo_sina;
	}

	public void setWeibo_163(String weibo_163) {
		this.weibo_163 = weibo_163;
	}

	public String getWeibo_163() {
		return weibo_163;
	}

	public void setWeibo_qq(String weibo_qq) {
		this.weibo_qq = weibo_qq;
	}

	public String getWeibo_qq() {
		return weibo_qq;
	}
}
