/*
 * Reads an address-operation reply into an OperationAddressResult, keeping only the text of result
 * elements and skipping every other tag.
 */
package com.torbenix.parser.address;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OperationAddressParser extends AbstractBaseParser{

   public BaseEntity myParser(XmlPullParser  parser) throws XmlPullParserException ,IOException {
      OperationAddressResult c =  new OperationAddressResult();
      int eventType = parser.getEventType();
      String tag_name;
      while (eventType != XmlPullParser.END_DOCUMENT) {
          switch( eventType ) {
          case XmlPullParser.START_DOCUMENT:
              // When entered at START_DOCUMENT, nextTag moves onto the root start tag and the
              // next() after the switch steps past it, so the root element's name is never
              // matched.
              parser.nextTag();
              break;
          case XmlPullParser.START_TAG:
              tag_name = parser.getName();
              if(tag_name.equals("result")){
            	  // If several result elements appear, each call overwrites the last, so the final
            	  // one wins.
            	  c.setResult(parser.nextText());
              }
              break;
          case XmlPullParser.END_TAG:
              tag_name = parser.getName();
              break;
          case XmlPullParser.TEXT:
              break;
          }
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
