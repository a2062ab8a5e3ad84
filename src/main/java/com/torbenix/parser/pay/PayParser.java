/*
 * Turns a pull-parser event stream into a PayResult by walking events until the end of the
 * document and copying the text of known start tags into its setters. Other tags, end tags and
 * text events are passed over, so a field whose tag never appears keeps its null default.
 */
package com.torbenix.parser.pay;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * </p>
 * 文件名:PayParser.java
 * <p>
 * 类描述:订单支付结果解析类
 */
public class PayParser extends AbstractBaseParser {

	@Override
	public BaseEntity myParser(XmlPullParser parser) throws XmlPullParserException, IOException {
		PayResult baseEntity = new PayResult();
		int ent = parser.getEventType();
		while (ent != XmlPullParser.END_DOCUMENT) {
			switch (ent) {
			case XmlPullParser.START_DOCUMENT:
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
				// result and order_num must match exactly, while payType, PartnerId and PayAccount
				// match ignoring case. nextText reads the element's text and leaves the parser on
				// its end tag, which the next() at the bottom of the loop then steps past.
				if (startTagName.equals("result")) {
					baseEntity.setResult(parser.nextText());
				} else if (startTagName.equals("order_num")) {
					baseEntity.setOrderNum(parser.nextText());
				} else if (startTagName.equalsIgnoreCase("payType")) {
					baseEntity.setAlipay_umpay_payType(parser.nextText());
				} else if (startTagName.equalsIgnoreCase("PartnerId")) {
					baseEntity.setAlipay_partnerId(parser.nextText());
				} else if (startTagName.equalsIgnoreCase("PayAccount")) {
					baseEntity.setAlipay_payAccount(parser.nextText());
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
