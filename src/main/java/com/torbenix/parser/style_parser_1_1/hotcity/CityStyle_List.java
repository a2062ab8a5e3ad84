/*
 * Collects the CityStyle groups a parser builds, in insertion order; getCityStyle hands back the
 * backing Vector itself, not a copy.
 */
package com.torbenix.parser.style_parser_1_1.hotcity;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class CityStyle_List extends BaseEntity {
	
	private Vector<CityStyle> vec=new Vector<CityStyle>();
	
	
	public void addCityStyle(CityStyle pCityStyle){
		
		this.vec.add(pCityStyle);
		
	}
	
	public Vector<CityStyle> getCityStyle(){
		
		return this.vec;
		
	}
	
}
