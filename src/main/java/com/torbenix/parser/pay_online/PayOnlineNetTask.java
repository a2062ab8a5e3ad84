/*
 * Runs the online-payment order request as a framework task whose reply PayOnlineParser turns into
 * a PayOnline entity, which getResult then returns. getSendString supplies no request body, and
 * getDownLoadImgUrl supplies no image address.
 */
package com.torbenix.parser.pay_online;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.log.Debug;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;

/**
 * </p>
 * 文件名:PayOnlineNetTask.java
 * <p>
 * 类描述:获取线上支付订单网络任务
 */
public class PayOnlineNetTask extends NetTask {

	private BaseEntity baseEntity = null;

	public PayOnlineNetTask(Object cancelTag, String url,
			NetResultInterface manager) {
		super(cancelTag, url, manager);
	}

	@Override
	public String getDownLoadImgUrl() {
		return null;
	}

	@Override
	public String getSendString() {
		return null;
	}

	@Override
	public Object getResult() {
		return baseEntity;
	}

	@Override
	public Object resultProcess(byte[] bytes) {
		try {
			// Parse failures are swallowed, which leaves baseEntity at its earlier value, or null
			// if no parse has succeeded yet.
			String backXmlString = new String(bytes, "UTF-8").trim();
			Debug.out("login backstring = " + backXmlString);
			AbstractBaseParser parser = new PayOnlineParser();
			baseEntity = parser.parser(backXmlString);
		} catch (Exception e) {
		}
		return baseEntity;
	}

}
