/*
 * Turns the binding-info reply into a WeiboBinderInfo by walking XmlPullParser events and copying
 * the text of weibo_sina, weibo_163 and weibo_qq elements into the matching fields. Tag names are
 * compared exactly, so a tag that differs only in case is passed over, and elements with other
 * names are skipped without error.
 */
package com.torbenix.parser.weibo;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 文件描述：
 *	微博绑定信息解析器
 */
public class WeiboBinderInfoParser extends AbstractBaseParser {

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
		WeiboBinderInfo weiboBinderInfo = new WeiboBinderInfo();

		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				String startTag = parser.getName();
				// When a tag repeats, its setter runs again, so the last value read is kept.
				if (startTag.equals("weibo_sina")) {
					weiboBinderInfo.setWeibo_sina(parser.nextText());
				} else if (startTag.equals("weibo_163")) {
					weiboBinderInfo.setWeibo_163(parser.nextText());
				} else if (startTag.equals("weibo_qq")) {
					weiboBinderInfo.setWeibo_qq(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				String endTag = parser.getName();

				break;
			case XmlPullParser.TEXT:
				String text = parser.getText();

				break;

			}
			// After nextText the parser sits on the end tag, so next() moves to the element that
			// follows.
			eventType = parser.next();
		}

		return weiboBinderInfo;
	}
}
