/*
 * Holds Search_CollectionItemTag entries in insertion order. The getter hands back the same
 * Vector, so changes a caller makes through it show up here.
 */
package com.torbenix.parser.style_parser_1_1.search;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class Search_CollectionTag extends BaseEntity {
	
	private Vector<Search_CollectionItemTag> vec = new Vector<Search_CollectionItemTag>();


	public void addSearch_CollectionItemTag(Search_CollectionItemTag item){
		vec.add(item);
	}
	
	public Vector<Search_CollectionItemTag> getSearch_CollectionItemTag(){
		return vec;
	}
}
