/*
 * Turns a keyword-list reply into a SearchKeyList. An item start tag begins a new SearchKeyItem, a
 * keyword element fills its keyword, and the item's end tag adds it to the list. A reply with no
 * items yields an empty list, not null.
 */
package com.torbenix.parser.search;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 搜索关键字列表解析器
 */
public class SearchKeyListParser  extends AbstractBaseParser {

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
		SearchKeyItem item = null;
		SearchKeyList list = new SearchKeyList();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// nextTag moves to the root start tag, and the loop's next() then steps past it,
				// so the root element never reaches the START_TAG case.
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				String nodeName = parser.getName();
				if(nodeName.equals("item")){
					item = new SearchKeyItem();
				}else if(nodeName.equals("keyword")){
					// nextText reads the element text and leaves the parser on the keyword end
					// tag; an empty element gives an empty string.
					item.setKeyword(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("item")) {
					// The current item object is appended at each item end tag and stays
					// referenced until the next item start tag replaces it.
					list.addSearchKeyItem(item);
				}
				break;
			case XmlPullParser.TEXT:
				parser.getText();
				break;
			} 
			eventType = parser.next();
		}
		return list;
	}
}
