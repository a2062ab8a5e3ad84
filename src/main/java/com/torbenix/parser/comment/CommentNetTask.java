/*
 * Requests comment data for one item, identified by data_id and data_type, and parses the reply
 * with CommentParser. getSendString writes the request XML with a fixed mode and source, plus the
 * company id and phone number from GlobalAttribute. resultProcess decodes the UTF-8 reply, parses
 * it and keeps the entity for getResult.
 */
package com.torbenix.parser.comment;

import com.torbenix.tool.GlobalAttribute;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.log.Debug;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;

public class CommentNetTask extends NetTask{
	private String data_id = null;
	private String data_type = null;
	private BaseEntity baseEntity = null;
	
	public CommentNetTask(Object tag, String constantUrl,
			NetResultInterface resultInterface, String data_id, String data_type) {
		super(tag, constantUrl, resultInterface);
		this.data_id = data_id;
		this.data_type = data_type;
	}

	@Override
	public String getSendString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		
		sb.append("<mode>");
		sb.append("business_3.1");
		sb.append("</mode>");
		
		sb.append("<from>");
		sb.append("android");
		sb.append("</from>");
		
		sb.append("<company_id>");
		sb.append(GlobalAttribute.companyId);
		sb.append("</company_id>");
		
		// A null tel is sent as an empty tel element rather than the text null, which
		// StringBuffer.append would write for a null string.
		if(GlobalAttribute.tel == null){
			sb.append("<tel>");
			sb.append("");
			sb.append("</tel>");
		}else{
			sb.append("<tel>");
			sb.append(GlobalAttribute.tel);
			sb.append("</tel>");
		}
		
		sb.append("<data_id>");
		sb.append(data_id);
		sb.append("</data_id>");
		
		sb.append("<data_type>");
		sb.append(data_type);
		sb.append("</data_type>");
		
		sb.append("</dns>");
		return sb.toString().trim();
	}

	@Override
	public String getDownLoadImgUrl() {
		return null;
	}

	@Override
	public Object resultProcess(byte[] bytes) {
		// On any exception the stored entity keeps its earlier value, so both this return and
		// getResult can be null.
		try{
			String result = new String(bytes,"UTF-8");
			result = result.trim();
			Debug.out("login backstring = " + result);
			
			AbstractBaseParser ap = new CommentParser();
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
