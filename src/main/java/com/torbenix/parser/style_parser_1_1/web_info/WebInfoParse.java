/*
 * Reads a server XML reply with an XmlPullParser and copies the text of each "url" element into a
 * new WebInfo, which it returns. Events are pulled one at a time until END_DOCUMENT, and other
 * tags, text and end tags leave the entity unchanged.
 */
package com.torbenix.parser.style_parser_1_1.web_info;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WebInfoParse extends AbstractBaseParser{
	@Override
	public String getSendXML() {
		return null;
	}

	@Override
	public String getBackTestXML() {
		return null;
	}

	@Override
	public BaseEntity myParser(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		WebInfo userInfo = new WebInfo();

		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			// nextTag moves onto the root start tag and the next() at the bottom of the loop steps
			// past it, so the root is never matched; for "<dns><url>x</url></dns>" the events seen
			// are START_DOCUMENT, START_TAG url, END_TAG dns, END_DOCUMENT.
			case XmlPullParser.START_DOCUMENT:
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				String startTag = parser.getName();
				// Each later "url" tag calls setUrl again, so the last one read is what the caller
				// gets.
				if (startTag.equals("url")) {
					userInfo.setUrl(parser.nextText());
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

		return userInfo;
	}
}
