/*
 * Builds the mode 2.5 password-recovery request from a user name and product name, plus the shared
 * infoId, appId and screen size in GlobalAttribute. It parses the reply with Resetpwd_EmailParser.
 * The reply is decoded as UTF-8 and trimmed, and the parsed entity is kept in baseEntity for
 * getResult. An exception is swallowed and leaves the earlier value, null at first.
 */
package com.torbenix.parser.resetpwd_email;

import com.torbenix.tool.GlobalAttribute;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.log.Debug;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;

/**
 * 用户找回密码网络请求
 */
public class Resetpwd_EmailNetWork extends NetTask {

	private String userName = null;
	private BaseEntity baseEntity = null;
	private String productName = null;
	
	public Resetpwd_EmailNetWork(Object invoker, String url, NetResultInterface reference,String username,String productname) {
		super(invoker, url, reference);
		this.userName = username;
		this.productName=productname;
	}

	@Override
	public String getSendString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		sb.append("<mode>2.5</mode>");
		sb.append("<infoId>");
		sb.append(GlobalAttribute.infoId);
		sb.append("</infoId>");
		sb.append("<app_id>");
		sb.append( GlobalAttribute.appId);
		sb.append("</app_id>");
		// userName and productName are appended as given; StringBuffer writes a null one as the
		// text "null".
		sb.append("<userName>");
		sb.append(userName);
		sb.append("</userName>");
		sb.append("<productName>");
		sb.append(productName);
		sb.append("</productName>");
		sb.append("<screen_width>");
		sb.append(GlobalAttribute.ScreenWidth);
		sb.append("</screen_width>");
		sb.append("<screen_height>");
		sb.append(GlobalAttribute.ScreenHeight);
		sb.append("</screen_height>");
		sb.append("</dns>");
		return sb.toString();
	}

	@Override
	public String getDownLoadImgUrl() {
		return null;
	}

	@Override
	public Object resultProcess(byte[] result) {
		try {
			String str = new String(result, "UTF-8").trim();
			Debug.out("login backstring = " + str);
			AbstractBaseParser parser = new Resetpwd_EmailParser();
			// baseEntity changes only when the parse completes without throwing.
			baseEntity = parser.parser(str);
		} catch (Exception e) {
		}
		return baseEntity;
	}

	@Override
	public Object getResult() {
		return baseEntity;
	}
}
