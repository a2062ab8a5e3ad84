/*
 * Groups City entries under one lable, in the order addCity was called.
 */
package com.torbenix.parser.style_parser_1_1.hotcity;

import java.util.Vector;
/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class CityStyle {

	private String lable = null;

	public void setLable(String lable) {
		this.lable = lable;
	}

	public String getLable() {
		return lable;
	}

	/**
	 * Never null: it starts empty and only grows, and duplicates and null entries are kept as
	 * added.
	 */
	private Vector<City> city = new Vector<City>();

	public void addCity(City item) {
		city.add(item);
	}

	/** The live vector, not a copy. */
	public Vector<City> getCity() {
		return city;
	}
}
