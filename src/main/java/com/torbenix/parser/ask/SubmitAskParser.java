/*
 * Reads a submit reply into a SubmitAsk, setting its success flag from the text of issuccess
 * elements and ignoring every other tag.
 */
package com.torbenix.parser.ask;

import com.torbenix.tool.Tool;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SubmitAskParser extends AbstractBaseParser{

   public BaseEntity myParser(XmlPullParser  parser) throws XmlPullParserException ,IOException {
      SubmitAsk  c =  new SubmitAsk();
      int eventType = parser.getEventType();
      String tag_name;
      while (eventType != XmlPullParser.END_DOCUMENT) {
          switch( eventType ) {
          case XmlPullParser.START_DOCUMENT:
              // When entered at START_DOCUMENT, nextTag moves onto the root tag and the next()
              // below steps past it, so the root is never matched.
              parser.nextTag();
              break;
          case XmlPullParser.START_TAG:
              tag_name = parser.getName();
              if(tag_name.equals("issuccess")){
            	  String temp = parser.nextText();
            	  if(!Tool.isNull(temp)){
            		  // The match ignores case: TRUE or Yes give true, while 1, no or any other
            		  // text gives false.
            		  if(temp.equalsIgnoreCase("true")||temp.equalsIgnoreCase("yes")){
            			  c.setIsSuccess(true);
            		  }else{
            			  c.setIsSuccess(false);
            		  }
            	  }else{
            		  // Every issuccess element sets the flag explicitly, so when there are
            		  // several of them the last one decides.
            		  c.setIsSuccess(false);
            	  }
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
