/*
 * Builds the XML request body for a network task that reports a setup time and version code along
 * with device details. getResult, resultProcess and getDownLoadImgUrl all return null, so the task
 * yields no parsed result.
 */
package com.torbenix.parser.setup_count;

import com.torbenix.tool.GlobalAttribute;

import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;

public class SetUpNetTask extends NetTask {

	private String time = null;
	private String versionCode = null; 
	
	public SetUpNetTask(Object tag, String path, NetResultInterface hall,String time,String version) {
		super(tag, path, hall);
		this.time = time;
		versionCode = version;
	}

	@Override
	public Object getResult() {
		return null;
	}

	@Override
	public String getSendString() {
		// The body is one line: fixed mode and from values, the global company id, the
		// constructor's time and version, then the device model and OS release from
		// android.os.Build. A null time or version is written as the text null.
		StringBuffer send = new StringBuffer();
		send.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		send.append("<dns>");
		send.append("<mode>business_3.4</mode>");
		send.append("<from>");
		send.append("android");
		send.append("</from>");
		send.append("<company_id>");
		send.append(GlobalAttribute.companyId);
		send.append("</company_id>");
		send.append("<setup_time>");
		send.append(time);
		send.append("</setup_time>");
		send.append("<versionCode>");
		send.append(versionCode);
		send.append("</versionCode>");
		send.append("<phone_type>");
		send.append(android.os.Build.MODEL);
		send.append("</phone_type>");
		send.append("<system_version>");
		send.append(android.os.Build.VERSION.RELEASE);
		send.append("</system_version>");
		send.append("</dns>");
		return send.toString().trim();
	}

	@Override
	public Object resultProcess(byte[] result) {
		return null;
	}

	@Override
	public String getDownLoadImgUrl() {
		return null;
	}

}
