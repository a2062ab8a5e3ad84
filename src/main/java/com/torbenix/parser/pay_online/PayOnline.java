/*
 * Holds a token and a trade number as strings, both null until set. Nothing here checks their
 * format or uses them.
 */
package com.torbenix.parser.pay_online;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class PayOnline extends BaseEntity {

	private String token = null;
	private String tradeNo = null;

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getTradeNo() {
		return tradeNo;
	}
}
