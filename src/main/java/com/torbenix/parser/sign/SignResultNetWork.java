/*
 * Sends a sign request carrying the user name, space code and current time, then decodes the reply
 * as UTF-8 and parses it with SignResultParser. resultProcess stores the parsed entity in a field
 * that getResult returns, so getResult gives null until a reply has been processed.
 */
package com.torbenix.parser.sign;

import com.torbenix.tool.GlobalAttribute;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.log.Debug;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;

public class SignResultNetWork extends NetTask {

	private BaseEntity baseEntity = null;
	private String user_name = null;
	private String space_code = null;

	
	public SignResultNetWork(Object tag, String path, NetResultInterface hall, String user_name, String space_code) {
		super(tag, path, hall);
		this.user_name = user_name;
		this.space_code = space_code;
	}

	@Override
	public Object getResult() {
		return baseEntity;
	}

	@Override
	public String getSendString() {
		StringBuffer send = new StringBuffer();
		send.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		send.append("<dns>");
		send.append("<mode>business_3.8</mode>");
		send.append("<from>");
		send.append("android");
		send.append("</from>");
		send.append("<company_id>");
		send.append(GlobalAttribute.companyId);
		send.append("</company_id>");
		send.append("<singn_time>");
		// The time is milliseconds since the epoch, read on each getSendString call, so building
		// the body again gives a new value.
		send.append(System.currentTimeMillis());
		send.append("</singn_time>");
		send.append("<user_name>");
		send.append(user_name);
		send.append("</user_name>");
		send.append("<space_code>");
		send.append(space_code);
		send.append("</space_code>");
		send.append("</dns>");
		return send.toString().trim();
	}

	@Override
 	public Object resultProcess(byte[] result) {
		// Any exception while decoding or parsing is caught with no action, leaving baseEntity at
		// its previous value, which is null on the first call.
		try {
			String backString = new String(result, "UTF-8").trim();
			Debug.out("login backstring = " + backString);
			AbstractBaseParser parser = new SignResultParser();
			baseEntity = parser.parser(backString);
		} catch (Exception e) {

		}

		return baseEntity;
	}

	@Override
	public String getDownLoadImgUrl() {
		return null;
	}

}
