/*
 * Holds the content and sign way strings that SignParser copies from a response; each stays null
 * when its element is absent.
 */
package com.torbenix.parser.sign;

import org.zalrorix.framework.entity.BaseEntity;

public class Sign extends BaseEntity {

	private String content = null;//内容
	private String sign_way = null;//签到方式

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setSign_way(String sign_way) {
		this.sign_way = sign_way;
	}

	public String getSign_way() {
		return sign_way;
	}
}
