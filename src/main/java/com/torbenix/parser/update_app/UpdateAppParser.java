/*
 * Fills an UpdateApp from the update-check reply by passing the text of "update", "describe" and
 * "url" elements to the matching setters, wherever those elements sit below the root. Events are
 * pulled until END_DOCUMENT, and the root element is stepped past before matching starts.
 */
package com.torbenix.parser.update_app;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 文件描述：
 *	解析更新对象
 */
public class UpdateAppParser extends AbstractBaseParser {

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
		UpdateApp updateApp = new UpdateApp();

		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			// nextTag skips leading whitespace to the root tag; the loop's next() then moves
			// beyond it.
			case XmlPullParser.START_DOCUMENT:
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				String startTag = parser.getName();
				if (startTag.equals("update")) {
					// nextText returns the element's text and leaves the parser on its end tag, so
					// the following next() moves to whatever comes after. An element that holds
					// child elements makes nextText throw.
					updateApp.setUpdate(parser.nextText());
				} else if (startTag.equals("describe")){
					updateApp.setDescribe(parser.nextText());
				} else if (startTag.equals("url")){
					updateApp.setUrl(parser.nextText());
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
		return updateApp;
	}

}
