/*
 * Builds the XML request for the current user's delivery address list and turns the server's UTF-8
 * reply into a GetAddressListResult through GetAddressListParser. The parsed entity is kept in
 * baseEntity, so getResult returns it once resultProcess has run.
 */
package com.torbenix.parser.address;

import com.torbenix.tool.GlobalAttribute;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.log.Debug;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;

public class GetAddressListNetTask extends  NetTask{
	private BaseEntity baseEntity = null;
	
  public GetAddressListNetTask(Object workID, String curCmd,
			NetResultInterface netResultInterface) {
		super(workID, curCmd, netResultInterface);
	}

  @Override
  public String getSendString() {
      StringBuffer sb = new StringBuffer();
      sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
      sb.append("<dns>");
      // The user_id element carries GlobalAttribute.tel as it stands when the string is built.
      sb.append("<mode>business_4.0</mode>");
      sb.append("<user_id>");
      sb.append(GlobalAttribute.tel);
      sb.append("</user_id>");
      sb.append("<from>");
      sb.append("android");
      sb.append("</from>");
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
            // Trimming drops whitespace ahead of the XML declaration, which must be the very first
            // characters of a document.
            String backstring = new String(resultString,"UTF-8").trim();
            Debug.out("login backstring = "+backstring); 
            AbstractBaseParser parser = new GetAddressListParser();
            baseEntity = parser.parser(backstring);
	}catch(Exception ex){
	}
	// Any exception from decoding or parsing is dropped, and the value already in baseEntity is
	// returned; that value is null on first use.
	return baseEntity;
}
	
public Object getResult(){
	return baseEntity;
}
	
}
