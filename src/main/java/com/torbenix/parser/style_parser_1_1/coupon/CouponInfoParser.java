/*
 * Builds one CouponInfo from XML, copying the text of known tags into its fields and gathering
 * shop entries into it. A shop_item start tag opens a fresh ShopItem in the local si, its shop_*
 * child tags fill that object, and the shop_item end tag appends it, so shops are added in
 * document order. If a tag repeats, the later value replaces the earlier one.
 */
package com.torbenix.parser.style_parser_1_1.coupon;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CouponInfoParser extends AbstractBaseParser {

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
		CouponInfo info = new CouponInfo();
		
		// Holds the shop being filled; it is null until the first shop_item tag, so shop_name,
		// shop_tel and the other shop_* tags are expected only inside a shop_item.
		ShopItem si = null;
		
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// skips ahead to the root tag, which is then passed over
					xpp.nextTag();
					break;
				case XmlPullParser.START_TAG:
					String name = xpp.getName();
					if (name.equals("id")) {
						info.setId(xpp.nextText());
					}
					else if (name.equals("name") || name.equals("title")) {
						info.setName(xpp.nextText());
					}
					else if (name.equals("img1")) {
						info.setImg(xpp.nextText());
					}
					else if (name.equals("descr")) {
						info.setText(xpp.nextText());
					}
					else if (name.equals("remark")) {
						info.setRemark(xpp.nextText());
					}
					else if (name.equals("end_time")) {
						info.setEndTime(xpp.nextText());
					}
					else if (name.equals("start_time")) {
						info.setStartTime(xpp.nextText());
					}
					else if (name.equals("sort")) {
						info.setSort(xpp.nextText());
					}
					else if (name.equals("commentcount")) {
						info.setCommentCount(xpp.nextText());
					}
					else if (name.equals("shop_item")) {
						si = new ShopItem();
					}
					else if (name.equals("shop_name")) {
						si.setName(xpp.nextText());
					}
					else if (name.equals("shop_tel")) {
						si.setTel(xpp.nextText());
					}
					else if (name.equals("shop_address")) {
						si.setAddress(xpp.nextText());
					}
					else if (name.equals("shop_latitude")) {
						si.setLatitude(xpp.nextText());
					}
					else if (name.equals("shop_longitude")) {
						si.setLongitude(xpp.nextText());
					}
					else if (name.equals("is_more")) {
						// is_more is set on the coupon itself, not on the current shop.
						info.setShopMore(xpp.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					String endName = xpp.getName();
					// Only elements read without nextText() reach this case, because nextText()
					// ends on its own end tag and the loop's next() skips it; shop_item wraps
					// children, so its close does arrive here.
					if (endName.equals("shop_item")) {
						info.addVec_shop(si);
					}
					break;
				case XmlPullParser.TEXT:
					String text = xpp.getText();
					break;
			}
			
			eventType = xpp.next();
		}
		
		return info;
	}
}
