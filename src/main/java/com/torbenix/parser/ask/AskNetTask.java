/*
 * Requests one page of ask entries for a data item and parses the reply into an AskList.
 * getSendString writes company, phone, data id and type plus paging into a dns request.
 * resultProcess decodes the UTF-8 reply, runs AskParser and stamps the requested data_id onto the
 * list as its product id. The result stays in baseEntity for getResult.
 */
package com.torbenix.parser.ask;

import com.torbenix.tool.GlobalAttribute;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.log.Debug;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;

public class AskNetTask extends  NetTask{
	private String data_id = null;
	private String data_type = null;
	private String page_num = null;
	private String count = null;
	private BaseEntity baseEntity = null;
	
  public AskNetTask(Object workID, String curCmd,
			NetResultInterface netResultInterface,String data_id,String data_type,
			String page_num,String count) {
		super(workID, curCmd, netResultInterface);
		this.data_id = data_id;
		this.data_type = data_type;
		this.page_num = page_num;
		this.count = count;
	}

  @Override
  public String getSendString() {
      StringBuffer sb = new StringBuffer();
      sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
      sb.append("<dns>");
      sb.append("<mode>business_2.9</mode>");
      sb.append("<from>");
      sb.append("android");
      sb.append("</from>");
      sb.append("<company_id>");
      sb.append(GlobalAttribute.companyId);
      sb.append("</company_id>");
      // A null GlobalAttribute.tel is sent as an empty tel element, because appending null would
      // write the text null.
      if(GlobalAttribute.tel==null){
         sb.append("<tel>");
         sb.append("");
         sb.append("</tel>");
      }else{
         sb.append("<tel>");
         sb.append(GlobalAttribute.tel);
         sb.append("</tel>");
      }
      sb.append("<data_id>");
      sb.append(data_id);
      sb.append("</data_id>");
      sb.append("<data_type>");
      sb.append(data_type);
      sb.append("</data_type>");
      
      // page_num and count are nested in list_info; for example, page_num 2 and count 10 yield
      // <list_info><page_num>2</page_num><count>10</count></list_info>.
      sb.append("<list_info>");
      sb.append("<page_num>");
      sb.append(page_num);
      sb.append("</page_num>");
      sb.append("<count>");
      sb.append(count);
      sb.append("</count>");
      sb.append("</list_info>");
      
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
            AbstractBaseParser parser = new AskParser();
            baseEntity = parser.parser(backstring);
            if(baseEntity!=null){
            	// AskParser never sets the product id, so it is copied here from the request's
            	// data_id. The instanceof check keeps the cast from failing on another entity
            	// type.
            	if(baseEntity instanceof AskList){
            		AskList askList = (AskList)baseEntity;
            		askList.setProductId(data_id);
            		baseEntity = askList;
            	}
            }
	}catch(Exception ex){
	}
	return baseEntity;
}
	
public Object getResult(){
	return baseEntity;
}
	
}
