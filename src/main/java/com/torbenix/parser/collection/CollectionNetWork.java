/*
 * Sends a request listing collection ids with a sort value, and reads the reply as a
 * CollectionList. getSendString builds the request XML from the constructor arguments plus shared
 * values in GlobalAttribute. resultProcess decodes the reply bytes as UTF-8, parses them with
 * CollectionListParser and stores the entity, which getResult returns afterwards.
 */
package com.torbenix.parser.collection;

import com.torbenix.tool.GlobalAttribute;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.log.Debug;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;

public class CollectionNetWork extends NetTask{
	private String[] ids = null;
	private String sort = null;
	private BaseEntity baseEntity = null;
	
	public CollectionNetWork(Object tag, String constantUrl,
			NetResultInterface resultInterface, String[] ids, String sort) {
		super(tag, constantUrl, resultInterface);
		this.ids = ids;
		this.sort = sort;
	}

	@Override
	public String getSendString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		
		sb.append("<mode>");
		sb.append("business_1.4");
		sb.append("</mode>");
		
		sb.append("<company_id>");
		sb.append(GlobalAttribute.companyId);
		sb.append("</company_id>");
		
		sb.append("<from>");
		sb.append("android");
		sb.append("</from>");
		
		sb.append("<ids>");
		// Joins ids with commas and no trailing comma: {"3","7"} gives 3,7, and an empty array
		// gives an empty ids element.
		for(int i = 0; i < ids.length; i++){
			sb.append(ids[i]);
			if(i != (ids.length - 1))
				sb.append(",");
		}
		sb.append("</ids>");
		
		sb.append("<sort>");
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
	public Object resultProcess(byte[] bytes) {
		// Any exception during decoding or parsing is dropped, leaving baseEntity at its previous
		// value, which is null until a parse succeeds.
		try{
			String result = new String(bytes,"UTF-8");
			result = result.trim();
			Debug.out("login backstring = " + result);
			
			AbstractBaseParser ap = new CollectionListParser();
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
