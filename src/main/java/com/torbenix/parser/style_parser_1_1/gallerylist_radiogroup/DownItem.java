/*
 * Holds one product entry as eleven strings: ID, name, content, image, style ID, product type, a
 * product state, current and original prices, and a start and end time. It shares its class name
 * with the gallerylist DownItem but has more fields, so imports must name the right package.
 */
package com.torbenix.parser.style_parser_1_1.gallerylist_radiogroup;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class DownItem {

	private String content = null;
	private String endTime = null;
	private String id = null;
	private String img = null;
	private String item_style_id = null;
	private String name = null;
	/**
	 * nowPrice and originalPrice are kept as text, so a discount requires parsing both. For
	 * example, "80" against "100" gives 20 off.
	 */
	private String nowPrice = null;
	private String originalPrice = null;
	/**
	 * proState is an opaque string; nothing here relates it to the start or end time.
	 */
	private String proState = null;
	private String productType = null;
	/**
	 * startTime and endTime are stored unchecked, so either may be null or the two may be out of
	 * order.
	 */
	private String startTime = null;

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEndTime() {
		return endTime;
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

	public void setNowPrice(String nowPrice) {
		this.nowPrice = nowPrice;
	}

	public String getNowPrice() {
		return nowPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setProState(String proState) {
		this.proState = proState;
	}

	public String getProState() {
		return proState;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getProductType() {
		return productType;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStartTime() {
		return startTime;
	}
}
