/*
 * Network task for login: getSendString builds a dns XML request from the password, user name and
 * global app and screen values, and resultProcess decodes the UTF-8 reply, parses it with
 * LoginParser and keeps the entity for getResult. Only the password and user name are escaped; the
 * global values are appended as they are.
 */
package com.torbenix.parser.login;

import com.torbenix.tool.GlobalAttribute;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.log.Debug;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;

/**
 * 
 * 
 * 功能说明: 登陆的网络请求类
 *
 */

public class Login_NetWork extends NetTask {
	/**
	 * 密码
	 */
	private String password = null;
	private String userName = null;
	
	/**
	 * Written only by resultProcess and read by getResult, so getResult returns null until a reply
	 * has parsed successfully.
	 */
	private BaseEntity baseEntity = null;//返回的数据对象
	/**
	 * 构造函数
	 * @param item_tag
	 * @param service_url
	 * @param item_net_result_process
	 */
	public Login_NetWork(
			Object item_tag, 
			String service_url,
			NetResultInterface item_net_result_process,
			String password,
			String userName) {

		super(item_tag, service_url, item_net_result_process);
		
		this.password = password;
		this.userName = userName;
	}
	
	@Override
	public String getSendString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		sb.append("<mode>");
		sb.append("2.4");
		sb.append("</mode>");
		sb.append("<password>");
		sb.append(escapeXml(password));
		sb.append("</password>");
		sb.append("<infoId>");
		sb.append(GlobalAttribute.infoId);
		sb.append("</infoId>");
		sb.append("<app_id>");
		sb.append(GlobalAttribute.appId);
		sb.append("</app_id>");
		sb.append("<tel>");
		// The user name is sent in the tel element.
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
	 * Replaces the five XML special characters with entities, so a&b becomes a&amp;b; null passes
	 * straight through, and StringBuffer.append then writes the text null.
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	@Override
	public String getDownLoadImgUrl() {
		return null;
	}

	@Override
	public Object resultProcess(byte[] item_byte_result_data) {
		try {
			// Any decoding or parsing exception is swallowed, leaving baseEntity at its earlier
			// value, which is null on the first call.
			String bsString=new String(item_byte_result_data,"UTF-8");
			bsString=bsString.trim();
			Debug.out("login backstring = " +bsString);
			AbstractBaseParser parser = new LoginParser();
			baseEntity=parser.parser(bsString);
		} catch (Exception e) {
			
		}
		return baseEntity;
	}
	
	@Override
	public Object getResult() {
		return baseEntity;
	}
}
