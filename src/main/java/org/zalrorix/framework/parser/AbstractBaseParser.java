/*
 * Base of the reply parsers: parser sets up a pull parser on the text and lets the subclass's
 * myParser build the entity. Every failure comes back as an ErrorCode rather than as an exception.
 */
package org.zalrorix.framework.parser;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.zalrorix.framework.constant.Constant;
import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;

/**
 * Reads a reply with a pull parser. A null text gives the ErrorCode NULLEXCEPTION and text that
 * can't be parsed gives PARSEREXCEPTION.
 */
public abstract class AbstractBaseParser {

	public BaseEntity parser(String xml) {
		if (xml == null) {
			return new ErrorCode(Constant.NULLEXCEPTION.getBytes());
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			return myParser(parser);
		} catch (XmlPullParserException e) {
			return new ErrorCode(Constant.PARSEREXCEPTION.getBytes());
		} catch (IOException e) {
			return new ErrorCode(Constant.PARSEREXCEPTION.getBytes());
		} catch (RuntimeException e) {
			return new ErrorCode(Constant.PARSEREXCEPTION.getBytes());
		}
	}

	public abstract BaseEntity myParser(XmlPullParser parser)
			throws XmlPullParserException, IOException;

	public abstract String getBackTestXML();

	public abstract String getSendXML();
}
