/*
 * Reads a pull-parser event stream into a NewsAndAtlasList. The item start tag creates a fresh
 * current item, and title or name, img, id, content and item_style_id fill it. The item end tag
 * appends that item to the list, while page_flag and style_id go to the list itself.
 */
package com.torbenix.parser.style_parser_1_1.news_atlas;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NewsAndAtlasParser extends AbstractBaseParser {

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
		NewsAndAtlasList list = new NewsAndAtlasList();
		NewsAndAtlasItem item = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT: {
				// Positions on the root start tag, and the loop's closing next() steps over it, so
				// the root never reaches the START_TAG case.
				parser.nextTag();
				break;
			}
			case XmlPullParser.START_TAG: {
				String tagname = parser.getName();
				if (tagname.equals("item")) {
					item = new NewsAndAtlasItem();
					break;
				}
				// Either tag sets the name, so when both appear in one item the later one wins.
				if (tagname.equals("title") || tagname.equals("name")) {
					// This needs an item start tag beforehand, as the current item is null until
					// then.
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
				if (tagname.equals("content")) {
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
					list.addNewsAndAtlasItem(item);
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
