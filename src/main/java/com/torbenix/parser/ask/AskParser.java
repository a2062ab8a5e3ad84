/*
 * Parses an ask-list reply into an AskList. Each item start tag opens a fresh AskItem, and the id,
 * data_id, data_name, content, content_time, answer, answer_time and tel leaf tags fill it. The
 * item end tag then appends it to the list, while page_flag goes onto the list itself.
 */
package com.torbenix.parser.ask;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AskParser extends AbstractBaseParser{

   public BaseEntity myParser(XmlPullParser  parser) throws XmlPullParserException ,IOException {
      AskList  c =  new AskList();
      // item stays null until the first item start tag, so item fields are expected only inside an
      // item element.
      AskItem item = null;
      int eventType = parser.getEventType();
      String tag_name;
      while (eventType != XmlPullParser.END_DOCUMENT) {
          switch( eventType ) {
          case XmlPullParser.START_DOCUMENT:
              // When entered at START_DOCUMENT, nextTag lands on the root start tag and the next()
              // after the switch steps past it, so the root name is never compared.
              parser.nextTag();
              break;
          case XmlPullParser.START_TAG:
              tag_name = parser.getName();
              if(tag_name.equals("item")){
            	  item = new AskItem();
              }else if(tag_name.equals("id")){
            	  item.setId( parser.nextText());
              }else if(tag_name.equals("data_id")){
            	  item.setDataId( parser.nextText());
              }else if(tag_name.equals("data_name")){
            	  item.setDataName( parser.nextText());
              }else if(tag_name.equals("content")){
            	  item.setContent( parser.nextText());
              }else if(tag_name.equals("content_time")){
            	  item.setContentTime( parser.nextText());
              }else if(tag_name.equals("answer")){
            	  item.setAnswer( parser.nextText());
              }else if(tag_name.equals("answer_time")){
            	  item.setAnswerTime( parser.nextText());
              }else if(tag_name.equals("page_flag")){
            	  // page_flag is read wherever it appears, inside or outside an item.
            	  c.setPageFlag( parser.nextText() );
              }else if(tag_name.equals("tel")){
            	  item.setTel(parser.nextText());
              }
              break;
          case XmlPullParser.END_TAG:
              tag_name = parser.getName();
              if(tag_name.equals("item")){
            	  c.addAskItem(item);
              }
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
