/*
 * Holds one page of AskItem entries in parse order, together with the page_flag text from the
 * reply and a product id that AskNetTask fills from its own data_id rather than from the reply.
 */
package com.torbenix.parser.ask;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class AskList extends BaseEntity{
	private String productId = null;
	private String style_id = null;
	private String page_flag = null;
	
	private Vector<AskItem> vec = new Vector<AskItem>();
	
	public void setProductId(String productId){
		this.productId = productId;
	}
	
	public String getProductId(){
		return productId;
	}
	
	public void setStyleId(String style_id){
		this.style_id = style_id;
	}
	
	public String getStyleId(){
		return style_id;
	}
	
	public void setPageFlag(String page_flag){
		this.page_flag = page_flag;
	}
	
	public String getPageFlag(){
		return page_flag;
	}
	
	public void addAskItem(AskItem item){
		vec.add(item);
	}
	
	public Vector<AskItem> getAskItem(){
		return vec;
	}
	
}
