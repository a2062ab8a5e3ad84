/*
 * Base of every request. Subclasses supply the body and the picture URL and parse the reply, while
 * this class keeps the tag, the URL, the receiver and any error set on it.
 */
package org.zalrorix.framework.net;

import org.zalrorix.framework.entity.ErrorCode;

/**
 * One request: what to send, where, and how to read the reply. NetConnection runs it and hands it
 * back to its NetResultInterface.
 */
public abstract class NetTask {

	private Object tag = null;
	private String url = null;
	private NetResultInterface netResultInterface = null;
	/**
	 * Set from outside through setErrorCode; it stays null while no error has been recorded.
	 */
	private ErrorCode errorCode = null;

	public NetTask(Object tag, String url, NetResultInterface nri) {
		this.tag = tag;
		this.url = url;
		this.netResultInterface = nri;
	}

	/** The request body, or null for none. */
	public abstract String getSendString();

	public abstract String getDownLoadImgUrl();

	/** Parses the reply; the entity is then given by getResult(). */
	public abstract Object resultProcess(byte[] data);

	public abstract Object getResult();

	public String getUrl() {
		return url;
	}

	public void setErrorCode(ErrorCode errorCode) {
		this.errorCode = errorCode;
	}

	public NetResultInterface getNetResultInterface() {
		return netResultInterface;
	}
}
