/*
 * Sends a mode 10.2 request that carries the weibo_type chosen by the caller, plus infoId, tel and
 * screen size from GlobalAttribute, and then parses the reply. weibo_type is fixed at construction
 * and reused for each request built. resultProcess decodes the bytes as UTF-8, hands them to
 * WeiboCancelBinderParser, and keeps the entity for getResult.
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
 *	微博解除绑定信息网络
 */
public class WeiboCancelBinderNetWork extends NetTask {

	/**
	 * Written as given between the weibo_type tags; a null is written as the text "null".
	 */
	private String weibo_type = null;
	private BaseEntity baseEntity = null;
	/** 构造方法 */
	public WeiboCancelBinderNetWork(Object cmd, String urlPath,
			NetResultInterface result, String weibo_type) {
		super(cmd, urlPath, result);
		this.weibo_type = weibo_type;
	}

	/** 发送数据 **/
	public String getSendString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		sb.append("<mode>10.2</mode>");
		sb.append("<info_id>");
		sb.append(GlobalAttribute.infoId);
		sb.append("</info_id>");
		sb.append("<identify>");
		sb.append(GlobalAttribute.tel);
		sb.append("</identify>");
		sb.append("<weibo_type>");
		sb.append(this.weibo_type);
		sb.append("</weibo_type>");
		sb.append("<screen_width>");
		sb.append(GlobalAttribute.ScreenWidth);
		sb.append("</screen_width>");
		sb.append("<screen_height>");
		sb.append(GlobalAttribute.ScreenHeight);
		sb.append("</screen_height>");
		sb.append("</dns>");
		return sb.toString().trim();
	}

	public String getDownLoadImgUrl() {
		return null;
	}

	/** 生成对象 */
	public Object resultProcess(byte[] data) {
		String backString = null;
		try {
			// UTF-8 is stated explicitly for Chinese text, and trim clears any whitespace before
			// the XML declaration.
			backString = new String(data, "UTF-8").trim();// 中文字符设置
			Debug.out("login backstring = " + backString);
			AbstractBaseParser parser = new WeiboCancelBinderParser();
			this.baseEntity = parser.parser(backString);
		} catch (Exception e) {

		}
		// An exception from decoding or parsing is dropped, so the caller gets the earlier entity,
		// or null on a first call.
		return baseEntity;
	}

	public Object getResult() {
		return baseEntity;
	}
}
