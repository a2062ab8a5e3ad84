/*
 * Turns an XML list of coupons into a CouponList. Each item start tag creates a CouponItem in ci,
 * the item's child tags fill it, and the item end tag appends it to the list, so items keep
 * document order. The page_flag and style_id tags are set on the list itself, not on an item.
 */
package com.torbenix.parser.style_parser_1_1.coupon;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CouponParser extends AbstractBaseParser {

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
		// Null until the first item tag, so item fields such as id, name or img must appear inside
		// an item.
		CouponItem ci = null;
		CouponList cl = new CouponList();
		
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
						ci = new CouponItem();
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
					else if (name.equals("start_time")) {
						ci.setStartTime(xpp.nextText());
					}
					else if (name.equals("end_time")) {
						ci.setEndTime(xpp.nextText());
					}
					else if (name.equals("descr")) {
						ci.setText(xpp.nextText());
					}
					else if (name.equals("item_style_id")) {
						ci.setItem_style_id(xpp.nextText());
					}
					else if (name.equals("page_flag")) {
						cl.setPageFlag(xpp.nextText());
					}
					else if (name.equals("style_id")) {
						cl.setStyleId(xpp.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					String endName = xpp.getName();
					// Only elements read without nextText() arrive here, because nextText() ends
					// on its own end tag, which the loop's next() skips; item wraps children, so
					// its close is seen.
					if (endName.equals("item")) {
						cl.addCouponItem(ci);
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
