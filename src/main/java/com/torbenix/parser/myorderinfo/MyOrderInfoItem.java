/*
 * Holds one line of an order as seven strings: ID, title, image URL, price, count, product type
 * and a custom property. Count and price are text, so a line total requires parsing both. For
 * example, count "2" and price "3.50" give 7.00.
 */
package com.torbenix.parser.myorderinfo;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class MyOrderInfoItem {

	private String count = null;
	/**
	 * custom_property is one opaque string, and nothing here splits it into parts.
	 */
	private String custom_property = null;
	private String id = null;
	private String imgUrl = null;
	private String price = null;
	private String product_type = null;
	private String title = null;

	public void setCount(String count) {
		this.count = count;
	}

	public String getCount() {
		return count;
	}

	public void setCustom_property(String custom_property) {
		this.custom_property = custom_property;
	}

	public String getCustom_property() {
		return custom_property;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	public String getProduct_type() {
		return product_type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
