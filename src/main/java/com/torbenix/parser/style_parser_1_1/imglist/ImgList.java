/*
 * Holds one parsed image list: a style id and page flag as raw strings, plus ImgItem entries in
 * the order added; getImgItem returns the backing Vector, so edits to it change the list.
 */
package com.torbenix.parser.style_parser_1_1.imglist;

import java.io.Serializable;
import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class ImgList extends BaseEntity implements Serializable {

	private String style_id=null;
	private Vector<ImgItem> vec=new Vector<ImgItem>();
	private String page_flag=null;
	
	public void setStyleId(String style_id) {
		this.style_id = style_id;
	}
	
	public String getStyleId() {
		return style_id;
	}
	
	public void addImgItem(ImgItem item){
		
		this.vec.add(item);
		
	}
	
	public Vector<ImgItem> getImgItem(){
		
		return this.vec;
		
	}
	
	public void setPageFlag(String page_flag) {
		this.page_flag = page_flag;
	}

	public String getPageFlag() {
		return page_flag;
	}
	
}
