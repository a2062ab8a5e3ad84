/*
 * Builds the XML request that submits an order for payment and turns the reply into a PayResult.
 * The long constructor stores the delivery details and cart lines. getSendString then writes them
 * into one dns document, adding shared values from GlobalAttribute and escaping the free text.
 * resultProcess decodes the reply as UTF-8, hands it to PayParser and keeps the entity so that
 * getResult can return it later.
 */
package com.torbenix.parser.pay;

import com.torbenix.parser.style_parser_1_1.productinfo.ProductInfo;
import com.torbenix.tool.GlobalAttribute;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.log.Debug;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;

/**
 * 订单支付网络任务
 * 
 */
public class Pay_NetTask extends NetTask {

	/**
	 * Stays null until resultProcess parses a reply successfully. A parse that throws leaves it at
	 * its previous value.
	 */
	private BaseEntity baseEntity = null;

	private String pay_way = null;
	private String send_time = null;
	private String send_call = null;
	private String tel = null;
	private String receiver = null;
	private String address = null;
	private String postcode = null;
	private String mail = null;
	private String remarks = null;
	private String deliveryAddressId=null;

	/**
	 * Cart lines written as item elements. It must be non-null when getSendString runs, because
	 * its size is read without a check.
	 */
	private Vector<ProductInfo> vec = null;

	public Pay_NetTask(Object cancelTag, String url, NetResultInterface manager) {
		super(cancelTag, url, manager);
	}

	public Pay_NetTask(Object cancelTag, String url, NetResultInterface manager, String pay_way, String send_time, String send_call, String tel, String receiver,
			String address, String postcode, String mail, String remarks, Vector<ProductInfo> vec,String deliveryAddressId) {
		// Delegates to the short constructor first, so the framework base gets its cancel tag, url
		// and manager before the order fields are stored.
		this(cancelTag, url, manager);
		this.pay_way = pay_way;
		this.send_time = send_time;
		this.send_call = send_call;
		this.tel = tel;
		this.receiver = receiver;
		this.address = address;
		this.postcode = postcode;
		this.mail = mail;
		this.remarks = remarks;
		this.vec = vec;
		this.deliveryAddressId=deliveryAddressId;
	}

	@Override
	public String getDownLoadImgUrl() {
		return null;
	}

	@Override
	public String getSendString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		sb.append("<mode>");
		sb.append("business_2.2");
		sb.append("</mode>");
		sb.append("<company_id>");
		sb.append(GlobalAttribute.companyId);
		sb.append("</company_id>");
		sb.append("<from>");
		sb.append("android");
		sb.append("</from>");
		
		sb.append("<deliveryAddressId>");//此处拼装配送的id
		// Each free-text field passes through escapeXml, so a null field is written as the text
		// null rather than as an empty element.
		sb.append(escapeXml(deliveryAddressId));
		sb.append("</deliveryAddressId>");
		
		sb.append("<user_id>");
		sb.append(GlobalAttribute.tel);
		sb.append("</user_id>");

		sb.append("<pay_way>");
		sb.append(escapeXml(pay_way));
		sb.append("</pay_way>");

		sb.append("<send_time>");
		sb.append(escapeXml(send_time));
		sb.append("</send_time>");

		sb.append("<send_call>");
		sb.append(escapeXml(send_call));
		sb.append("</send_call>");

		sb.append("<tel>");
		sb.append(escapeXml(tel));
		sb.append("</tel>");

		sb.append("<receiver>");
		sb.append(escapeXml(receiver));
		sb.append("</receiver>");

		sb.append("<address>");
		sb.append(escapeXml(address));
		sb.append("</address>");

		sb.append("<postcode>");
		sb.append(escapeXml(postcode));
		sb.append("</postcode>");

		sb.append("<mail>");
		sb.append(escapeXml(mail));
		sb.append("</mail>");

		sb.append("<remarks>");
		sb.append(escapeXml(remarks));
		sb.append("</remarks>");

		sb.append("<list>");
		// Writes one item per cart line with its id, quantity and custom content. An empty vector
		// yields an empty list element.
		for (int i = 0; i < vec.size(); i++) {
			sb.append("<item>");
			sb.append("<id>");
			sb.append(vec.get(i).getId());
			sb.append("</id>");
			sb.append("<count>");
			sb.append(vec.get(i).getShoppingNum());
			sb.append("</count>");

			sb.append("<custom_property>");
			sb.append(escapeXml(vec.get(i).getCustomContent()));
			sb.append("</custom_property>");
			sb.append("</item>");

		}
		sb.append("</list>");

		sb.append("<screen_width>");
		sb.append(GlobalAttribute.ScreenWidth);
		sb.append("</screen_width>");

		sb.append("<screen_height>");
		sb.append(GlobalAttribute.ScreenHeight);
		sb.append("</screen_height>");

		sb.append("</dns>");
		return sb.toString();
	}

	/**
	 * Escapes the five XML special characters; for example, a&b<c becomes a&amp;b&lt;c.
	 */
	private static String escapeXml(Object value) {
		String text = String.valueOf(value);
		// The input length is only a starting capacity. Escapes make the output longer, so the
		// builder may grow.
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&apos;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

	@Override
	public Object getResult() {
		return baseEntity;
	}

	@Override
	public Object resultProcess(byte[] bytes) {
		try {
			// The reply is trimmed before parsing. Any failure here, such as a bad encoding or a
			// parser error, is caught and ignored, so the caller gets the entity from the last
			// successful parse, or null.
			String backXmlString = new String(bytes, "UTF-8").trim();
			Debug.out("login backstring = " + backXmlString);
			AbstractBaseParser parser = new PayParser();
			baseEntity = parser.parser(backXmlString);
		} catch (Exception e) {
		}
		return baseEntity;
	}

}
