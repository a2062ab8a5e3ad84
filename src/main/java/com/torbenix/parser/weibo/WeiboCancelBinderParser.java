/*
 * Parses a cancel-binding reply into a WeiboCancelBinder, taking the text of any "result" element
 * below the root and ignoring every other event. The loop stops only at END_DOCUMENT, so XML that
 * ends early makes next() throw instead of returning a partial object.
 */
package com.torbenix.parser.weibo;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 文件描述：
 *	微博解除绑定信息解析器
 */
public class WeiboCancelBinderParser extends AbstractBaseParser {

	public String getSendXML() {
		return null;
	}

	public String getBackTestXML() {
		return null;
	}

	public BaseEntity myParser(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		WeiboCancelBinder weiboCancelBinder = new WeiboCancelBinder();

		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				String startTag = parser.getName();
				// A repeated result tag overwrites the earlier value, and an absent one leaves
				// result null.
				if (startTag.equals("result")) {
					weiboCancelBinder.setResult(parser.nextText());
				} 
				break;
			case XmlPullParser.END_TAG:
				String endTag = parser.getName();

				break;
			case XmlPullParser.TEXT:
				String text = parser.getText();
				break;

			}
			eventType = parser.next();

		}
		return weiboCancelBinder;
	}
}
