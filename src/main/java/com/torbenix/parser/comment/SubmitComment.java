/*
 * Holds the success flag that SubmitCommentParser reads from a submit reply; it stays false unless
 * set.
 */
package com.torbenix.parser.comment;

import org.zalrorix.framework.entity.BaseEntity;

public class SubmitComment extends BaseEntity{
	private boolean isSuccess = false;
	
	public void setIsSuccess(boolean isSuccess){
		this.isSuccess = isSuccess;
	}
	
	public boolean getIsSuccess(){
		return isSuccess;
	}
}
