/*
 * An entity that stands for a failure and keeps its code as text.
 */
package org.zalrorix.framework.entity;

/**
 * A failed request or reply: the code is one of the strings in
 * org.zalrorix.framework.constant.Constant ("10" to "18").
 */
public class ErrorCode extends BaseEntity {

	private String errorCode = "";

	public ErrorCode(byte[] code) {
		// A null code leaves the code empty rather than null; the bytes are read with the platform
		// charset.
		if (code != null) {
			errorCode = new String(code);
		}
	}

	public String getErrorCode() {
		return errorCode;
	}
}
