/*
 * Sends one address operation for the current user and reads back the server's result. The
 * constructor stores the operation type, target id, default flag and six address fields.
 * getSendString writes them into a dns request, passing the free-text fields through escapeXml.
 * resultProcess parses the UTF-8 reply with OperationAddressParser into baseEntity, which
 * getResult then returns.
 */
package com.torbenix.parser.address;

import com.torbenix.tool.GlobalAttribute;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.log.Debug;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;

public class OperationAddressNetTask extends  NetTask{
	private String operateType = null;
	private String person = null;
	private String address = null;
	private String post = null;
	private String tel = null;
	private String mail = null;
	private String remark = null;
	private String currId = null;
	private String setDefault = null;
	private BaseEntity baseEntity = null;
	
  public OperationAddressNetTask(Object workID, String curCmd,
			NetResultInterface netResultInterface,String operateType,String person,
			String address,String post,String tel,String mail,String remark,String currId,String setDefault) {
		super(workID, curCmd, netResultInterface);
		this.operateType = operateType;
		this.person = person;
		this.address = address;
		this.post = post;
		this.tel = tel;
		this.mail = mail;
		this.remark = remark;
		this.currId = currId;
		this.setDefault = setDefault;
		
	}

  // escapes user text for use as XML element content; null stays null
  private static String escapeXml(String text) {
      if (text == null) {
          return null;
      }
      // & is replaced first so the & inside entities added afterwards is not escaped again: a<b&c
      // becomes a&lt;b&amp;c, while the reverse order would turn < into &amp;lt;.
      return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  @Override
  public String getSendString() {
      StringBuffer sb = new StringBuffer();
      sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
      sb.append("<dns>");
      sb.append("<mode>business_3.9</mode>");
      sb.append("<user_id>");
      sb.append(GlobalAttribute.tel);
      sb.append("</user_id>");
      sb.append("<from>");
      sb.append("android");
      sb.append("</from>");
      sb.append("<operateType>");
      sb.append(operateType);
      sb.append("</operateType>");
      sb.append("<currId>");
      sb.append(currId);
      sb.append("</currId>");
      sb.append("<addressee>");
      // StringBuffer.append writes a null String as the text null, so an absent field reaches the
      // server as that word rather than as an empty element.
      sb.append(escapeXml(person));
      sb.append("</addressee>");
      sb.append("<address>");
      sb.append(escapeXml(address));
      sb.append("</address>");
      sb.append("<postCode>");
      sb.append(escapeXml(post));
      sb.append("</postCode>");
      sb.append("<phoneNum>");
      sb.append(escapeXml(tel));
      sb.append("</phoneNum>");
      sb.append("<email>");
      sb.append(escapeXml(mail));
      sb.append("</email>");
      sb.append("<remark>");
      sb.append(escapeXml(remark));
      sb.append("</remark>");
      sb.append("<setDefault>");
      sb.append(setDefault);
      sb.append("</setDefault>");
      sb.append("</dns>");
      return sb.toString().trim();
  }

@Override
public String getDownLoadImgUrl() {
  return null;
}


@Override
public Object resultProcess(byte[] resultString) {
	try{
            // Whitespace is trimmed because an XML declaration must be the very first characters
            // of the document.
            String backstring = new String(resultString,"UTF-8").trim();
            Debug.out("login backstring = "+backstring); 
            AbstractBaseParser parser = new OperationAddressParser();
            baseEntity = parser.parser(backstring);
	}catch(Exception ex){
	}
	// Exceptions from decoding or parsing are swallowed, and baseEntity keeps its previous value,
	// which is null if nothing has parsed yet.
	return baseEntity;
}
	
public Object getResult(){
	return baseEntity;
}
	
}
