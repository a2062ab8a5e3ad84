/*
 * Requests the detail of one order and turns the reply into a MyOrderInfo. getSendString builds
 * the XML request body from global app settings and the order number. resultProcess decodes the
 * reply bytes and parses them, and getResult returns the same parsed object afterwards.
 */
package com.torbenix.parser.myorderinfo;

import com.torbenix.tool.GlobalAttribute;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.log.Debug;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;

public class MyOrderInfoNetTask extends NetTask
{
	private BaseEntity baseEntity = null;
	private String order_num = null;
	
	public MyOrderInfoNetTask(Object tag, String url, NetResultInterface nri)
	{
		super(tag, url, nri);
	}
	
	/**
	 * Only this constructor sets order_num; with the three-argument constructor,
	 * StringBuffer.append writes the text null into the request's order_num element.
	 */
	public MyOrderInfoNetTask(Object tag, String url, NetResultInterface nri, String order_num){
		this(tag,url,nri);
		this.order_num = order_num;
	}
	
	@Override
	public String getSendString()
	{
		StringBuffer temp = new StringBuffer();
		temp.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		temp.append("<dns>");
		temp.append("<mode>business_2.5</mode>");
		temp.append("<company_id>").append(GlobalAttribute.companyId).append("</company_id>");
		temp.append("<from>").append("android").append("</from>");
		temp.append("<user_id>").append(GlobalAttribute.tel)
										   .append("</user_id>");
		temp.append("<order_num>").append(order_num)
										   .append("</order_num>");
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
			// Any exception from decoding or parsing is caught and ignored, so the method returns
			// baseEntity at its previous value, which is null if no parse has succeeded yet.
			String backStr = new String(b,"UTF-8").trim();
	    	Debug.out("login backstring = " + backStr);
	    	AbstractBaseParser abp = new MyOrderInfoParser();
			baseEntity = abp.parser(backStr);
		} catch (Exception e)
		{
			
		}
		return baseEntity;
	 }

	 @Override
	 public Object getResult(){
		// Returns what the last successful resultProcess stored.
		return baseEntity;
	 }
}
