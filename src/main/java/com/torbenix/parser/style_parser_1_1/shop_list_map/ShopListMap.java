/*
 * Page-level result of Shop_List_MapParser. It holds store entries in arrival order plus page,
 * position, company and display values, all kept as raw strings. A null value means the tag was
 * never seen.
 */
package com.torbenix.parser.style_parser_1_1.shop_list_map;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class ShopListMap extends BaseEntity {
	private String style_id = null;
	/**
	 * Exposed directly by getShopListMapItem, so changes made through the returned Vector alter
	 * this list.
	 */
	private Vector<ShopListMapItem> vec  =new Vector<ShopListMapItem>();
	private String page_num = null;
	private String page_flag = null;
	/**
	 * These come from the top-level "lat" and "lng" tags. They are separate from the per-store
	 * chain_lat and chain_lng on each ShopListMapItem.
	 */
	private String lat = null;
	private String lng = null;
	private String company_id = null;
	private String showStyle = null;
	
	public void setStyleId(String style_id){
		this.style_id = style_id;
	}
	
	
	public String getStyleId(){
		return style_id;
	}
	
	public void addShopListMapItem(ShopListMapItem shop){
		vec.add(shop);
	}
	
	public Vector<ShopListMapItem> getShopListMapItem(){
		return vec;
	}

	public String getPage_num() {
		return page_num;
	}

	public void setPage_num(String page_num) {
		this.page_num = page_num;
	}

	public String getPage_flag() {
		return page_flag;
	}

	public void setPage_flag(String page_flag) {
		this.page_flag = page_flag;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getShowStyle() {
		return showStyle;
	}

	public void setShowStyle(String showStyle) {
		this.showStyle = showStyle;
	}
	
	
}
