/*
 * Walks an XML pull-parser event stream until END_DOCUMENT, copying the text of singn_content and
 * singn_way elements into a new Sign it returns.
 */
package com.torbenix.parser.sign;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SignParser extends AbstractBaseParser {

	@Override
	public String getSendXML() {
		return null;
	}

	@Override
	public String getBackTestXML() {
		return null;
	}

	@Override
	public BaseEntity myParser(XmlPullParser pullParser)
			throws XmlPullParserException, IOException {
		Sign sign = new Sign();
		int eventType = pullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_TAG:

				String startTag = pullParser.getName();
				if (startTag.equals("singn_content")) {// 签到内容
					// nextText leaves the parser on the element's END_TAG, and the next() below
					// moves past it; a repeated tag overwrites the earlier value.
					sign.setContent(pullParser.nextText());
				} else if (startTag.equals("singn_way")) {// 签到方式
					sign.setSign_way(pullParser.nextText());
				}
				break;

			case XmlPullParser.START_DOCUMENT:
				// nextTag moves onto the root start tag and next() then steps past it, so the root
				// itself is never matched.
				pullParser.nextTag();
				break;
			case XmlPullParser.END_TAG:
				pullParser.getName();

				break;
			case XmlPullParser.TEXT:
				pullParser.getText();
				break;

			}
			eventType = pullParser.next();
		}
		return sign;
	}

}
