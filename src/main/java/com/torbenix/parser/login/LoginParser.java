/*
 * Builds a LoginResult from a pull stream by remembering the last start-tag name and assigning the
 * next text event to result or msg. The entity is created only when a dns start tag is seen, so a
 * document without one returns null.
 */
package com.torbenix.parser.login;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * 
 * 功能说明: 登陆解析器
 *
 */

public class LoginParser extends AbstractBaseParser {

	/**
	 * 根节点
	 */
	private final String DNS = "dns";
	/**
	 * 结果
	 */
	private final String RESULT = "result";
	
	@Override
	public String getBackTestXML() {
		return null;
	}

	@Override
	public String getSendXML() {
		return null;
	}

	@Override
	public BaseEntity myParser(XmlPullParser xml_parser)
			throws XmlPullParserException, IOException {
		int event_type = xml_parser.getEventType();
		String name = "";
		String value = null;
		
		LoginResult loginResult = null;//登录结果
		
		while(event_type != xml_parser.END_DOCUMENT)
		{
			switch(event_type)
			{
			case XmlPullParser.START_DOCUMENT:
				break;
				
			case XmlPullParser.START_TAG:
				name = xml_parser.getName();
				
				if(DNS.equals(name))
				{
					loginResult = new LoginResult();
				}
				
				break;
				
			case XmlPullParser.END_TAG:
				xml_parser.getName();
				break;
				
			case XmlPullParser.TEXT:
				value = xml_parser.getText();
				if(RESULT.equals(name))
				{
					loginResult.setResult(value);
				}else if("msg".equals(name))
				{
					loginResult.setMsg(value);
				}
				// Clearing name makes later text, such as whitespace between tags, be ignored
				// until the next start tag; an empty <result></result> gives no text event, so
				// name stays result and the following whitespace would be stored instead.
				name = null;
				break;
			}
			
			event_type = xml_parser.next();
		}
		return loginResult;
	}

}
