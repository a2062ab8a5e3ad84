/*
 * Carries one page of search results: SearchResultItem entries in arrival order in a Vector, plus
 * the page_flag and style_id strings the parser reads at list level. The getter returns the live
 * Vector.
 */
package com.torbenix.parser.search;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class SearchResultList  extends BaseEntity{
	private String page_flag = null;
	private Vector<SearchResultItem> vec = null;
	private String style_id = null;
	
	public SearchResultList(){
		vec = new Vector<SearchResultItem>();
	}
	
	public void setPage_flag(String pageFlag){
		this.page_flag = pageFlag;
	}
	
	public String getPage_flag(){
		return page_flag;
	}
	
	public void addSearchResultItem(SearchResultItem srItem){
		vec.add(srItem);
	}
	
	public Vector<SearchResultItem> getSearchResultItem(){
		return vec;
	}
	
	public void setStyleId(String styleId){
		this.style_id = styleId;
	}
	
	public String getStyleId(){
		return style_id;
	}
}
