/*
 * Converts one pull-parser event stream into a ProductAndCommonList. An item start tag opens a new
 * current item, and title or name, img, id, price, descr and item_style_id fill it. The item end
 * tag appends that item to the list. page_flag and style_id are set on the list even when found
 * inside an item.
 */
package com.torbenix.parser.style_parser_1_1.product_common;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProductAndCommonParser extends AbstractBaseParser {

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
		ProductAndCommonList list = new ProductAndCommonList();
		ProductAndCommonItem item = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT: {
				// Lands on the root start tag, and the loop's trailing next() passes it, so the
				// root element is never matched below.
				parser.nextTag();
				break;
			}
			case XmlPullParser.START_TAG: {
				String tagname = parser.getName();
				if (tagname.equals("item")) {
					item = new ProductAndCommonItem();
					break;
				}
				if (tagname.equals("title") || tagname.equals("name")) {
					// This requires a preceding item start tag, since the current item is null
					// before the first one. When both title and name appear, the later text is
					// kept.
					item.setName(parser.nextText());
					break;
				}
				if (tagname.equals("img")) {
					item.setImg(parser.nextText());
					break;
				}
				if (tagname.equals("id")) {
					item.setId(parser.nextText());
					break;
				}
				if (tagname.equals("price")) {
					item.setPrice(parser.nextText());
					break;
				}
				if (tagname.equals("descr")) {
					// The descr text is stored through setContent.
					item.setContent(parser.nextText());
					break;
				}
				if (tagname.equals("item_style_id")) {
					item.setItem_style_id(parser.nextText());
					break;
				}
				if (tagname.equals("page_flag")) {
					list.setPageFlag(parser.nextText());
					break;
				}
				if (tagname.equals("style_id")) {
					list.setStyleId(parser.nextText());
					break;
				}
				break;
			}
			case XmlPullParser.TEXT: {
				parser.getText();
				break;

			}
			case XmlPullParser.END_TAG: {
				String tagname = parser.getName();
				if (tagname.equals("item")) {
					list.addProductAndCommonItem(item);
				}
				break;

			}
			default:
				break;
			}
			eventType = parser.next();
		}
		return list;
	}

}
