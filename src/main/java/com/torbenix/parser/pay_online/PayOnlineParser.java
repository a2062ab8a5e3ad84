/*
 * Reads the reply to an online-payment order request into a PayOnline, taking the text of token
 * and tradeNo elements and ignoring every other event. Tag names must match exactly, and a missing
 * element means its setter is never called.
 */
package com.torbenix.parser.pay_online;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * </p>文件名:PayOnlineParser.java
 * <p>类描述:线上支付订单网络解析类
 */
public class PayOnlineParser extends AbstractBaseParser {

	@Override
	public BaseEntity myParser(XmlPullParser parser) throws XmlPullParserException, IOException {
		
		PayOnline baseEntity= new PayOnline();
		int ent = parser.getEventType();
		while (ent != XmlPullParser.END_DOCUMENT) {
			switch (ent) {
			case XmlPullParser.START_DOCUMENT:
				// From the document start, nextTag skips whitespace to the root start tag. The
				// next() at the bottom then moves one event past it, so a token or tradeNo that is
				// itself the root element is not read.
				parser.nextTag();
				break;
			case XmlPullParser.END_TAG:
				String tagName = parser.getName();
				break;
			case XmlPullParser.TEXT:
				String name = parser.getText();
				break;
			case XmlPullParser.START_TAG:
				String startTagName = parser.getName();
				if (startTagName.equals("token")) {
					baseEntity.setToken(parser.nextText());
				} else if (startTagName.equals("tradeNo")) {
					baseEntity.setTradeNo(parser.nextText());
				} 
				break;
			}
			ent = parser.next();
		}
		return baseEntity;
	}

	@Override
	public String getSendXML() {
		return null;
	}

	@Override
	public String getBackTestXML() {
		return null;
	}

}
