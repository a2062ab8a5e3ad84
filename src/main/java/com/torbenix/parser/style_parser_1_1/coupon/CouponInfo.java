/*
 * Holds one coupon's full detail as ten strings: name, text, remark, image, sort key, comment
 * count, start and end times, and a shopMore value. It also holds a list of ShopItem entries,
 * which starts empty and grows only through addVec_shop, in call order.
 */
package com.torbenix.parser.style_parser_1_1.coupon;

import java.util.Vector;
import org.zalrorix.framework.entity.BaseEntity;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class CouponInfo extends BaseEntity {

	private String commentCount = null;
	/**
	 * startTime and endTime are text and their order is not checked, so an end before the start is
	 * stored as is.
	 */
	private String endTime = null;
	private String id = null;
	private String img = null;
	private String name = null;
	private String remark = null;
	/**
	 * shopMore is an opaque string. Nothing here relates it to the size of vec_shop.
	 */
	private String shopMore = null;
	private String sort = null;
	private String startTime = null;
	private String text = null;

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getCommentCount() {
		return commentCount;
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

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setShopMore(String shopMore) {
		this.shopMore = shopMore;
	}

	public String getShopMore() {
		return shopMore;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getSort() {
		return sort;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	/**
	 * The list is never null and keeps duplicates. A caller that clears the returned vector also
	 * empties this coupon's shops.
	 */
	private Vector<ShopItem> vec_shop = new Vector<ShopItem>();

	public void addVec_shop(ShopItem item) {
		vec_shop.add(item);
	}

	/** The live vector, not a copy. */
	public Vector<ShopItem> getVec_shop() {
		return vec_shop;
	}
}
