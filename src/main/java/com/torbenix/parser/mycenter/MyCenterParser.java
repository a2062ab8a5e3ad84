/*
 * Fills a new MyCenterResult from a pull stream, copying the text of the order_count,
 * comment_count, ask_count and url elements and skipping everything else. The counts stay as
 * strings, exactly as the reply gives them.
 */
package com.torbenix.parser.mycenter;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * 功能说明: 我的信息解析
 *
 */
public class MyCenterParser extends AbstractBaseParser {
	
	@Override
	public String getBackTestXML() {
		return null;
	}
	
	@Override
	public String getSendXML() {
		return null;
	}
	
	@Override
	public BaseEntity myParser(XmlPullParser xp) throws XmlPullParserException, IOException {
		MyCenterResult myCenter = new MyCenterResult();
		
		int eventType = xp.getEventType();
		
		while(eventType  != xp.END_DOCUMENT){
			switch(eventType){
			
			case XmlPullParser.START_DOCUMENT:
				// Jumps to the root start tag; the next() at the end of the loop then steps past
				// it, so only elements below the root are checked.
				xp.nextTag();

				break;
				
			case XmlPullParser.START_TAG:
				String tag = xp.getName();
				
				if(tag.equals("order_count")){
					myCenter.setOrderCount(xp.nextText());
				}else if(tag.equals("comment_count")){
					myCenter.setCommentCount(xp.nextText());
				}else if(tag.equals("ask_count")){
					myCenter.setAskCount(xp.nextText());
				}else if (tag.equals("url")){
					myCenter.setUrl(xp.nextText());
				}
				break;
				
			case XmlPullParser.TEXT:
				xp.getText();
				break;
				
			case XmlPullParser.END_TAG:
				xp.getName();
				break;
			}
			eventType = xp.next();
		}
		return myCenter;
	}
	
}
