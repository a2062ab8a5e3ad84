/*
 * Carries one flag, set by ReplayCommentParser, that tells whether the server reported success; it
 * is false until set.
 */
package com.torbenix.parser.comment;

import org.zalrorix.framework.entity.BaseEntity;

public class ReplayComment extends BaseEntity{
	private boolean isSuccess = false;
	
	public void setIsSuccess(boolean isSuccess){
		this.isSuccess = isSuccess;
	}
	
	public boolean getIsSuccess(){
		return isSuccess;
	}
}
