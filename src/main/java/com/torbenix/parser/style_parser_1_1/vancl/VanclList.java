/*
 * Collects VanclItem entries in insertion order, with a page flag; getVanclItem hands back the
 * backing Vector, not a copy, so edits through it change this list.
 */
package com.torbenix.parser.style_parser_1_1.vancl;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class VanclList extends BaseEntity{
	
	private Vector<VanclItem> vec = new Vector<VanclItem>();
	
	private String page_flag = null;

	public void addVanclItem(VanclItem vanclItem){
		vec.add(vanclItem);
	}
	
	public Vector<VanclItem> getVanclItem(){
		return vec;
	}

	public void setPageFlag(String flag) {
		this.page_flag = flag;
	}

	public String getPageFlag() {
		return this.page_flag;
	}
}
