/*
 * Sends caller-supplied content in a mode 10.1 request and parses the server's answer. The
 * constructor stores weibo_type and content. getSendString wraps them with infoId, tel and screen
 * size from GlobalAttribute, running the content through escapeXml first. resultProcess decodes
 * the UTF-8 reply with WeiboParser and stores the entity that getResult hands back.
 */
package com.torbenix.parser.weibo;

import com.torbenix.tool.GlobalAttribute;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.log.Debug;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;

/**
 * 文件描述：
 *	微博网络
 */
public class WeiboNetWork extends NetTask {

	private String weibo_type = null;
	/**
	 * Stored unescaped; escaping happens only while the request is built, so calling getSendString
	 * more than once never escapes the text twice.
	 */
	private String content = null;
	private BaseEntity baseEntity = null;

	public WeiboNetWork(Object cmd, String urlPath, NetResultInterface result,
			String weibo_type, String content) {
		super(cmd, urlPath, result);
		this.weibo_type = weibo_type;
		this.content = content;
	}

	/** 发送数据 **/
	public String getSendString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		sb.append("<mode>10.1</mode>");
		sb.append("<info_id>");
		sb.append(GlobalAttribute.infoId);
		sb.append("</info_id>");
		sb.append("<identify>");
		sb.append(GlobalAttribute.tel);
		sb.append("</identify>");
		sb.append("<weibo_type>");
		sb.append(this.weibo_type);
		sb.append("</weibo_type>");
		sb.append("<content>");
		// Escapes content so user text cannot break the request, e.g. "a<b & c" becomes "a&lt;b
		// &amp; c".
		sb.append(escapeXml(this.content));
		sb.append("</content>");
		sb.append("<pic>");
		sb.append("");
		sb.append("</pic>");
		sb.append("<screen_width>");
		sb.append(GlobalAttribute.ScreenWidth);
		sb.append("</screen_width>");
		sb.append("<screen_height>");
		sb.append(GlobalAttribute.ScreenHeight);
		sb.append("</screen_height>");
		sb.append("</dns>");
		return sb.toString().trim();
	}

	/** 转义用户输入中的 XML 特殊字符 */
	private static String escapeXml(String text) {
		// For a null content this returns null, and StringBuffer.append then writes the text
		// "null" inside the content element.
		if (text == null) {
			return null;
		}
		// Ampersand must be replaced first, otherwise the "&" in "&lt;" and "&gt;" would be
		// escaped again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public String getDownLoadImgUrl() {
		return null;
	}

	/** 生成对象 */
	public Object resultProcess(byte[] data) {
		String backString = null;
		try {
			// UTF-8 is named explicitly, and trim removes whitespace that would otherwise come
			// before the XML declaration.
			backString = new String(data, "UTF-8").trim();// 中文字符设置
			Debug.out("login backstring = " + backString);
			AbstractBaseParser parser = new WeiboParser();
			this.baseEntity = parser.parser(backString);
		} catch (Exception e) {

		}
		// A failure is discarded here, and the previous entity, null at first, is returned.
		return baseEntity;
	}

	public Object getResult() {
		return baseEntity;
	}
}
