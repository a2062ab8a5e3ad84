/*
 * Reads a chain-store search reply with an XmlPullParser and builds a ShopListMap in one event
 * loop. Leaf elements for paging, position, company, showStyle and style_id set fields on the map.
 * A chainStore start tag creates a new ShopListMapItem, which the following chainStore_* and
 * chain_lat/chain_lng elements fill, and the matching chainStore end tag appends that item to the
 * map. The two get*XML methods return null.
 */
package com.torbenix.parser.chain_search;

import com.torbenix.parser.style_parser_1_1.shop_list_map.ShopListMap;
import com.torbenix.parser.style_parser_1_1.shop_list_map.ShopListMapItem;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChainSearchParser extends AbstractBaseParser {

	@Override
	public String getBackTestXML() {
		return null;
	}

	@Override
	public String getSendXML() {
		return null;
	}

	@Override
	public BaseEntity myParser(XmlPullParser self) throws XmlPullParserException,
			IOException {
		// Always points at the item opened by the latest chainStore start tag, and stays null
		// until one appears.
		ShopListMap shopListMap = new ShopListMap();
		ShopListMapItem shopListMapItem = null;
		int eventType = self.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			// nextTag moves to the first start tag, and the next() at the end of the loop then
			// steps past it, so the root element's own start tag is never matched by name.
			case XmlPullParser.START_DOCUMENT:
				self.nextTag();
				break;

			case XmlPullParser.START_TAG:
				String start_tag = self.getName();
				// nextText reads an element's text and leaves the parser on its end tag, which
				// next() then skips. So the END_TAG case only sees elements whose text was not
				// read this way, such as chainStore. For example, <page_num>2</page_num> sets
				// page_num to "2" and produces no END_TAG event here. Tags matching no name are
				// passed over.
				if (start_tag.equals("page_num")) {
					shopListMap.setPage_num(self.nextText());
				} else if (start_tag.equals("page_flag")) {
					shopListMap.setPage_flag(self.nextText());
				} else if (start_tag.equals("lat")) {
					shopListMap.setLat(self.nextText());
				} else if (start_tag.equals("lng")) {
					shopListMap.setLng(self.nextText());
				} else if (start_tag.equals("company_id")) {
					shopListMap.setCompany_id(self.nextText());
				} else if (start_tag.equals("showStyle")) {
					shopListMap.setShowStyle(self.nextText());
				} else if (start_tag.equals("chainStore")) {
					shopListMapItem = new ShopListMapItem();
				} else if (start_tag.equals("chainStore_id")) {
					shopListMapItem.setChainStore_id(self.nextText());
				} else if (start_tag.equals("chainStore_name")) {
					shopListMapItem.setChainStore_name(self.nextText());
				} else if (start_tag.equals("chainStore_pic")) {
					shopListMapItem.setChainStore_pic(self.nextText());
				} else if (start_tag.equals("chainStore_address")) {
					shopListMapItem.setChainStore_address(self.nextText());
				} else if (start_tag.equals("chainStore_tel")) {
					shopListMapItem.setChainStore_tel(self.nextText());
				} else if (start_tag.equals("chainStore_distance")) {
					shopListMapItem.setChainStore_distance(self.nextText());
				} else if (start_tag.equals("chainStore_short")) {
					shopListMapItem.setChainStore_short(self.nextText());
				} else if (start_tag.equals("chainStore_remark")) {
					shopListMapItem.setChainStore_remark(self.nextText());
				} else if (start_tag.equals("chain_lat")) {
					shopListMapItem.setChain_lat(self.nextText());
				} else if (start_tag.equals("chain_lng")) {
					shopListMapItem.setChain_lng(self.nextText());
				}else if (start_tag.equals("style_id")) {
					shopListMap.setStyleId(self.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				String end_tag = self.getName();
				// The item is added at its end tag, so it already holds every field read inside
				// it. A later chainStore replaces the reference but not the object already added.
				if (end_tag.equals("chainStore")) {
					shopListMap.addShopListMapItem(shopListMapItem);
				}
				break;
			// Text that no branch reads with nextText is fetched here and dropped.
			case XmlPullParser.TEXT:
				self.getText();
				break;
			}
			eventType = self.next();
		}

		return shopListMap;
	}

}
