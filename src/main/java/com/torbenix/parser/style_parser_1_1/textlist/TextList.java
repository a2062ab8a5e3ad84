/*
 * Holds TextItem entries in the order added, plus a style id and a page flag that both start null;
 * getTextItem returns the backing Vector itself, so callers see later additions and can change the
 * list through it.
 */
package com.torbenix.parser.style_parser_1_1.textlist;

import java.io.Serializable;
import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class TextList extends BaseEntity implements Serializable{

	private String style_id = null;
	private Vector<TextItem> vec = new Vector<TextItem>();
	private String page_flag = null;
	
	public void setStyleId(String style_id) {
		this.style_id = style_id;
	}
	
	public String getStyleId() {
		return style_id;
	}
	
	public void addTextItem(TextItem textItem){
		vec.add(textItem);
	}
	
	public Vector<TextItem> getTextItem(){
		return vec;
	}

	public void setPageFlag(String flag) {
		this.page_flag = flag;
	}

	public String getPageFlag() {
		return this.page_flag;
	}
}
