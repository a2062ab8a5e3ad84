/*
 * Submits a new comment for one data_id, with its text and an is_chainStore value, and uses
 * SubmitCommentParser to turn the answer into a success flag. getSendString puts the fields, the
 * company id and GlobalAttribute.tel into the request XML, passing the content through escapeXml.
 * resultProcess decodes the UTF-8 reply bytes, parses them and keeps the entity, which getResult
 * later returns.
 */
package com.torbenix.parser.comment;

import com.torbenix.tool.GlobalAttribute;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.log.Debug;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;

public class SubmitCommentNetTask extends NetTask{
	private String data_id = null;
	private String content = null;
	private String is_chainStore  = null;
	private BaseEntity baseEntity = null;
	
	public SubmitCommentNetTask(Object tag, String constantUrl,
			NetResultInterface resultInterface,String data_id,String content, String is_chainStore) {
		super(tag, constantUrl, resultInterface);
		this.data_id = data_id;
		this.content = content;
		this.is_chainStore = is_chainStore;
	}

	@Override
	public String getSendString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		
		sb.append("<mode>");
		sb.append("business_3.2");
		sb.append("</mode>");
		
		sb.append("<company_id>");
		sb.append(GlobalAttribute.companyId);
		sb.append("</company_id>");
		
		sb.append("<from>");
		sb.append("android");
		sb.append("</from>");
		
		sb.append("<tel>");
		sb.append(GlobalAttribute.tel);
		sb.append("</tel>");
		
		sb.append("<data_id>");
		sb.append(data_id);
		sb.append("</data_id>");
		
		sb.append("<content>");
		// Escaping keeps user text from being read as markup: a<b&c is sent as a&lt;b&amp;c inside
		// the content element.
		sb.append(escapeXml(content));
		sb.append("</content>");
		
		sb.append("<is_chainStore>");
		sb.append(is_chainStore);
		sb.append("</is_chainStore>");
		
		sb.append("</dns>");
		return sb.toString().trim();
	}

	//转义用户输入中的XML特殊字符
	private static String escapeXml(String text){
		// Null passes through unchanged, and StringBuffer then appends it as the text null.
		if(text == null)
			return null;
		// Ampersand goes first; doing it last would turn "&lt;" into "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	public String getDownLoadImgUrl() {
		return null;
	}

	@Override
	public Object resultProcess(byte[] bytes) {
		// Failures are swallowed, so the returned entity stays null or keeps an earlier result.
		try{
			String result = new String(bytes,"UTF-8");
			result = result.trim();
			Debug.out("login backstring = " + result);
			
			AbstractBaseParser ap = new SubmitCommentParser();
			baseEntity = ap.parser(result);
		}catch (Exception e) {

		}
		return baseEntity;
	}

	@Override
	public Object getResult() {
		return baseEntity;
	}
}
