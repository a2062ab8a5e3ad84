/*
 * Holds one shop as five strings: name, address, phone, latitude and longitude. The coordinates
 * stay text and are set independently, so a caller must check that both are present and parse
 * them, for example "31.2" to a double, before using them.
 */
package com.torbenix.parser.style_parser_1_1.coupon;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class ShopItem {

	private String address = null;
	private String latitude = null;
	private String longitude = null;
	private String name = null;
	private String tel = null;

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTel() {
		return tel;
	}
}
