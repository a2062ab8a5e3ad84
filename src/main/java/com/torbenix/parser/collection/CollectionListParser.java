/*
 * Turns a collection-list XML response into a CollectionList by stepping through pull-parser
 * events one at a time. A START_TAG named item starts a new CollectionItem, held in a local
 * variable. The field tags that follow fill that item through its setters. The matching item
 * END_TAG appends it to the list. The parse expects each field tag to sit inside an item element.
 */
package com.torbenix.parser.collection;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CollectionListParser extends AbstractBaseParser{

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
		CollectionList list = new CollectionList();
		CollectionItem item = null;
		
		int event = parser.getEventType();  //发生事件的类型
		while(event!=XmlPullParser.END_DOCUMENT)
		{
			switch (event)
			{
			case XmlPullParser.START_DOCUMENT:
				// nextTag moves to the root start tag, and the loop's next() then steps past it,
				// so the root element's own name is never examined.
				parser.nextTag();
				break;
				
			case XmlPullParser.START_TAG:
				String startTag = parser.getName();
				// Both name and title fill the name field. nextText consumes each field's text and
				// end tag, so field END_TAG events never reach the loop.
				if(startTag.equals("item"))
					item = new CollectionItem();
				else if(startTag.equals("id"))
					item.setId(parser.nextText());
				else if(startTag.equals("name") || startTag.equals("title"))
					item.setName(parser.nextText());
				else if(startTag.equals("img"))
					item.setImg(parser.nextText());
				else if(startTag.equals("id"))
					item.setId(parser.nextText());
				else if(startTag.equals("descr"))
					item.setContent(parser.nextText());
				else if(startTag.equals("item_style_id"))
					item.setItem_style_id(parser.nextText());
				else if(startTag.equals("product_type"))
					item.setProduct_type(parser.nextText());
				else if(startTag.equals("price"))
					item.setPrice(parser.nextText());
				else if(startTag.equals("original_price"))
					item.setOriginal_price(parser.nextText());
				else if(startTag.equals("start_time"))
					item.setStart_time(parser.nextText());
				else if(startTag.equals("status"))
					item.setStatus(parser.nextText());
				else if(startTag.equals("status_descr"))
					item.setStatus_descr(parser.nextText());
				else if(startTag.equals("end_time"))
					item.setEnd_time(parser.nextText());
				
				break;
				
			case XmlPullParser.END_TAG:
				// Only the item end tag commits the current item, so an item whose close tag never
				// comes is not added.
				if(parser.getName().equals("item"))
					list.addCollectionItem(item);
				break;
				
			case XmlPullParser.TEXT:
				parser.getText();
				break;
			}
			
			event = parser.next();
		}	
		return list;
	}

}
