/*
 * Builds the mode 2.3 registration request from the password and phone number given to the
 * constructor, plus shared values from GlobalAttribute. It turns the reply bytes into an entity
 * through RegisterParser. resultProcess decodes the reply as UTF-8, trims and logs it, parses it,
 * and stores the entity in baseEntity, which getResult returns later. Any exception is swallowed
 * and leaves baseEntity as it was, which is null before the first successful parse. The
 * three-argument constructor leaves password and userName null.
 */
package com.torbenix.parser.register;

import com.torbenix.tool.GlobalAttribute;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.log.Debug;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;

/**
 * 注册网络请求
 */
public class Register_NetTask extends NetTask {
	private String password = null;
	private BaseEntity baseEntity = null;
	private String userName = null;
	public Register_NetTask(Object invoker, String url, NetResultInterface reference) {
		super(invoker, url, reference);
	}
	
	public Register_NetTask(Object invoker, String url, NetResultInterface reference,String pw,String tel) {
		super(invoker, url, reference);
		this.password = pw;
		this.userName = tel;
	}
	
	@Override
	public String getSendString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		sb.append("<mode>2.3</mode>");
		sb.append("<password>");
		// User-supplied values go through escapeXml so that markup characters in them cannot break
		// the request document.
		sb.append(escapeXml(password));
		sb.append("</password>");
		sb.append("<infoId>");
		sb.append(GlobalAttribute.infoId);
		sb.append("</infoId>");
		sb.append("<app_id>");
		sb.append( GlobalAttribute.appId);
		sb.append("</app_id>");
		sb.append("<tel>");
		sb.append(escapeXml(userName));
		sb.append("</tel>");
		sb.append("<screen_width>");
		sb.append(GlobalAttribute.ScreenWidth);
		sb.append("</screen_width>");
		sb.append("<screen_height>");
		sb.append(GlobalAttribute.ScreenHeight);
		sb.append("</screen_height>");
		sb.append("</dns>");
		return sb.toString();
	}

	/**
	 * Replaces & first, so the ampersands added by the later replacements are not escaped again;
	 * for example "a<b&c" becomes "a&lt;b&amp;c". A null input comes back as the four-letter text
	 * "null".
	 */
	private static String escapeXml(String s) {
		if (s == null) {
			return String.valueOf(s);
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	@Override
	public String getDownLoadImgUrl() {
		return null;
	}

	@Override
	public Object resultProcess(byte[] result) {
		try {
			// Trimming drops surrounding whitespace, so the document starts directly at the XML
			// declaration or root tag.
			String str = new String(result, "UTF-8").trim();
			Debug.out("login backstring = " + str);
			AbstractBaseParser parser = new RegisterParser();
			// baseEntity is assigned only when parsing returns; a thrown exception skips the
			// assignment.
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
