/*
 * Gathers SearchKeyItem entries in arrival order in a Vector; the getter returns that live Vector,
 * not a copy.
 */
package com.torbenix.parser.search;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class SearchKeyList extends BaseEntity{
	private Vector<SearchKeyItem> vec = null;
	
	public SearchKeyList(){
		vec = new Vector<SearchKeyItem>();
	}
	
	public void addSearchKeyItem(SearchKeyItem skItem){
		vec.add(skItem);
	}
	
	public Vector<SearchKeyItem> getSearchKeyItem(){
		return vec;
	}
}
