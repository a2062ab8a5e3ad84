/*
 * Stores the ten values of a contact page as strings: address, fax, phone, mail, name, logo, web
 * and wap addresses, and a latitude and longitude. The coordinates stay as text, so a caller
 * placing them on a map must parse them itself and handle null or malformed values.
 */
package com.torbenix.parser.contact_us;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class ContactUs extends BaseEntity {

	private String address = null;
	private String fax = null;
	/**
	 * latitude and longitude are set independently, so check that both are non-null before using
	 * them as a pair.
	 */
	private String latitude = null;
	private String logo = null;
	private String longitude = null;
	private String mail = null;
	private String name = null;
	private String tel = null;
	/**
	 * wap and web are distinct fields, and neither falls back to the other.
	 */
	private String wap = null;
	private String web = null;

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getFax() {
		return fax;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLogo() {
		return logo;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getMail() {
		return mail;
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

	public void setWap(String wap) {
		this.wap = wap;
	}

	public String getWap() {
		return wap;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	public String getWeb() {
		return web;
	}
}
