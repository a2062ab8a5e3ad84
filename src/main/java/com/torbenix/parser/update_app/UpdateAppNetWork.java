/*
 * Sends an update check to the server and turns the reply into an entity. getSendString builds the
 * request XML from the version given to the constructor and shared values in GlobalAttribute.
 * resultProcess decodes the response bytes, hands them to UpdateAppParser, and stores the entity
 * that getResult returns later.
 */
package com.torbenix.parser.update_app;

import com.torbenix.tool.GlobalAttribute;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.log.Debug;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;

/**
 * 文件描述：
 *	更新应用程序网络
 */
public class UpdateAppNetWork extends NetTask {

	/**
	 * Written between the version tags of every request; a null here becomes the text "null",
	 * because StringBuffer.append writes null that way.
	 */
	private String version = null;
	private BaseEntity baseEntity = null;
	/** 发送数据 **/
	public String getSendString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		sb.append("<mode>9.1</mode>");
		sb.append("<phone_model>android_1.5_320-480</phone_model>");
		sb.append("<app_id>");
		// The GlobalAttribute values are read each time a request is built, so changes made after
		// construction still reach the server.
		sb.append(GlobalAttribute.appId);
		sb.append("</app_id>");
		sb.append("<version>");
		sb.append(this.version);
		sb.append("</version>");
		sb.append("<company_id>");
		sb.append(GlobalAttribute.companyId);
		sb.append("</company_id>");
		sb.append("<sort>common</sort>");
		sb.append("<packType>");
		sb.append(GlobalAttribute.packType);
		sb.append("</packType>");
		sb.append("</dns>");
		return sb.toString();
	}

	public String getDownLoadImgUrl() {
		return null;
	}

	/** 构造方法 */
	public UpdateAppNetWork(Object cmd, String urlPath,	NetResultInterface result,String version) {
		super(cmd, urlPath, result);
		this.version = version;
	}

	/** 生成对象 */
	public Object resultProcess(byte[] data) {
		String backString = null;
		try {
			// UTF-8 is named explicitly so that Chinese text does not depend on the platform
			// charset. Trimming removes whitespace before the XML declaration, which XML does not
			// allow.
			backString = new String(data, "UTF-8").trim();// 中文字符设置
			Debug.out("login backstring = " + backString);
			AbstractBaseParser parser = new UpdateAppParser();
			this.baseEntity = parser.parser(backString);
		} catch (Exception e) {
			
		}
		// If decoding or parsing throws, the exception is discarded and the field keeps its
		// earlier value, which is null on a first call.
		return baseEntity;
	}

	public Object getResult() {
		return baseEntity;
	}
}
