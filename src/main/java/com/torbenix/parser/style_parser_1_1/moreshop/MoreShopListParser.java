/*
 * Walks a pull-parser event stream once and builds a MoreShopList from it. A shop_item start tag
 * begins a new current item, and the shop_ field tags fill that item from their text. The
 * shop_item end tag appends the item to the list. Nothing here sets the list's style id or page
 * flag.
 */
package com.torbenix.parser.style_parser_1_1.moreshop;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MoreShopListParser extends AbstractBaseParser{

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
		MoreShopList more_shop_list = new MoreShopList();
		MoreShopItem more_shop_item = null;
		int eventType = parser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT){
			
			switch(eventType){
			case XmlPullParser.START_DOCUMENT:{
				// Moves to the root start tag, and the next() at the bottom of the loop then steps
				// past it, so the root element never reaches the START_TAG case.
				parser.nextTag();
				break;
			}
			case XmlPullParser.START_TAG:{
				String tagname = parser.getName();
				if(tagname.equals("shop_item")){
					more_shop_item = new MoreShopItem();
					break;
				}
				// Field tags rely on an enclosing shop_item start tag having run first, since the
				// current item starts out null.
				if(tagname.equals("shop_name")){
					// nextText stops on this tag's end tag, which next() then skips, so only
					// shop_item end tags reach END_TAG.
					more_shop_item.setName(parser.nextText());
					break;
				}
				if(tagname.equals("shop_tel")){
					more_shop_item.setTel(parser.nextText());
					break;
				}
				if(tagname.equals("shop_address")){
					more_shop_item.setAddress(parser.nextText());
					break;
				}
				if(tagname.equals("shop_latitude")){
					more_shop_item.setLatitude(parser.nextText());
					break;
				}
				if(tagname.equals("shop_longitude")){
					more_shop_item.setLongitude(parser.nextText());
					break;
				}
				
				break;
			}
			case XmlPullParser.TEXT:{
				parser.getText();
				break;
				
			}
			case XmlPullParser.END_TAG:{
				String tagname = parser.getName();
				if(tagname.equals("shop_item")){
					more_shop_list.addVec_shop(more_shop_item);
				}
				break;
				
			}
			default:
				break;
		}
		eventType = parser.next();
		}
		return more_shop_list;
	}

}
