/*
 * Keeps a single result string, null until set. Nothing here interprets the result, so callers
 * compare its text themselves.
 */
package com.torbenix.parser.address;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class OperationAddressResult extends BaseEntity {

	private String result = null;

	public void setResult(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}
}
