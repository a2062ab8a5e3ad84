/*
 * Collects four separate lists: geo points, latitude strings, longitude strings and names. Each
 * list grows through its own add method, and its getter returns the live list, so caller changes
 * alter this entity. Nothing here ties the lists together by index, so keeping entries aligned
 * across them is up to the callers.
 */
package com.torbenix.parser.position;

import com.baidu.mapapi.GeoPoint;

import java.util.ArrayList;

import org.zalrorix.framework.entity.BaseEntity;

public class Position extends BaseEntity{

	private ArrayList<GeoPoint> geopointArray; 
	private ArrayList<String> latitudeArray;
	private ArrayList<String> longitudeArray;
	private ArrayList<String> nameArray;
	
	
	/**
	 * Creating all four lists here means the add and get methods never meet a null list.
	 */
	public Position(){
		geopointArray = new ArrayList<GeoPoint>();
		latitudeArray = new ArrayList<String>();
		longitudeArray = new ArrayList<String>();
		nameArray = new ArrayList<String>();
	}
	
	public void addGeoPoint(GeoPoint geopoint){
		geopointArray.add(geopoint);
	}
	
	public ArrayList<GeoPoint> getGeoPoint(){
		return geopointArray;
	}
	
	public void addLatitude(String slatitude){
		latitudeArray.add(slatitude);
	}
	
	public ArrayList<String> getLatitudeArray(){
		return latitudeArray;
	}
	
	public void addLongitude(String slongitude){
		longitudeArray.add(slongitude);
	}
	
	public ArrayList<String> getLongitudeArray(){
		return longitudeArray;
	}
		
	public void addName(String sname){
		nameArray.add(sname);
	}
	
	public ArrayList<String> getNameArray(){
		return nameArray;
	}
}
