/*
 * Sends a chain-store search request and turns the reply into an entity. The constructor stores
 * the search values, and getSendString writes them, together with the global company id, into one
 * XML document. resultProcess decodes the reply bytes as UTF-8, hands the text to
 * ChainSearchParser and keeps the returned entity in a field that getResult later reads. getResult
 * gives null until resultProcess has stored a value.
 */
package com.torbenix.parser.chain_search;

import com.torbenix.tool.GlobalAttribute;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.log.Debug;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;

public class ChainSearchNetWork extends NetTask {
	
	/**
	 * Holds the parsed reply; only resultProcess sets it, and getResult reads it.
	 */
	private BaseEntity baseEntity = null;
	private String city = null;               //城市名称
	private String lat = null;                //纬度
	private String lng = null;                //经度
	private String distance = null;           //搜索距离
	private String keywords = null;           //搜索关键词
	private String page_num = null;           //当前页码
	private String count = null;              //指定返回的个数
	private String contentIds = null;         //内容商业分类ID
	
	/**
	 * Every search value is kept as a string and written into the request exactly as given, so
	 * callers pass values already formatted, for example a page number as "1".
	 */
	public ChainSearchNetWork(Object tag, String url, NetResultInterface nri,
			String city,String lat,String lng,String distance,String keywords,String page_num,
			String count,String contentIds) {
		super(tag, url, nri);
		this.city = city;
		this.lat = lat;
		this.lng = lng;
		this.distance = distance;
		this.keywords = keywords;
		this.page_num = page_num;
		this.count = count;
		this.contentIds = contentIds;
	}

	@Override
	public String getSendString() {
		// Each value goes between its tags with no separators, and StringBuffer writes a null
		// field as the text "null". Only keywords pass through escapeXml; the other values are
		// inserted as they are.
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		sb.append("<mode>business_4.3</mode>");
		sb.append("<company_id>");
		sb.append(GlobalAttribute.companyId);
		sb.append("</company_id>");
		sb.append("<city>");
		sb.append(city);
		sb.append("</city>");
		sb.append("<lat>");
		sb.append(lat);
		sb.append("</lat>");
		sb.append("<lng>");
		sb.append(lng);
		sb.append("</lng>");
		sb.append("<distance>");
		sb.append(distance);
		sb.append("</distance>");
		sb.append("<keywords>");
		sb.append(escapeXml(keywords));
		sb.append("</keywords>");
		sb.append("<page_num>");
		sb.append(page_num);
		sb.append("</page_num>");
		sb.append("<count>");
		sb.append(count);
		sb.append("</count>");
		// All content ids go into one contentId element inside category_list, as a single string.
		sb.append("<category_list>");
		sb.append("<contentId>");
		sb.append(contentIds);
		sb.append("</contentId>");
		sb.append("</category_list>");
		sb.append("</dns>");
		return sb.toString().trim();
	}

	// 转义用户输入中的XML特殊字符
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		// The ampersand must be replaced first; otherwise the "&" inside the produced "&lt;" and
		// "&gt;" would be escaped again. For example, "a<b" becomes "a&lt;b".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	public String getDownLoadImgUrl() {
		return null;
	}

	@Override
	public Object resultProcess(byte[] data) {
	try {
		// The reply is decoded as UTF-8 and trimmed before parsing. If decoding or parsing throws,
		// the exception is dropped and baseEntity keeps its earlier value, which is null on a
		// first call, and that value is returned.
		String str = new String(data, "UTF-8").trim();
		Debug.out("login backstring = " + str);
		AbstractBaseParser parser = new ChainSearchParser();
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
