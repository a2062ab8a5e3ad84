/*
 * Turns an XML pull-parser event stream into a GalleryImg_VerticalList. myParser steps through
 * events until END_DOCUMENT. At each item start tag it opens a new item and fills it from the
 * child tags that follow. It appends that item at the matching item end tag. page_flag is the only
 * value stored on the list itself, and other tag names are passed over.
 */
package com.torbenix.parser.style_parser_1_1.galleryimg_vertical;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GalleryImg_VerticalParser extends AbstractBaseParser {

	@Override
	public String getBackTestXML() {
		return null;
	}

	@Override
	public String getSendXML() {
		return null;
	}

	@Override
	public BaseEntity myParser(XmlPullParser xmlPullParser)
			throws XmlPullParserException, IOException {
		GalleryImg_VerticalList list = new GalleryImg_VerticalList();
		int eventType = xmlPullParser.getEventType();
		
		GalleryImg_VerticalItem item = null;
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String firstTag = null;
			switch (eventType) {

			case XmlPullParser.START_DOCUMENT:
				// eventType is not updated here, so the next() at the loop bottom steps past the
				// first start tag, and the root element never reaches the START_TAG case.
				xmlPullParser.nextTag();
				break;
			
			case XmlPullParser.START_TAG:
				firstTag = xmlPullParser.getName();
				// Child tags must follow an item start tag, since item stays null until the first
				// one.
				if(firstTag.equals("item")) {
					item = new GalleryImg_VerticalItem();
				} 
				else if(firstTag.equals("title") || firstTag.equals("name")) {
					// nextText leaves the parser on the child's end tag, which next() then skips.
					// When both title and name appear, the later one sets the name.
					item.setName(xmlPullParser.nextText());
				} else if(firstTag.equals("img")) {
					item.setImg(xmlPullParser.nextText());
				}  else if(firstTag.equals("id")) {
					item.setId(xmlPullParser.nextText());
				} else if(firstTag.equals("item_style_id")) {
					item.setItem_style_id(xmlPullParser.nextText());
				} else if(firstTag.equals("page_flag")) {
					list.setPageFlag(xmlPullParser.nextText());
				}
				break;
				
			case XmlPullParser.TEXT:
				// The value is read and discarded, so whitespace between tags has no effect.
				xmlPullParser.getText();
				break;

			case XmlPullParser.END_TAG:
				if(xmlPullParser.getName().equals("item")) {
					// Appends the item built since the last item start tag, in document order.
					list.addGalleryImg_VerticalItem(item);
				} 
					
				break;
			}

			eventType = xmlPullParser.next();
		}
		return list;
	}

}
