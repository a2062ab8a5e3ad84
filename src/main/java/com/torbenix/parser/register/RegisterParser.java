/*
 * Walks the pull-parser events of a registration reply and builds a RegisterResult from the text
 * inside the result and msg elements. The entity is created when the dns start tag appears. Each
 * text event is matched against the most recent start tag, and that tag is then cleared. The
 * method returns null when no dns tag is seen.
 */
package com.torbenix.parser.register;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 注册解析器
 *
 */
public class RegisterParser extends AbstractBaseParser{
	private final String _DNS_ = "dns";
	private final String _RESULT_ = "result";
	
	@Override
	public String getBackTestXML() {
		return null;
	}

	@Override
	public String getSendXML() {
		return null;
	}

	@Override
	public BaseEntity myParser(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		int evenType;
		String tagName = "";
		RegisterResult lr = null;
		evenType = parser.getEventType();
		while (evenType != XmlPullParser.END_DOCUMENT) {
			switch (evenType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				tagName = parser.getName();
				if (_DNS_.equals(tagName)) {
					lr = new RegisterResult();
				} 
				break;
			case XmlPullParser.TEXT:
				String text = parser.getText();
				if (_RESULT_.equals(tagName)) {
					lr.setResult(text);
				}else if("msg".equals(tagName)){
					lr.setMsg(text);
				}
				// Clearing the tag means whitespace text after a closing tag, for example between
				// </result> and <msg>, cannot overwrite a value already stored.
				tagName = null;
				break;
			case XmlPullParser.END_TAG:
				parser.getName();
				
				break;
			}
			evenType = parser.next();
		}
		return lr;
	}

}
