/*
 * Walks an XML pull stream to END_DOCUMENT and copies the text of known elements into a new
 * ContactUs: logo, name, web, wap, mail, tel, fax, address, longitude and latitude. Unmatched
 * elements are skipped, and their fields keep whatever the ContactUs constructor set. Coordinates
 * are kept as text, just as they appear in the reply.
 */
package com.torbenix.parser.contact_us;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * 
 * 功能说明: 联系我们解析
 *
 */

public class ContactUsParser extends AbstractBaseParser {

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
		ContactUs contactUs = new ContactUs();
		
		int eventType = xp.getEventType();
		
		while(eventType  != xp.END_DOCUMENT){
			switch(eventType){

			case XmlPullParser.START_DOCUMENT:
				xp.nextTag();

				break;

			case XmlPullParser.START_TAG:
				String tag = xp.getName();				

				// nextText reads the element's text and leaves the parser on its end tag, so the
				// next() below moves past the whole element; an element with child elements makes
				// nextText throw.
				if(tag.equals("logo")){
					contactUs.setLogo(xp.nextText());
				}else if(tag.equals("title") || tag.equals("name")){
					contactUs.setName(xp.nextText());
				}else if(tag.equals("web")){
					contactUs.setWeb(xp.nextText());
				}else if(tag.equals("wap")){
					contactUs.setWap(xp.nextText());
				}else if(tag.equals("mail")){
					contactUs.setMail(xp.nextText());
				}else if(tag.equals("tel")){
					contactUs.setTel(xp.nextText());
				}else if(tag.equals("fax")){
					contactUs.setFax(xp.nextText());
				}else if(tag.equals("address")){
					contactUs.setAddress(xp.nextText());
				}else if(tag.equals("longitude")){
					contactUs.setLongitude(xp.nextText());
				}else if(tag.equals("latitude")){
					contactUs.setLatitude(xp.nextText());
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
		
		return contactUs;
	}

}
