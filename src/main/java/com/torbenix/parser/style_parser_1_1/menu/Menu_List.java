/*
 * Gathers one parsed menu: map coordinates, a style id and Menu_Item entries kept in the order
 * Menu_Parser adds them. getStyle_Item returns the backing Vector, so callers see and share later
 * changes.
 */
package com.torbenix.parser.style_parser_1_1.menu;

import java.io.Serializable;
import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class Menu_List extends BaseEntity implements Serializable {
	
	/**
	 * Longitude and latitude stay the raw strings read from the XML; no number parsing is done
	 * here.
	 */
	private String longitude = null;
	private String latitude = null;
	private String style_id=null;
	private Vector<Menu_Item> vec=new Vector<Menu_Item>();
	
	/**
	 * Menu_Parser does not set this; it holds only what a caller stores.
	 */
	private String xmlContent = null;
	
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	
	public void setStyle_Id(String style_id){
		
		this.style_id=style_id;
		
	}
	public String getStyle_Id(){
		
		return this.style_id;
		
	}
	
	public void addStyle_Item(Menu_Item item){
		
		this.vec.add(item);
		
	}
	
	public Vector<Menu_Item> getStyle_Item(){
		
		return this.vec;
		
	}
	/**
	 * @param xmlContent the xmlContent to set
	 */
	public void setXmlContent(String xmlContent) {
		this.xmlContent = xmlContent;
	}
	/**
	 * @return the xmlContent
	 */
	public String getXmlContent() {
		return xmlContent;
	}
	
}
