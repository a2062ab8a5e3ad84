/*
 * Walks an XML pull-parser event stream until END_DOCUMENT and returns a SignResult holding the
 * text of the result element.
 */
package com.torbenix.parser.sign;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SignResultParser extends AbstractBaseParser {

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
		SignResult result = new SignResult();
		int eventType = pullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_TAG:

				String startTag = pullParser.getName();
				if (startTag.equals("result")) {
					// nextText leaves the parser on the END_TAG; a repeated result element
					// overwrites the earlier value.
					result.setResult(pullParser.nextText());
				} 
				break;

			case XmlPullParser.START_DOCUMENT:
				// nextTag moves onto the root start tag and the next() below steps past it, so
				// only elements inside the root are matched.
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
		return result;
	}

}
