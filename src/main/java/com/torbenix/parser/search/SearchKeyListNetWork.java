/*
 * Builds the business_1.3 request for the search keyword list. The request holds a fixed android
 * value, the company id, the sort value and the screen size. The reply is decoded as UTF-8,
 * trimmed, logged and parsed by SearchKeyListParser. The result is cached in baseEntity for
 * getResult, and exceptions are swallowed, leaving the prior value.
 */
package com.torbenix.parser.search;

import com.torbenix.tool.GlobalAttribute;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.log.Debug;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;

/**
 * 搜索关键字列表网络请求
 */
public class SearchKeyListNetWork extends NetTask{
	private BaseEntity baseEntity = null;
	private String sort = null;
	
	public	SearchKeyListNetWork(Object invoker, String url, NetResultInterface reference) {
		super(invoker, url, reference);
	}
	
	public	SearchKeyListNetWork(Object invoker, String url, NetResultInterface reference,String sort) {
		// Delegates to the three-argument constructor; without this constructor sort stays null
		// and the sort element carries "null".
		this(invoker,url,reference);
		this.sort = sort;
	}
	
	@Override
	public String getSendString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		sb.append("<mode>business_1.3</mode>");
		sb.append("<form>");
		sb.append("android");
		sb.append("</form>");
		sb.append("<company_id>");
		sb.append(GlobalAttribute.companyId);
		sb.append("</company_id>");
		sb.append("<sort>");
		// sort is appended as given, without escaping.
		sb.append(sort);
		sb.append("</sort>");
		sb.append("<screen_width>");
		sb.append(GlobalAttribute.ScreenWidth);
		sb.append("</screen_width>");
		sb.append("<screen_height>");
		sb.append(GlobalAttribute.ScreenHeight);
		sb.append("</screen_height>");
		sb.append("</dns>");
		return sb.toString().trim();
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
			AbstractBaseParser parser = new SearchKeyListParser();
			// A failed parse leaves baseEntity unchanged, null if nothing was parsed before.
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
