/*
 * Network task that asks the server to change an order's state. getSendString builds a
 * business_2.6 dns request with the global company id and tel, the order number, the target state
 * and the screen size. resultProcess parses the UTF-8 reply with MyOrderCancelParser into a
 * MyOrderCancelResult, which is kept for getResult. Exceptions while decoding or parsing are
 * swallowed.
 */
package com.torbenix.parser.myordercancel;

import com.torbenix.tool.GlobalAttribute;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.log.Debug;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;

/**
 * 
 * 功能说明: 取消订单网络请求
 *
 */
public class MyOrderCancelNetWork extends NetTask {

	private BaseEntity baseEntity = null;//返回的数据对象
	private String order_num;
	private String order_state;

	/**
	 * Leaves order_num and order_state null; with this constructor, getSendString writes the text
	 * null into both elements.
	 */
	public MyOrderCancelNetWork(Object item_tag, String service_url,
			NetResultInterface item_net_result_process) {
		super(item_tag, service_url, item_net_result_process);
	}
	
	public MyOrderCancelNetWork(Object item_tag, String service_url,
			NetResultInterface nri, String order_num, String order_state) {
		this(item_tag, service_url, nri);
		this.order_num = order_num;
		this.order_state = order_state;
	}
	
	@Override
	public String getSendString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		sb.append("<mode>");
		sb.append("business_2.6");
		sb.append("</mode>");
		sb.append("<company_id>");
		sb.append(GlobalAttribute.companyId);
		sb.append("</company_id>");
		sb.append("<from>");
		sb.append("android");
		sb.append("</from>");
		sb.append("<user_id>");
		sb.append(GlobalAttribute.tel);
		sb.append("</user_id>");
		sb.append("<order_num>");
		// The order number and state are appended without escaping, so they must be plain text
		// with no XML special characters.
		sb.append(order_num);
		sb.append("</order_num>");
		sb.append("<order_state>");
		sb.append(order_state);
		sb.append("</order_state>");
		sb.append("<screen_width>");
		sb.append(GlobalAttribute.ScreenWidth);
		sb.append("</screen_width>");
		sb.append("<screen_height>");
		sb.append(GlobalAttribute.ScreenHeight);
		sb.append("</screen_height>");
		sb.append("</dns>");
		
		return sb.toString().trim();
	}

	@Override
	public String getDownLoadImgUrl() {
		return null;
	}

	@Override
	public Object resultProcess(byte[] item_byte_result_data) {
		try {
			String bsString=new String(item_byte_result_data,"UTF-8");
			bsString=bsString.trim();
			Debug.out("login backstring = " +bsString);
			AbstractBaseParser parser = new MyOrderCancelParser();
			baseEntity=parser.parser(bsString);
		} catch (Exception e) {
		}
		// Returns null if the first reply fails to parse, or the earlier entity if a later reply
		// fails.
		return baseEntity;
	}

	@Override
	public Object getResult() {
		return baseEntity;
	}
	
}
