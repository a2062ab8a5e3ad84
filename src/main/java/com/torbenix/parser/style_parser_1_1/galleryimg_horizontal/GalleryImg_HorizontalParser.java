/*
 * Turns an XML list into a GalleryImg_HorizontalList. An item start tag creates a new item, its
 * id, name or title, img and item_style_id tags fill it, and the item end tag appends it. A
 * page_flag tag sets the list's flag, but no style_id tag is read, so the list's style id stays
 * null.
 */
package com.torbenix.parser.style_parser_1_1.galleryimg_horizontal;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GalleryImg_HorizontalParser extends AbstractBaseParser {

	@Override
	public String getBackTestXML() {
		return null;
	}

	@Override
	public String getSendXML() {
		return null;
	}

	@Override
	public BaseEntity myParser(XmlPullParser xpp) throws XmlPullParserException, IOException {
		// Null before the first item tag, so item fields must appear inside an item.
		GalleryImg_HorizontalItem ci = null;
		GalleryImg_HorizontalList cl = new GalleryImg_HorizontalList();
		
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// skips ahead to the root tag, which is then passed over
					xpp.nextTag();
					break;
				case XmlPullParser.START_TAG:
					String name = xpp.getName();
					if (name.equals("item")) {
						ci = new GalleryImg_HorizontalItem();
					}
					else if (name.equals("id")) {
						ci.setId(xpp.nextText());
					}
					else if (name.equals("name") || name.equals("title")) {
						// Either name or title fills the name, and if both appear the later one
						// wins.
						ci.setName(xpp.nextText());
					}
					else if (name.equals("img")) {
						ci.setImg(xpp.nextText());
					}
					else if (name.equals("item_style_id")) {
						ci.setItem_style_id(xpp.nextText());
					}
					else if (name.equals("page_flag")) {
						cl.setPageFlag(xpp.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					String endName = xpp.getName();
					if (endName.equals("item")) {
						cl.addGalleryImg_HorizontalItem(ci);
					}
					break;
				case XmlPullParser.TEXT:
					String text = xpp.getText();
					break;
			}
			
			eventType = xpp.next();
		}
		
		return cl;
	}
}
