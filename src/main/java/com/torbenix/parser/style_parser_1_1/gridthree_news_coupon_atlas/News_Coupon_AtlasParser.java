package com.torbenix.parser.style_parser_1_1.gridthree_news_coupon_atlas;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class News_Coupon_AtlasParser extends AbstractBaseParser {

	@Override
	public String getBackTestXML() {
		return null;
	}
	@Override
	public String getSendXML() {
		return null;
	}

	@Override
	public BaseEntity myParser(XmlPullParser parser) throws XmlPullParserException, IOException {
		News_Coupon_AtlasList	 news_Atlas_CouponList = new News_Coupon_AtlasList();
		News_Coupon_AtlasItem news_Atlas_CouponItem = null;
		String name = null;
		int 	evenTyPe 		= parser.getEventType();
		while(evenTyPe != XmlPullParser.END_DOCUMENT) {
			
			switch (evenTyPe) {
			case XmlPullParser.START_DOCUMENT:
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals("item")) {
					news_Atlas_CouponItem = new News_Coupon_AtlasItem();
				} else if (name.equals("id")) {
					news_Atlas_CouponItem.setId(parser.nextText());
				}else if(name.equals("img")){
					news_Atlas_CouponItem.setImg(parser.nextText());
				}else if(name.equals("title") || name.equals("name")){
					news_Atlas_CouponItem.setName(parser.nextText());
				}else if("item_style_id".equals(name)){
					news_Atlas_CouponItem.setItem_style_id(parser.nextText());
				}else if(name.equals("style_id")){
					news_Atlas_CouponList.setStyleId(parser.nextText());
				}else if (name.equals("page_flag")) {
					news_Atlas_CouponList.setPageFlag(parser.nextText());
				}
				break;
			case XmlPullParser.TEXT:
				name = parser.getText();
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				// Only the item end tag does work here: child end tags are already consumed by
				// nextText, and other end tags are ignored.
				if (name.equals("item")) {
					news_Atlas_CouponList.addNews_Coupon_AtlasItem(news_Atlas_CouponItem);
				}

				break;
			default:
				break;
			}
			
			evenTyPe= parser.next();
			
		}
		
		return news_Atlas_CouponList;
	}

}
