/*
 * Holds a city's id, name and py_index as strings; CityStyle groups these under one lable.
 */
package com.torbenix.parser.style_parser_1_1.hotcity;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class City {

	private String cityId = null;
	private String cityName = null;
	/**
	 * py_index is kept as given; nothing here sorts or groups by it, so any ordering is left to
	 * the caller.
	 */
	private String py_index = null;

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setPy_index(String py_index) {
		this.py_index = py_index;
	}

	public String getPy_index() {
		return py_index;
	}
}
