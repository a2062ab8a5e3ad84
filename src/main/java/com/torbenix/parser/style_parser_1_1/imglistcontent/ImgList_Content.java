/*
 * Carries the parsed result of an image list with descriptions: a style id, a page flag and
 * ImgItem_Content entries in insertion order. getImgItem_Content returns the backing Vector, not a
 * copy, so changes made through it alter this list.
 */
package com.torbenix.parser.style_parser_1_1.imglistcontent;

import java.io.Serializable;
import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class ImgList_Content extends BaseEntity implements Serializable {

	private String style_id=null;
	private Vector<ImgItem_Content> vec=new Vector<ImgItem_Content>();
	private String page_flag=null;
	
	public void setStyleId(String style_id) {
		this.style_id = style_id;
	}
	
	public String getStyleId() {
		return style_id;
	}
	
	public void addImgItem_Content(ImgItem_Content item){
		
		this.vec.add(item);
		
	}
	
	public Vector<ImgItem_Content> getImgItem_Content(){
		
		return this.vec;
		
	}
	
	public void setPageFlag(String page_flag) {
		this.page_flag = page_flag;
	}

	public String getPageFlag() {
		return page_flag;
	}
	
}
