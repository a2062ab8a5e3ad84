/*
 * Reads a pull stream into a new MyOrderCancelResult, storing the text of a result element and
 * ignoring all others. If no result element appears, the returned entity holds null.
 */
package com.torbenix.parser.myordercancel;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * 功能说明: 我的订单状态修改解析
 *
 */
public class MyOrderCancelParser extends AbstractBaseParser {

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
		MyOrderCancelResult myOrderCancelResult = new MyOrderCancelResult();
		
		int event_type = xml_parser.getEventType();
		
		while(event_type != xml_parser.END_DOCUMENT)
		{
			switch(event_type)
			{
			case XmlPullParser.START_DOCUMENT:
				xml_parser.nextTag();
				break;
			
			case XmlPullParser.START_TAG:
				String name = xml_parser.getName();
				
				// nextText consumes the text and stops on the end tag; an empty element gives an
				// empty string, which setResult trims to empty.
				if(name.equals("result")){
					myOrderCancelResult.setResult(xml_parser.nextText());
				}
				
				break;
				
			case XmlPullParser.TEXT:
				xml_parser.getText();
				break;
				
			case XmlPullParser.END_TAG:
				xml_parser.getName();
				break;
			}
			
			event_type = xml_parser.next();
		}
		return myOrderCancelResult;
	}

}
