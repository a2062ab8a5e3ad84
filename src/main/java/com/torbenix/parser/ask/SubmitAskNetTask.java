/*
 * Submits ask content for a data item and parses the server's reply into a SubmitAsk.
 * getSendString puts the company id, phone, data id, the escaped content and the is_chainStore
 * flag into a dns request. resultProcess decodes the UTF-8 reply with SubmitAskParser and keeps
 * the entity in baseEntity for getResult.
 */
package com.torbenix.parser.ask;

import com.torbenix.tool.GlobalAttribute;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.log.Debug;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;

public class SubmitAskNetTask extends  NetTask{
	private String data_id = null;
	private String content = null;
	private String is_chainStore = null;
	private BaseEntity baseEntity = null;
	
  public SubmitAskNetTask(Object workID, String curCmd,
			NetResultInterface netResultInterface,String data_id,String content,
			String is_chainStore) {
		super(workID, curCmd, netResultInterface);
		this.data_id = data_id;
		this.content = content;
		this.is_chainStore = is_chainStore;
	}

  // escapes user text for use as XML element content; null stays null
  private static String escapeXml(String text) {
      if (text == null) {
          return null;
      }
      // Ampersands are escaped before angle brackets so the entities just produced stay intact:
      // x&y<z becomes x&amp;y&lt;z.
      return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  @Override
  public String getSendString() {
      StringBuffer sb = new StringBuffer();
      sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
      sb.append("<dns>");
      sb.append("<mode>business_3.0</mode>");
      sb.append("<from>");
      sb.append("android");
      sb.append("</from>");
      sb.append("<company_id>");
      sb.append(GlobalAttribute.companyId);
      sb.append("</company_id>");
      sb.append("<tel>");
      sb.append(GlobalAttribute.tel);
      sb.append("</tel>");
      sb.append("<data_id>");
      sb.append(data_id);
      sb.append("</data_id>");
      sb.append("<content>");
      // Only content passes through escapeXml; the other values are appended as given, and a null
      // one is written as the text null.
      sb.append(escapeXml(content));
      sb.append("</content>");
      sb.append("<is_chainStore>");
      sb.append(is_chainStore);
      sb.append("</is_chainStore>");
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
            String backstring = new String(resultString,"UTF-8").trim();
            Debug.out("login backstring = "+backstring); 
            AbstractBaseParser parser = new SubmitAskParser();
            baseEntity = parser.parser(backstring);
	}catch(Exception ex){
	}
	// Any exception during decoding or parsing is dropped, and the earlier baseEntity is returned,
	// which is null on first use.
	return baseEntity;
}
	
public Object getResult(){
	return baseEntity;
}
	
}
