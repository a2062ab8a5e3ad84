/*
 * Builds a GalleryList_RadioGroup from XML pull events. The up_item, down_item and category_item
 * start tags each create a fresh object, which the later child tags fill, and each object is
 * appended at its end tag. isUpItem routes the shared tags id, item_style_id, title and name.
 * Image tags are routed by name. The description, price, time, status and type tags always go to
 * the current downItem. style_id and page_flag are stored on the list wherever they appear.
 */
package com.torbenix.parser.style_parser_1_1.gallerylist_radiogroup;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GalleryList_RadioGroupParse extends AbstractBaseParser{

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
		GalleryList_RadioGroup list = new GalleryList_RadioGroup();
		int eventType = xmlPullParser.getEventType();
		
		UpItem upItem = null;
		DownItem downItem = null;
		CategoryItem catItem = null;
		// Starts false, so shared tags before any item go to downItem, which must then already
		// exist.
		boolean isUpItem = false;
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String firstTag = null;
			switch (eventType) {

			case XmlPullParser.START_DOCUMENT:
				// eventType is left unchanged, so the next() at the loop bottom skips the root
				// start tag.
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
 					// With upItem cleared, an img_up met after this point is ignored until the
 					// next up_item.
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
					// img_up and img_down use null checks rather than isUpItem, so an image tag
					// with no matching item open is dropped.
					if(upItem != null) {
						upItem.setImg(xmlPullParser.nextText());
					}
				} else if (firstTag.equals("img_down")) {
					if(downItem != null) {
						downItem.setImg(xmlPullParser.nextText());
					}
				} else if(firstTag.equals("title") || firstTag.equals("name")) {
					if(isUpItem) {
						upItem.setName(xmlPullParser.nextText());
					} else {
						downItem.setName(xmlPullParser.nextText());
					}
					
				} else if(firstTag.equals("style_id")) {
					list.setStyleId(xmlPullParser.nextText());
				} else if(firstTag.equals("category_item")) {
					// category_id and category_name always fill the most recent category_item, so
					// they must come after one. catItem is null before that.
					catItem = new CategoryItem();
				} else if(firstTag.equals("category_id")) {
					catItem.setId(xmlPullParser.nextText());
				} else if(firstTag.equals("category_name")) {
					catItem.setName(xmlPullParser.nextText());
				} else if(firstTag.equals("page_flag")) {
					list.setPageFlag(xmlPullParser.nextText());
				} else if(firstTag.equals("descr")) {
					// These down-item-only tags ignore isUpItem. A descr inside an up_item still
					// writes to the last downItem created.
					downItem.setContent(xmlPullParser.nextText());
				} else if(firstTag.equals("price")) {
					downItem.setNowPrice(xmlPullParser.nextText());
				} else if(firstTag.equals("original_price")) {
					downItem.setOriginalPrice(xmlPullParser.nextText());
				} else if(firstTag.equals("start_time")) {
					downItem.setStartTime(xmlPullParser.nextText());
				} else if(firstTag.equals("end_time")) {
					downItem.setEndTime(xmlPullParser.nextText());
				} else if(firstTag.equals("status_descr")) {
					downItem.setProState(xmlPullParser.nextText());
				} else if(firstTag.equals("product_type")) {
					downItem.setProductType(xmlPullParser.nextText());
				}
				break;
				
			case XmlPullParser.TEXT:
				// The text is read and thrown away, so whitespace between tags changes nothing.
				xmlPullParser.getText();
				break;
				
			case XmlPullParser.END_TAG:
				// Appends the current reference. Because each start tag makes a new object, every
				// entry added is a distinct instance, unless an end tag repeats without a new
				// start tag.
				if(xmlPullParser.getName().equals("up_item")) {
					list.addUpItem(upItem);
				} else if(xmlPullParser.getName().equals("down_item")) {
					list.addDownItem(downItem);
				} else if(xmlPullParser.getName().equals("category_item")) {
					list.addCategoryItem(catItem);
				}
			}
			
			eventType = xmlPullParser.next();
		}
		return list;
	}

}
