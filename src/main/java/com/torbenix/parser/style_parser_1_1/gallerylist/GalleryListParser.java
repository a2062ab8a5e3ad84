/*
 * Builds a GalleryList from XML pull events. An up_item or down_item start tag creates a fresh
 * item and sets isUpItem. That flag decides which item receives the shared child tags id,
 * item_style_id, title and name. The image tags are routed by their own names instead. Each item
 * is appended at its end tag, and style_id is stored on the list.
 */
package com.torbenix.parser.style_parser_1_1.gallerylist;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GalleryListParser extends AbstractBaseParser{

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
		GalleryList list = new GalleryList();
		int eventType = xmlPullParser.getEventType();
		
		UpItem upItem = null;
		DownItem downItem = null;
		// Starts false, so shared child tags seen before any item start tag are routed to
		// downItem.
		boolean isUpItem = false;
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String firstTag = null;
			switch (eventType) {

			case XmlPullParser.START_DOCUMENT:
				xmlPullParser.nextTag();
				break;
				
			case XmlPullParser.START_TAG:
				firstTag = xmlPullParser.getName();
				if (firstTag.equals("up_item")) {
					upItem = new UpItem();
					isUpItem = true;
 				} else if(firstTag.equals("down_item")) {
 					downItem = new DownItem();
 					isUpItem = false;
 					// Clearing upItem means a later img_up outside an up_item is dropped by the
 					// null check below.
 					upItem = null;
				} else if (firstTag.equals("id")) {
					if(isUpItem) {
						upItem.setId(xmlPullParser.nextText());
					} else {
						downItem.setId(xmlPullParser.nextText());
					}
				} else if(firstTag.equals("item_style_id")) {
					if(isUpItem) {
						upItem.setItem_style_id(xmlPullParser.nextText());
					} else {
						downItem.setItem_style_id(xmlPullParser.nextText());
					}
				} else if(firstTag.equals("img_up") ) {
					// Image tags ignore isUpItem. For example, img_down inside an up_item still
					// sets the image of the most recent downItem, if one exists.
					if(upItem != null) {
						upItem.setImg(xmlPullParser.nextText());
					}
				} else if (firstTag.equals("img_down")) {
					if(downItem != null) {
						downItem.setImg(xmlPullParser.nextText());
					}
				} else if(firstTag.equals("title") || firstTag.equals("name")) {
					// title and name both set the name, so whichever comes last wins.
					if(isUpItem) {
						upItem.setName(xmlPullParser.nextText());
					} else {
						downItem.setName(xmlPullParser.nextText());
					}
					
				} else if(firstTag.equals("style_id")) {
					list.setStyleId(xmlPullParser.nextText());
				}
				break;
				
			case XmlPullParser.TEXT:
				xmlPullParser.getText();
				break;
				
			case XmlPullParser.END_TAG:
				// Appends the current object reference. upItem stays set after its end tag, so
				// only a new up_item or down_item start tag replaces or clears it.
				if(xmlPullParser.getName().equals("up_item")) {
					list.addUpItem(upItem);
				} else if(xmlPullParser.getName().equals("down_item")) {
					list.addDownItem(downItem);
				}
			}
			
			eventType = xmlPullParser.next();
		}
		return list;
	}

}
