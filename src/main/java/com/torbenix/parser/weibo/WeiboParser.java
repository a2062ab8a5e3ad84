/*
 * Reads the reply to a mode 10.1 request into a Weibo entity, copying the text of "result", "msg"
 * and "url" elements through its setters. Events are pulled until END_DOCUMENT. The START_DOCUMENT
 * step passes over the root element, and text and end-tag events change nothing in the entity.
 */
package com.torbenix.parser.weibo;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 文件描述：
 *	微博解析
 */
public class WeiboParser extends AbstractBaseParser {

	@Override
	public String getSendXML() {
		return null;
	}

	@Override
	public String getBackTestXML() {
		return null;
	}

	@Override
	public BaseEntity myParser(XmlPullParser parser) throws XmlPullParserException, IOException {
		Weibo weibo = new Weibo();

		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				String startTag = parser.getName();
				// Names are matched exactly at any depth below the root; if a name repeats, its
				// setter is called again, so the last value read is kept.
				if (startTag.equals("result")) {
					weibo.setResult(parser.nextText());
				} else if (startTag.equals("msg")) {
					weibo.setMsg(parser.nextText());
				} else if (startTag.equals("url")) {
					weibo.setUrl(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				String endTag = parser.getName();

				break;
			case XmlPullParser.TEXT:
				String text = parser.getText();

				break;

			}
			// next() moves off the end tag that nextText left the parser on, or on to the next
			// event otherwise.
			eventType = parser.next();
		}

		return weibo;
	}
}
