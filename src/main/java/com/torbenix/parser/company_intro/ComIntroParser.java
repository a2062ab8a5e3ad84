/*
 * Walks an XML pull stream from its current event to END_DOCUMENT and fills a new ComIntro with
 * the text of any imgurl and descr elements. Other elements, text and end tags are passed over.
 * The entity is returned even when neither element appears, with that field left null.
 */
package com.torbenix.parser.company_intro;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * 
 * 功能说明: 企业介绍解析
 *
 */

public class ComIntroParser extends AbstractBaseParser {

	@Override
	public String getBackTestXML() {
		return null;
	}

	@Override
	public String getSendXML() {
		return null;
	}

	@Override
	public BaseEntity myParser(XmlPullParser xp)
			throws XmlPullParserException, IOException {
		ComIntro comIntro = new ComIntro();
		
		int eventType = xp.getEventType();
		
		while(eventType  != xp.END_DOCUMENT){
			switch(eventType){
			
			case XmlPullParser.START_DOCUMENT:
				// nextTag moves to the root start tag, and the next() at the bottom of the loop
				// then steps past it, so the root element itself is never matched, only its
				// descendants.
				xp.nextTag();
				break;
				
			case XmlPullParser.START_TAG:
				String tag = xp.getName();

				if(tag.equals("imgurl")){
					comIntro.setImgUrl(xp.nextText());
				}else if(tag.equals("descr")){
					comIntro.setDescr(xp.nextText());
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
		
		return comIntro;
	}

}
