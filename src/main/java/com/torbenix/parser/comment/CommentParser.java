/*
 * Reads a comment reply into a Comment by stepping through pull-parser events and copying the text
 * of each url element into it. Other elements are passed over. If url appears more than once, the
 * last one wins.
 */
package com.torbenix.parser.comment;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/******
 * 评论解析
 */
public class CommentParser extends AbstractBaseParser{

	@Override
	public String getBackTestXML() {
		return null;
	}

	@Override
	public String getSendXML() {
		return null;
	}

	@Override
	public BaseEntity myParser(XmlPullParser parser) throws XmlPullParserException, IOException {
		Comment c = new Comment();
		
		int event = parser.getEventType();  //发生事件的类型
		while(event!=XmlPullParser.END_DOCUMENT)
		{
			switch (event)
			{
			case XmlPullParser.START_DOCUMENT:
				parser.nextTag();
				break;
				
			case XmlPullParser.START_TAG:
				String rootname = parser.getName();
				// nextText reads the url text and leaves the parser on its end tag, which the
				// following next() steps past.
				if(rootname.equals("url"))
					c.setUrl(parser.nextText());
				
				break;
				
			case XmlPullParser.END_TAG:
				parser.getName();
				break;
				
			case XmlPullParser.TEXT:
				parser.getText();
				break;
			}
			event = parser.next();
		}
		return c;
	}
}
