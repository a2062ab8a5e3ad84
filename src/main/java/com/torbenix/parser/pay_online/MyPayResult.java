/*
 * Holds a single success flag that is given once to the constructor and has no setter to change it
 * afterwards.
 */
package com.torbenix.parser.pay_online;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * </p>文件名:MyPayResult.java
 * <p>类描述:保存最终支付结果
 */
public class MyPayResult extends BaseEntity{
	
	private boolean isSuccess=false;

	public MyPayResult(boolean isSuccess){
		this.isSuccess=isSuccess;
	}
	
	/**
	 * 这里返回最终支付结果
	 * @return true:成功 false:失败
	 */
	public boolean getResult(){
		return isSuccess;
	}

}
