/*
 * Holds seven text values of one product item. Each is stored exactly as passed to its setter and
 * returned unchanged by its getter; nothing is derived or checked.
 */
package com.torbenix.parser.style_parser_1_1.gridthree_product;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class GridThreeItem {

	private String id = null;
	private String img = null;
	private String item_style_id = null;
	private String name = null;
	/**
	 * Both prices stay text, so "59.00" and "59" are different values here. A caller that compares
	 * or sums them must parse them first and handle null when the tag was absent.
	 */
	private String originalPrice = null;
	private String price = null;
	private String product_type = null;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImg() {
		return img;
	}

	public void setItem_style_id(String item_style_id) {
		this.item_style_id = item_style_id;
	}

	public String getItem_style_id() {
		return item_style_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getOriginalPrice() {
		return originalPrice;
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
}
