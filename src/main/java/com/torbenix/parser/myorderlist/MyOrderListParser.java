/*
 * Parses an order-list XML reply into a MyOrderList by sorting item elements into three vectors,
 * according to which list element encloses them. Flags mark whether the parser is inside each
 * list, and start tags fill the current MyOrderItem. End tags file the finished item and clear the
 * flags. The vectors are attached to the result only after the whole document is read.
 */
package com.torbenix.parser.myorderlist;

import java.io.IOException;
import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MyOrderListParser extends AbstractBaseParser{
	@Override
	public BaseEntity myParser(XmlPullParser xpp)
			throws XmlPullParserException, IOException
			{
			MyOrderList tast = new MyOrderList();
			MyOrderItem pNode = null;
			int eventType = xpp.getEventType();
			Vector<MyOrderItem> unfinished = new Vector<MyOrderItem>();
			Vector<MyOrderItem> canceled = new Vector<MyOrderItem>();
			Vector<MyOrderItem> finished = new Vector<MyOrderItem>();
			// A flag is non-null only between its list's start and end tags; only its nullness is
			// tested, never its value.
			String unfinished_flag = null;
			String canceled_flag = null;
			String finished_flag = null;
			while(eventType != XmlPullParser.END_DOCUMENT)
			{
				 switch (eventType)
				 {
				case XmlPullParser.START_DOCUMENT:
					xpp.nextTag();
					break;
				case XmlPullParser.START_TAG:
					String name = xpp.getName();
					if(name.equals("unfinished_list")){
						unfinished_flag = "";
					}else if (name.equals("canceled_list")){
						canceled_flag = "";
					}else if (name.equals("finished_list")){
						finished_flag = "";
					}else if (name.equals("item")){
						pNode = new MyOrderItem();
					}else if (name.equals("order_num")) {
						pNode.setOrderNum(xpp.nextText());
					} else if (name.equals("order_time")) {
						pNode.setOrderTime(xpp.nextText());
					}else if (name.equals("total_sum")) {
						pNode.setToalSum(xpp.nextText());
					} else if (name.equals("pay_way")) {
						pNode.setPayWay(xpp.nextText());
					} else if (name.equals("order_state")) {
						pNode.setOrderState(xpp.nextText());
					}
					break;
				case XmlPullParser.TEXT:
					xpp.getText();
					break;
				case XmlPullParser.END_TAG:
					String endTag = xpp.getName();
					// An item that closes while several flags are set is added to each of those
					// lists, and an item that closes outside every list is dropped.
					if(unfinished_flag != null && endTag.equals("item")){
						unfinished.add(pNode);
					}
					if (endTag.equals("unfinished_list")) {	
						unfinished_flag = null;
					}
					if(canceled_flag != null && endTag.equals("item")){
						canceled.add(pNode);
					}
					if (endTag.equals("canceled_list")) {	
						canceled_flag = null;
					}
					if(finished_flag != null && endTag.equals("item")){
						finished.add(pNode);
					}
					if (endTag.equals("finished_list")) {	
						finished_flag = null;
					}
					break;
				}
				 eventType = xpp.next();
			}		
			// The vectors are set even when empty, so callers get empty vectors rather than null
			// for a status with no orders.
			tast.setCanceled(canceled);
			tast.setFinished(finished);
			tast.setUnfinished(unfinished);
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
