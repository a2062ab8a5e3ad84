/*
 * Requests the current user's order list and parses the reply into a MyOrderList. getSendString
 * builds the XML body from global settings, resultProcess decodes and parses the reply bytes, and
 * getResult returns the stored result.
 */
package com.torbenix.parser.myorderlist;

import com.torbenix.tool.GlobalAttribute;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.log.Debug;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;

public class MyOrderListNetTask extends NetTask
{
	private BaseEntity baseEntity = null;
	
	public MyOrderListNetTask(Object tag, String url, NetResultInterface nri)
	{
		super(tag, url, nri);
	}
	
	@Override
	public String getSendString()
	{
		StringBuffer temp = new StringBuffer();
		temp.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		temp.append("<dns>");
		// Unlike the order-detail request, this body carries no order_num; the user is identified
		// only by GlobalAttribute.tel.
		temp.append("<mode>business_2.4</mode>");
		temp.append("<company_id>").append(GlobalAttribute.companyId).append("</company_id>");
		temp.append("<from>").append("android").append("</from>");
		temp.append("<user_id>").append(GlobalAttribute.tel)
										   .append("</user_id>");
		temp.append("<screen_width>").append(GlobalAttribute.ScreenWidth).append("</screen_width>");
		temp.append("<screen_height>").append(GlobalAttribute.ScreenHeight).append("</screen_height>");
		temp.append("</dns>");
		
		
	    return temp.toString().trim();
	 }

	 @Override
	  public String getDownLoadImgUrl()
	  {
	   	return null;
	  }

	 @Override
	 public Object resultProcess(byte[] b)
	 {
		try
		{
			// Any exception from decoding or parsing is caught and ignored, so the returned value
			// is the previous baseEntity, which is null before any successful parse.
			String backStr = new String(b,"UTF-8").trim();
	    	Debug.out("login backstring = " + backStr);
	    	AbstractBaseParser abp = new MyOrderListParser();
			baseEntity = abp.parser(backStr);
		} catch (Exception e)
		{
			
		}
		return baseEntity;
	 }

	 @Override
	 public Object getResult(){
		return baseEntity;
	 }
}
