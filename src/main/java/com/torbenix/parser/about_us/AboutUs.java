/*
 * Carries four text values for an about page: logo, name, web and year. Each getter returns what
 * its setter last stored, so the year is never parsed and the web address is never checked here.
 * Extending BaseEntity lets it be passed wherever that type is expected.
 */
package com.torbenix.parser.about_us;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class AboutUs extends BaseEntity {

	private String logo = null;
	private String name = null;
	private String web = null;
	private String year = null;

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLogo() {
		return logo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	public String getWeb() {
		return web;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getYear() {
		return year;
	}
}
