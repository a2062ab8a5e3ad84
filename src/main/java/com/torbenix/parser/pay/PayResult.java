/*
 * Holds the outcome of an order payment. Its parsed reply fields are filled by PayParser, and it
 * also carries two flags and a price that PayParser never touches. Every field starts null or
 * false and changes only through its plain accessor.
 */
package com.torbenix.parser.pay;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * </p>
 * 文件名:PayResult.java
 * <p>
 * 类描述:订单支付结果类
 */
public class PayResult extends BaseEntity {
	// 用来标记订单支付是否是购物车的时候调用的方法
	private boolean isFromShopping = false;
	/**
	 * Raw text of the result element, kept exactly as the server sent it with no parsing or
	 * checking.
	 */
	private String result = null;
	private String order_num = null;

	private String orderPrice = null;// 订单价格
	/**
	 * Written by setPayType and read by isPayOnline, so the setter's name differs from the field
	 * it writes.
	 */
	private boolean isPayOnline = false;// 是否选择的是线上支付

	private String alipay_partnerId = null;
	private String alipay_payAccount = null;
	/**
	 * Filled from a payType element whose name is matched ignoring case.
	 */
	private String alipay_umpay_payType = null;

	public void setIsFromShopping(boolean isFromShopping) {
		this.isFromShopping = isFromShopping;
	}

	public boolean getIsFromShopping() {
		return isFromShopping;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}

	public void setOrderNum(String order_num) {
		this.order_num = order_num;
	}

	public String getOrderNum() {
		return order_num;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setPayType(boolean isPayOnline) {
		this.isPayOnline = isPayOnline;
	}

	public boolean isPayOnline() {
		return isPayOnline;
	}

	public String getAlipay_partnerId() {
		return alipay_partnerId;
	}

	public void setAlipay_partnerId(String alipay_partnerId) {
		this.alipay_partnerId = alipay_partnerId;
	}

	public String getAlipay_payAccount() {
		return alipay_payAccount;
	}

	public void setAlipay_payAccount(String alipay_payAccount) {
		this.alipay_payAccount = alipay_payAccount;
	}

	public String getAlipay_umpay_payType() {
		return alipay_umpay_payType;
	}

	public void setAlipay_umpay_payType(String alipay_umpay_payType) {
		this.alipay_umpay_payType = alipay_umpay_payType;
	}

}
