/*
 * Walks the pull-parser events of a password-recovery reply into a Resetpwd_Email holding the text
 * of the result element. The entity is made at the dns start tag, and text is matched against the
 * latest start tag. The method returns null when no dns tag is seen.
 */
package com.torbenix.parser.resetpwd_email;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 找回密码解析器
 */
public class Resetpwd_EmailParser extends AbstractBaseParser{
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
		Resetpwd_Email lr = null;
		evenType = parser.getEventType();
		while (evenType != XmlPullParser.END_DOCUMENT) {
			switch (evenType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				tagName = parser.getName();
				if (_DNS_.equals(tagName)) {
					lr = new Resetpwd_Email();
				} 
				break;
			case XmlPullParser.TEXT:
				String text = parser.getText();
				if (_RESULT_.equals(tagName)) {
					lr.setResult(text);
				}
				// Clearing the tag after the first text event keeps whitespace between elements
				// from replacing the stored result.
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
