/*
 * Carries whether a submitted ask succeeded; it starts false, so a reply without an issuccess
 * value reads as failure.
 */
package com.torbenix.parser.ask;

import org.zalrorix.framework.entity.BaseEntity;

public class SubmitAsk extends BaseEntity{
	private boolean isSuccess = false;
	
	public void setIsSuccess(boolean isSuccess){
		this.isSuccess = isSuccess;
	}
	
	public boolean getIsSuccess(){
		return isSuccess;
	}

}
