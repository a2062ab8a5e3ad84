/*
 * Turns an XML list into a CoverFlowList by creating a CoverFlowItem at each item start tag,
 * filling it from the child tags, and appending it at the item end tag. A page_flag tag sets the
 * list's flag, but no style_id tag is read, so the list's style id stays null.
 */
package com.torbenix.parser.style_parser_1_1.coverflow;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CoverFlowParser extends AbstractBaseParser {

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
		// Null before the first item tag, so id, name, img and item_style_id are expected only
		// inside an item.
		CoverFlowItem ci = null;
		CoverFlowList cl = new CoverFlowList();
		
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
						ci = new CoverFlowItem();
					}
					else if (name.equals("id")) {
						ci.setId(xpp.nextText());
					}
					else if (name.equals("name") || name.equals("title")) {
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
					// The item is appended when it closes, so it already holds all its child
					// values; two items are added in document order.
					if (endName.equals("item")) {
						cl.addCoverFlowItem(ci);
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
