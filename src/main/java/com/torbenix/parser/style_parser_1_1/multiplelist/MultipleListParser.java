/*
 * Turns one pull-parser event stream into a MultipleList. An item start tag opens a new current
 * item, and the name, image, id, description, price, time and status tags fill it. The item end
 * tag appends that item to the list. page_flag and style_id are stored on the list itself wherever
 * they occur, even inside an item.
 */
package com.torbenix.parser.style_parser_1_1.multiplelist;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MultipleListParser extends AbstractBaseParser {

	@Override
	public String getBackTestXML() {
		return null;
	}

	@Override
	public String getSendXML() {
		return null;
	}

	@Override
	public BaseEntity myParser(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		MultipleList multiplelist = new MultipleList();
		MultipleItem mul = null;
		int eventType = parser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT){
			
			switch(eventType){
			case XmlPullParser.START_DOCUMENT:{
				// Jumps to the root start tag, which the trailing next() then passes, so the root
				// is never matched below.
				parser.nextTag();
				break;
			}
			case XmlPullParser.START_TAG:{
				String tagname = parser.getName();
				if(tagname.equals("page_flag")){
					multiplelist.setPageFlag(parser.nextText());
					break;
				}
				if(tagname.equals("item")){
					mul = new MultipleItem();
					break;
				}
				// Both tags feed setName, so an item carrying title and then name keeps the name
				// text, the later of the two.
				if(tagname.equals("title")||tagname.equals("name")){
					// An item start tag must come first, because the current item is null until
					// then.
					mul.setName(parser.nextText());
					break;
				}
				if(tagname.equals("img")){
					mul.setImg(parser.nextText());
					break;
				}
				if(tagname.equals("id")){
					mul.setId(parser.nextText());
					break;
				}
				if(tagname.equals("descr")){
					// The descr text is stored as the item's content.
					mul.setContent(parser.nextText());
					break;
				}
				if(tagname.equals("item_style_id")){
					mul.setItem_style_id(parser.nextText());
					break;
				}
				if(tagname.equals("product_type")){
					mul.setProduct_type(parser.nextText());
					break;
				}
				if(tagname.equals("price")){
					mul.setPrice(parser.nextText());
					break;
				}
				if(tagname.equals("original_price")){
					mul.setOriginal_price(parser.nextText());
					break;
				}
				if(tagname.equals("start_time")){
					mul.setStart_time(parser.nextText());
					break;
				}
				if(tagname.equals("status")){
					mul.setStatus(parser.nextText());
					break;
				}
				if(tagname.equals("status_descr")){
					mul.setStatus_descr(parser.nextText());
					break;
				}
				if(tagname.equals("end_time")){
					mul.setEnd_time(parser.nextText());
					break;
				}
				if(tagname.equals("style_id")){
					multiplelist.setStyleId(parser.nextText());
					break;
				}
				
				break;
			}
			case XmlPullParser.TEXT:{
				parser.getText();
				break;
				
			}
			case XmlPullParser.END_TAG:{
				String tagname = parser.getName();
				// Appends the object reference itself. The next item start tag points the local
				// variable at a new object rather than reusing this one.
				if(tagname.equals("item")){
					multiplelist.addMultipleItem(mul);
				}
				break;
				
			}
			default:
				break;
		}
		eventType = parser.next();
		}
		return multiplelist;
	}

}
