/*
 * Reads an order-check reply with an XmlPullParser into a CheckOrderResult. The four *_result
 * elements set string fields. Each deliveryAddress element opens a new AddressFlag, which the
 * addressee, address, postCode, phoneNum and email elements fill before its end tag adds it to the
 * result's list.
 */
package com.torbenix.parser.checkorder;

import com.torbenix.parser.address.AddressFlag;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 说明:检查订单校验数据解析
 */
public class CheckOrderParser extends AbstractBaseParser {

	@Override
	public String getBackTestXML() {
		return null;
	}

	@Override
	public String getSendXML() {
		return null;
	}

	@Override
	public BaseEntity myParser(XmlPullParser self)
			throws XmlPullParserException, IOException {

		CheckOrderResult result = new CheckOrderResult();
		// Points at the address opened by the latest deliveryAddress start tag, and stays null
		// until one appears.
		AddressFlag addressFlag = null;
		int eventType = self.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// The root start tag is stepped over here. nextText leaves each leaf element on
				// its end tag, which next() then skips, so only deliveryAddress end tags reach the
				// END_TAG case.
				self.nextTag();
				break;
			case XmlPullParser.START_TAG:
				String start_tag = self.getName();
				if (start_tag.equals("delete_result")) {
					result.setDelete_result(self.nextText());
				} else if (start_tag.equals("have_result")) {
					result.setHave_result(self.nextText());
				} else if (start_tag.equals("time_result")) {
					result.setTime_result(self.nextText());
				} else if (start_tag.equals("price_result")) {
					result.setPrice_result(self.nextText());
				} else if (start_tag.equals("deliveryAddress")) {
					addressFlag = new AddressFlag();
				} else if (start_tag.equals("addressee")) {
					addressFlag.setPerson(self.nextText());
				} else if (start_tag.equals("address")) {
					addressFlag.setAddress(self.nextText());
				} else if (start_tag.equals("postCode")) {
					addressFlag.setPost(self.nextText());
				} else if (start_tag.equals("phoneNum")) {
					addressFlag.setTel(self.nextText());
				} else if (start_tag.equals("email")) {
					addressFlag.setMail(self.nextText());
				}

				break;
			case XmlPullParser.END_TAG:
				String end_tag = self.getName();
				if (end_tag.equals("deliveryAddress")) {
					// Addresses are added in document order; for example, two deliveryAddress
					// elements give a list of two AddressFlag objects, the first one first.
					result.addAddressFlagVec(addressFlag);
				}
				break;
			case XmlPullParser.TEXT:
				self.getText();
				break;
			}
			eventType = self.next();
		}
		return result;
	}

}
