/*
 * Turns an address-list reply into a GetAddressListResult holding one AddressFlag per
 * deliveryAddress element, in document order. A deliveryAddress start tag opens a new AddressFlag
 * in item. The leaf tags inside it fill its fields from their text, and the matching end tag
 * appends it to the result.
 */
package com.torbenix.parser.address;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetAddressListParser extends AbstractBaseParser{

   public BaseEntity myParser(XmlPullParser  parser) throws XmlPullParserException ,IOException {
      GetAddressListResult  c =  new GetAddressListResult();
      // item is null until the first deliveryAddress opens, so field tags are expected only inside
      // one.
      AddressFlag item = null;
      int eventType = parser.getEventType();
      String tag_name;
      while (eventType != XmlPullParser.END_DOCUMENT) {
          switch( eventType ) {
          case XmlPullParser.START_DOCUMENT:
              parser.nextTag();
              break;
          case XmlPullParser.START_TAG:
              tag_name = parser.getName();
              if(tag_name.equals("deliveryAddress")){
            	  item = new AddressFlag();
              }else if(tag_name.equals("addressee")){
            	  // nextText leaves the parser on this element's end tag, and the next() below
            	  // moves past it, so leaf end tags never reach the END_TAG case.
            	  item.setPerson(parser.nextText());
              }else if(tag_name.equals("address")){
            	  item.setAddress(parser.nextText());
              }else if(tag_name.equals("postCode")){
            	  item.setPost(parser.nextText());
              }else if(tag_name.equals("phoneNum")){
            	  item.setTel(parser.nextText());
              }else if(tag_name.equals("email")){
            	  item.setMail(parser.nextText());
              }else if(tag_name.equals("id")){
            	  item.setCurrentId(parser.nextText());
              }
              break;
          case XmlPullParser.END_TAG:
              tag_name = parser.getName();
              // Only the deliveryAddress end tag matters here; with no such elements the result's
              // list stays empty.
              if(tag_name.equals("deliveryAddress")){
            	     c.addAddressFlagVec(item);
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
