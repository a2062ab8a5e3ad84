/*
 * Parses a reply-comment answer into a ReplayComment by stepping through pull-parser events and
 * acting only on issuccess elements. Their text sets the entity's flag, and every other element is
 * stepped over. A document without issuccess leaves the flag false; with several, the last one
 * decides.
 */
package com.torbenix.parser.comment;

import com.torbenix.tool.Tool;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ReplayCommentParser extends AbstractBaseParser{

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
		ReplayComment c = new ReplayComment();
		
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
				
				if(rootname.equals("issuccess")){
					String temp = parser.nextText();
					// Matching ignores case, so TRUE or Yes mean success. Text that Tool.isNull
					// rejects, or any other word such as 1, sets false.
					if(!Tool.isNull(temp)){
						if(temp.equalsIgnoreCase("true") || temp.equalsIgnoreCase("yes"))
							c.setIsSuccess(true);
						else
							c.setIsSuccess(false);
					}else
						c.setIsSuccess(false);
				}
				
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
