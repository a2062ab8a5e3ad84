/*
 * Reads an about-us XML reply into one AboutUs by walking pull-parser events and copying element
 * text: logo, web and year go to their setters, and name or title goes to setName. Other tags are
 * passed over.
 */
package com.torbenix.parser.about_us;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AboutUsParser extends AbstractBaseParser{

   public BaseEntity myParser(XmlPullParser  parser) throws XmlPullParserException ,IOException {
      AboutUs  c =  new AboutUs();
      int eventType = parser.getEventType();
      String tag_name;
      while (eventType != XmlPullParser.END_DOCUMENT) {
          switch( eventType ) {
          case XmlPullParser.START_DOCUMENT:
              // When entered at START_DOCUMENT, nextTag lands on the root start tag and the next()
              // at the loop's foot steps past it, so the root element's name is never matched.
              parser.nextTag();
              break;
          case XmlPullParser.START_TAG:
              tag_name = parser.getName();
              if(tag_name.equals("logo")){
                 c.setLogo(parser.nextText());
              }else if(tag_name.equals("name")||tag_name.equals("title")){
                  // name and title share setName, so the later one wins:
                  // <title>A</title><name>B</name> leaves B.
                  c.setName(parser.nextText());
              }else if(tag_name.equals("web")){
                  c.setWeb(parser.nextText());
              }else if(tag_name.equals("year")){
                  c.setYear(parser.nextText());
              }
              break;
          case XmlPullParser.END_TAG:
              tag_name = parser.getName();
              break;
          case XmlPullParser.TEXT:
              break;
          }//end switch
          eventType = parser.next();
        }
       return c;
    } 

	@Override
	public String getBackTestXML() {
		return null;
	}

	@Override
	public String getSendXML() {
		return null;
	}
}
