/*
 * Holds twelve text values of one list item, among them two prices, a start and end time, and a
 * status with its description. Each setter stores its argument unchanged, and no field is derived
 * from another.
 */
package com.torbenix.parser.style_parser_1_1.multiplelist;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class MultipleItem {

	private String content = null;
	/**
	 * end_time and start_time are stored as the text that came in; nothing here parses them or
	 * checks that start_time comes first, so a caller comparing them must parse both.
	 */
	private String end_time = null;
	private String id = null;
	private String img = null;
	private String item_style_id = null;
	private String name = null;
	/**
	 * original_price and price are independent strings: no rule here keeps price at or below
	 * original_price, and either may be null.
	 */
	private String original_price = null;
	private String price = null;
	private String product_type = null;
	private String start_time = null;
	private String status_descr = null;
	private String status = null;

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getEnd_time() {
		return end_time;
	}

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

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public String getOriginal_price() {
		return original_price;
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

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStatus_descr(String status_descr) {
		this.status_descr = status_descr;
	}

	public String getStatus_descr() {
		return status_descr;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
