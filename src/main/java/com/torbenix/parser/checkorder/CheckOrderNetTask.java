/*
 * Sends the products being ordered for checking and parses the reply into a CheckOrderResult.
 * getSendString writes the global user tel and company id, a fixed from value of android, and one
 * item element for each entry of the vector given to the constructor. resultProcess decodes the
 * reply as UTF-8, hands it to CheckOrderParser and keeps the result for getResult.
 */
package com.torbenix.parser.checkorder;

import com.torbenix.parser.style_parser_1_1.productinfo.ProductInfo;
import com.torbenix.tool.GlobalAttribute;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.log.Debug;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;

/**
 * 说明:验证订单网络数据
 */
public class CheckOrderNetTask  extends NetTask {
	
	/**
	 * Each element must be a ProductInfo, because getSendString casts every entry to that type.
	 */
	private Vector vec = null;
	private BaseEntity baseEntity = null;

	public CheckOrderNetTask(Object tag, String url, NetResultInterface nri,
			Vector vec) {
		super(tag, url, nri);
		this.vec = vec;
	}

	@Override
	public String getSendString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		sb.append("<mode>business_3.5</mode>");
		sb.append("<user_id>");
		sb.append(GlobalAttribute.tel);
		sb.append("</user_id>");
		sb.append("<company_id>");
		sb.append(GlobalAttribute.companyId);
		sb.append("</company_id>");
		sb.append("<from>");
		sb.append("android");
		sb.append("</from>");
		sb.append("<datalist>");
		
		// Items are written in vector order, and an empty vector gives an empty datalist element.
		for(int i=0;i<vec.size();i++){
			ProductInfo productInfo = (ProductInfo) vec.get(i);
			sb.append("<item>");
			sb.append("<data_id>");
			sb.append(productInfo.getId());
			sb.append("</data_id>");
			sb.append("<data_name>");
			// The title is escaped so that "<", ">" or "&" in it keep the XML well formed.
			sb.append(escapeXml(productInfo.getTitle()));
			sb.append("</data_name>");
			sb.append("<buy_amount>");
			sb.append(productInfo.getShoppingNum());
			sb.append("</buy_amount>");
			sb.append("<price>");
			sb.append(productInfo.getNowPrice());
			sb.append("</price>");
			sb.append("</item>");
		}
		sb.append("</datalist>");
		sb.append("</dns>");
		return sb.toString().trim();
	}

	/**
	 * The ampersand is replaced first so the "&" in the produced entities is not escaped again. A
	 * null title comes back as null and is then written as "null".
	 */
	private static String escapeXml(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	public String getDownLoadImgUrl() {
		return null;
	}

	@Override
	public Object resultProcess(byte[] data) {
	try {
		// As in the chain search task, a thrown exception is dropped and the earlier baseEntity is
		// returned; it is null on a first call.
		String str = new String(data, "UTF-8").trim();
		Debug.out("login backstring = " + str);
		AbstractBaseParser parser = new CheckOrderParser();
		baseEntity = parser.parser(str);
	} catch (Exception e) {
	}
	return baseEntity;
	}

	@Override
	public Object getResult() {
		return baseEntity;
	}

}
