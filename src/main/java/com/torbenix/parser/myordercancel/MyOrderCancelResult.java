/*
 * Carries the server's answer to an order state change as one trimmed string.
 */
package com.torbenix.parser.myordercancel;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * 
 * 功能说明: 我的订单状态修改实体
 *
 */
public class MyOrderCancelResult extends BaseEntity {
	
	private String result = null;
	
	public MyOrderCancelResult(){
		this.result = null;
	}

	/**
	 * 设置结果
	 * @param result
	 */
	public void setResult(String result){
		// Trimming means " 1 " is stored as "1"; a null argument throws NullPointerException.
		this.result = result.trim();
	}
	
	/**
	 * 获取结果
	 * @return
	 */
	public String getResult(){
		return result;
	}
}
