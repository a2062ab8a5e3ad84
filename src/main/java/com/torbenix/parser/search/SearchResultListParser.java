/*
 * Turns a search-results reply into a SearchResultList. Each item start tag begins a new
 * SearchResultItem. The item's child elements are routed to its setters by tag name, and the item
 * is appended to the list at its end tag. The style_id, page_flag and pid tags go to the list
 * itself. An empty reply yields an empty list.
 */
package com.torbenix.parser.search;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *  搜索结果列表解析器
 */
public class SearchResultListParser  extends AbstractBaseParser {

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
		SearchResultItem item = null;
		SearchResultList list = new SearchResultList();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// nextTag jumps to the root start tag and the following next() passes it, so the
				// root never enters the START_TAG case.
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				String nodeName = parser.getName();
				if(nodeName.equals("item")){
					item = new SearchResultItem();
				}else if(nodeName.equals("id")){
					// nextText returns the element's text and leaves the parser on that element's
					// end tag, so the END_TAG case below sees only end tags of elements not read
					// this way.
					item.setId(parser.nextText());
				}else if(nodeName.equals("title")||nodeName.equals("name")){
					item.setName(parser.nextText());
				}else if(nodeName.equals("img")){
					item.setImg(parser.nextText());
				}else if(nodeName.equals("id")){
					item.setId(parser.nextText());
				}else if(nodeName.equals("descr")){
					item.setContent(parser.nextText());
				}else if(nodeName.equals("item_style_id")){
					item.setItem_style_id(parser.nextText());
				}else if(nodeName.equals("product_type")){
					item.setProduct_type(parser.nextText());
				}else if(nodeName.equals("price")){
					item.setPrice(parser.nextText());
				}else if(nodeName.equals("original_price")){
					item.setOriginal_price(parser.nextText());
				}else if(nodeName.equals("start_time")){
					item.setStart_time(parser.nextText());
				}else if(nodeName.equals("status")){
					item.setStatus(parser.nextText());
				}else if(nodeName.equals("status_descr")){
					item.setStatus_descr(parser.nextText());
				}else if(nodeName.equals("end_time")){
					item.setEnd_time(parser.nextText());
				}else if(nodeName.equals("style_id")){
					// List-level tags are stored on the list wherever they appear, inside or
					// outside an item; a repeated tag keeps its last value.
					list.setStyleId(parser.nextText());
				}else if(nodeName.equals("page_flag")){
					list.setPage_flag(parser.nextText());
				}else if(nodeName.equals("pid")){
					// the pid under which business_1.1 serves the further pages
					list.setPid(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("item")) {
					// The same item reference stays current until the next item start tag, and it
					// is appended at each item end tag.
					list.addSearchResultItem(item);
				}
				break;
			case XmlPullParser.TEXT:
				// Text events are ignored here because element values are pulled with nextText.
				parser.getText();
				break;
			} 
			eventType = parser.next();
		}
		return list;
	}

}
