/*
 * Asks the server for binding info and parses the answer. getSendString fills a mode 10.3 request
 * from GlobalAttribute's infoId, tel and screen size, with no input per call. resultProcess
 * decodes the UTF-8 reply, runs WeiboBinderInfoParser on it and keeps the entity for getResult.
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
 *	微博绑定信息网络
 */
public class WeiboBinderInfoNetWork extends NetTask {

	/**
	 * Set by resultProcess and returned unchanged by getResult, so both give null until a parse
	 * has produced a value.
	 */
	private BaseEntity baseEntity = null;

	/** 发送数据 **/
	public String getSendString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		sb.append("<mode>10.3</mode>");
		sb.append("<info_id>");
		sb.append(GlobalAttribute.infoId);
		sb.append("</info_id>");
		sb.append("<identify>");
		sb.append(GlobalAttribute.tel);
		sb.append("</identify>");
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

	/** 构造方法 */
	public WeiboBinderInfoNetWork(Object cmd, String urlPath,
			NetResultInterface result) {
		super(cmd, urlPath, result);
	}

	/** 生成对象 */
	public Object resultProcess(byte[] data) {
		String backString = null;
		try {
			// Trimming matters because the parser rejects any whitespace before the XML
			// declaration.
			backString = new String(data, "UTF-8").trim();// 中文字符设置
			Debug.out("login backstring = " + backString);
			AbstractBaseParser parser = new WeiboBinderInfoParser();
			this.baseEntity = parser.parser(backString);
		} catch (Exception e) {

		}
		// A failure while decoding or parsing is swallowed here, and the previous entity, null at
		// first, is returned.
		return baseEntity;
	}

	public Object getResult() {
		return baseEntity;
	}
}
