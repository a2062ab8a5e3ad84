/*
 * Holds the text of a response's result element, null until SignResultParser sets it.
 */
package com.torbenix.parser.sign;

import org.zalrorix.framework.entity.BaseEntity;

public class SignResult extends BaseEntity {

	private String result = null;
	
	
	public void setResult(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}
}
