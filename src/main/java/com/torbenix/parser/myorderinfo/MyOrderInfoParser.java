/*
 * Walks an order-detail XML reply with a pull parser and builds one MyOrderInfo. The text of each
 * recognised order tag is read with nextText and stored on the order. The item, id, title, price,
 * count, product_type, custom_property and img_url tags build one MyOrderInfoItem at a time, which
 * is appended when its item element closes. Unrecognised tags are passed over, but their children
 * are still visited.
 */
package com.torbenix.parser.myorderinfo;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MyOrderInfoParser extends AbstractBaseParser{
	@Override
	public BaseEntity myParser(XmlPullParser xpp)
			throws XmlPullParserException, IOException {
		MyOrderInfo tast = new MyOrderInfo();
		// Begins as null, so the item-field branches need an item start tag to have set it first.
		MyOrderInfoItem pNode = null;
		int eventType = xpp.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT)
		{
			 switch (eventType)
			 {
			case XmlPullParser.START_DOCUMENT:
				// Moves to the root start tag; the next() at the loop's end then steps past it, so
				// the root element's name is never tested.
				xpp.nextTag();
				break;
			case XmlPullParser.START_TAG:
				String name = xpp.getName();
				// nextText leaves the parser on this element's end tag and the loop's next() moves
				// beyond it, so the END_TAG case never sees leaf elements.
				if (name.equals("order_num")) {
					tast.setOrder_num(xpp.nextText());
				} else if (name.equals("order_time")) {
					tast.setOrder_time(xpp.nextText());
				} else if (name.equals("goods_count")) {
					tast.setGoods_count(xpp.nextText());
				} else if (name.equals("goods_sum")) {
					tast.setGoods_sum(xpp.nextText());
				} else if (name.equals("freight")) {
					tast.setFreight(xpp.nextText());
				} else if (name.equals("total_sum")) {
					tast.setTotal_sum(xpp.nextText());
				} else if (name.equals("pay_way")) {
					tast.setPay_way(xpp.nextText());
				} else if (name.equals("order_state")) {
					tast.setOrder_state(xpp.nextText());
				} else if (name.equals("send_time")) {
					tast.setSend_time(xpp.nextText());
				} else if (name.equals("send_call")) {
					tast.setSend_call(xpp.nextText());
				} else if (name.equals("tel")) {
					tast.setTel(xpp.nextText());
				} else if (name.equals("receiver")) {
					tast.setReceiver(xpp.nextText());
				} else if (name.equals("address")) {
					tast.setAddress(xpp.nextText());
				} else if (name.equals("postcode")) {
					tast.setPostcode(xpp.nextText());
				} else if (name.equals("mail")) {
					tast.setMail(xpp.nextText());
				} else if (name.equals("remarks")) {
					tast.setRemarks(xpp.nextText());
				} else if (name.equals("item")) {
					pNode = new MyOrderInfoItem();
				} else if (name.equals("id")) {
					pNode.setId(xpp.nextText());
				} else if (name.equals("title")) {
					pNode.setTitle(xpp.nextText());
				} else if (name.equals("price")) {
					pNode.setPrice(xpp.nextText());
				} else if (name.equals("count")) {
					pNode.setCount(xpp.nextText());
				} else if (name.equals("product_type")) {
					pNode.setProduct_type(xpp.nextText());
				} else if (name.equals("custom_property")) {
					pNode.setCustom_property(xpp.nextText());
				} else if (name.equals("img_url")) {
					pNode.setImgUrl(xpp.nextText());
				} else if (name.equalsIgnoreCase("payType")) {
					tast.setAlipay_umpay_payType(xpp.nextText());
				} else if (name.equalsIgnoreCase("PartnerId")) {
					tast.setAlipay_partnerId(xpp.nextText());
				} else if (name.equalsIgnoreCase("PayAccount")){
					tast.setAlipay_payAccount(xpp.nextText());
				}
				break;
			case XmlPullParser.TEXT:
				xpp.getText();
				break;
			case XmlPullParser.END_TAG:
				// The item is added on its closing tag rather than its opening one, so its child
				// fields are already set when it is stored.
				if (xpp.getName().equals("item")) {
					tast.addMyOrderInfoItem(pNode);
				}
				
				break;
			}
			 eventType = xpp.next();
		}		
	return tast;
	}
	
	@Override
	public String getBackTestXML()
	{
		return null;
	}

	@Override
	public String getSendXML()
	{ 
		return null;
	}
}
