/*
 * Network task that requests the user's center data. The request names the business_2.3 mode and
 * sends the global company id, the global tel as user_id, and the screen size. The reply is
 * decoded as UTF-8, trimmed and parsed by MyCenterParser. The parsed entity is kept for getResult,
 * and on any exception the stored value is not replaced.
 */
package com.torbenix.parser.mycenter;

import com.torbenix.tool.GlobalAttribute;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.log.Debug;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;

/**
 * 
 * 
 * 功能说明: 获取个人信息的网络请求类
 *
 */
public class MyCenterNetTask extends NetTask {
	
	/**
	 * Null until resultProcess parses a reply; getResult returns this same object.
	 */
	private BaseEntity baseEntity = null;//返回的数据对象
	
	public MyCenterNetTask(Object item_tag, String service_url,
			NetResultInterface item_net_result_process) {
		super(item_tag, service_url, item_net_result_process);
	}

	@Override
	public String getSendString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		sb.append("<mode>");
		sb.append("business_2.3");
		sb.append("</mode>");
		sb.append("<company_id>");
		sb.append(GlobalAttribute.companyId);
		sb.append("</company_id>");
		sb.append("<from>");
		sb.append("android");
		sb.append("</from>");
		sb.append("<user_id>");
		// GlobalAttribute.tel is sent as user_id without escaping, so it must not contain XML
		// special characters.
		sb.append(GlobalAttribute.tel);
		sb.append("</user_id>");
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
			AbstractBaseParser parser = new MyCenterParser();
			baseEntity=parser.parser(bsString);
		} catch (Exception e) {
			
		}
		return baseEntity;

	}

	@Override
	public Object getResult() {
		return baseEntity;
	}
	
}
