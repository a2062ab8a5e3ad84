/*
 * Sends a reply to a comment, given its comment id and text, and uses ReplayCommentParser to turn
 * the answer into a success flag. getSendString builds the request XML from the fields and
 * GlobalAttribute.tel, passing the content through escapeXml. resultProcess decodes the UTF-8
 * reply and stores the parsed entity, which getResult returns.
 */
package com.torbenix.parser.comment;

import com.torbenix.tool.GlobalAttribute;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.log.Debug;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;

public class ReplayCommentNetTask extends NetTask{
	private String commentid = null;
	private String content = null;
	private BaseEntity baseEntity = null;
	
	public ReplayCommentNetTask(Object tag, String constantUrl,
			NetResultInterface resultInterface, String commentid, String content) {
		super(tag, constantUrl, resultInterface);
		this.content = content;
		this.commentid = commentid;
	}

	@Override
	public String getSendString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		
		sb.append("<mode>");
		sb.append("business_3.3");
		sb.append("</mode>");
		
		sb.append("<from>");
		sb.append("android");
		sb.append("</from>");
		
		sb.append("<tel>");
		sb.append(GlobalAttribute.tel);
		sb.append("</tel>");
		
		sb.append("<commentid>");
		sb.append(commentid);
		sb.append("</commentid>");
		
		sb.append("<content>");
		sb.append(escapeXml(content));
		sb.append("</content>");
		
		sb.append("</dns>");
		return sb.toString().trim();
	}

	//转义用户输入中的XML特殊字符
	private static String escapeXml(String text){
		// A null content returns null here, which StringBuffer.append then writes as the four
		// letters null.
		if(text == null)
			return null;
		// & is replaced before < and > so the entities just produced are not escaped again: a<b&c
		// becomes a&lt;b&amp;c.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	public String getDownLoadImgUrl() {
		return null;
	}

	@Override
	public Object resultProcess(byte[] bytes) {
		try{
			String result = new String(bytes,"UTF-8");
			result = result.trim();
			Debug.out("login backstring = " + result);
			
			AbstractBaseParser ap = new ReplayCommentParser();
			baseEntity = ap.parser(result);
		}catch (Exception e) {

		}
		return baseEntity;
	}

	@Override
	public Object getResult() {
		return baseEntity;
	}
}
