/*
 * Reads an XML pull stream into one ShopListMap. Top-level tags such as page_num, lat and
 * company_id set list fields. A "chainStore" start tag begins a new ShopListMapItem, the
 * chainStore_ and chain_ tags that follow fill it, and the closing "chainStore" tag appends it.
 * Tags not named here store nothing.
 */
package com.torbenix.parser.style_parser_1_1.shop_list_map;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Shop_List_MapParser extends AbstractBaseParser {
	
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
		ShopListMap shopList = new ShopListMap(); 
		// The current store is null until the first "chainStore" tag. It keeps pointing at the
		// last appended store until the next one starts.
		ShopListMapItem shop = null;
		int event_type = parser.getEventType();
		while(event_type != XmlPullParser.END_DOCUMENT){
			switch(event_type){
			case XmlPullParser.START_TAG:
				String start_name = parser.getName();
				if(start_name.equals("page_num")){
					shopList.setPage_num(parser.nextText());
				}else if(start_name.equals("page_flag")){
					shopList.setPage_flag(parser.nextText());
				}else if(start_name.equals("lat")){
					shopList.setLat(parser.nextText());
				}else if(start_name.equals("lng")){
					shopList.setLng(parser.nextText());
				}else if(start_name.equals("company_id")){
					shopList.setCompany_id(parser.nextText());
				}else if(start_name.equals("showStyle")){
					shopList.setShowStyle(parser.nextText());
				}
				else if(start_name.equals("chainStore")){
					shop = new ShopListMapItem();
				}
				else if(start_name.equals("chainStore_id")){
					shop.setChainStore_id(parser.nextText());
				}else if(start_name.equals("chainStore_name")){
					shop.setChainStore_name(parser.nextText());
				}
				else if(start_name.equals("chainStore_pic")){
					shop.setChainStore_pic(parser.nextText());
				}
				else if(start_name.equals("chainStore_address")){
					shop.setChainStore_address(parser.nextText());
				}
				else if(start_name.equals("chainStore_tel")){
					shop.setChainStore_tel(parser.nextText());
				}
				else if(start_name.equals("chainStore_distance")){
					shop.setChainStore_distance(parser.nextText());
				}
				else if(start_name.equals("chainStore_short")){
					shop.setChainStore_short(parser.nextText());
				}
				else if(start_name.equals("chainStore_remark")){
					shop.setChainStore_remark(parser.nextText());
				}
				else if(start_name.equals("chain_lat")){
					shop.setChain_lat(parser.nextText());
				}else if(start_name.equals("chain_lng")){
					shop.setChain_lng(parser.nextText());
				}else if(start_name.equals("style_id")){
					shopList.setStyleId(parser.nextText());
				}
				break;
			case XmlPullParser.TEXT:
				parser.getText();
				break;
			case XmlPullParser.END_TAG:
				String end_name = parser.getName();
				if(end_name.equals("chainStore")){
					// Appends the reference, so two "chainStore" end tags with no new start
					// between them would add the same object twice.
					shopList.addShopListMapItem(shop);
				}
				break;
			case XmlPullParser.START_DOCUMENT:
				// nextTag jumps to the root start tag and the next() below moves past it, so the
				// root element is never matched here.
				parser.nextTag();
				break;
			}
			event_type = parser.next();
		}
		return shopList;
	}

}
