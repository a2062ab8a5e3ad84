/*
 * Serializable holder for one menu entry's strings: visit permission, icon, name, item style id
 * and id. Every field starts null and changes only through its setter; Menu_Parser fills them from
 * the child tags of an item element, mapping item_style_id to item_Style_Id.
 */
package com.torbenix.parser.style_parser_1_1.menu;

import java.io.Serializable;

public class Menu_Item implements Serializable{
	
	 private String visit_permission=null;
	 private String icon=null;
	 private String name = null;
	 private String item_Style_Id = null;
	 private String id = null;
	
	public void setVisit_permission(String visit_permission) {
		this.visit_permission = visit_permission;
	}
	public String getVisit_permission() {
		return visit_permission;
	}



	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getIcon() {
		return icon;
	}
	
	
	public void setName(String name){
		
		this.name=name;
		
	}
	public String getName(){
		
		return this.name;
		
	}
	
	
	public void setItem_Style_Id(String item_Style_Id){
			
			this.item_Style_Id=item_Style_Id;
			
	}
	public String getItem_Style_Id(){
			
			return this.item_Style_Id;
			
	}
	
	public void setId(String id){
		
		this.id=id;
		
	}
	public String getId(){
		
		return this.id;
		
	}
	
}
