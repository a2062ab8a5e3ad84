/*
 * Builds the business_1.2 search-results request. The request holds a fixed android source, the
 * company id, the sort value, the keyword, and a list_info block for paging, plus the screen size.
 * All caller values are strings appended as given. The reply is decoded as UTF-8, trimmed, logged
 * and parsed by SearchResultListParser. The result is kept in baseEntity for getResult, and a
 * thrown exception leaves the earlier value.
 */
package com.torbenix.parser.search;

import com.torbenix.tool.GlobalAttribute;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.log.Debug;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;

/**
 * 搜索结果列表网络请求
 */
public class SearchResultListNetWork  extends NetTask{
	private BaseEntity baseEntity = null;
	private String keyword = null;
	private String sort = null;
	private String page_num = null;
	private String count = null;
	
	/**
	 * Every argument is stored as-is; a null one is sent as the text "null".
	 */
	public	SearchResultListNetWork(Object invoker, String url, NetResultInterface reference,String keyword,String sort,String page_num,String count) {
		super(invoker, url, reference);
		this.keyword = keyword;
		this.sort = sort;
		this.page_num = page_num;
		this.count = count;
	}
	
	
	@Override
	public String getSendString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		sb.append("<mode>business_1.2</mode>");
		sb.append("<from>");
		sb.append("android");
		sb.append("</from>");
		sb.append("<company_id>");
		sb.append(GlobalAttribute.companyId);
		sb.append("</company_id>");
		sb.append("<sort>");
		sb.append(sort);
		sb.append("</sort>");
		sb.append("<keyword>");
		sb.append(keyword);
		sb.append("</keyword>");
		// Paging values are nested; for example page_num "2" and count "10" produce
		// <list_info><page_num>2</page_num><count>10</count></list_info>.
		sb.append("<list_info>");
		
		sb.append("<page_num>");
		sb.append(page_num);
		sb.append("</page_num>");
		
		sb.append("<count>");
		sb.append(count);
		sb.append("</count>");
		
		sb.append("</list_info>");
		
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
			AbstractBaseParser parser = new SearchResultListParser();
			// baseEntity is set only when parsing returns; exceptions are swallowed.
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
