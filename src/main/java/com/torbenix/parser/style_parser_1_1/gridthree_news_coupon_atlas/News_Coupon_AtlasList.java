package com.torbenix.parser.style_parser_1_1.gridthree_news_coupon_atlas;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class News_Coupon_AtlasList extends BaseEntity {

	private String style_id = null;	
	private Vector<News_Coupon_AtlasItem> vec = new Vector<News_Coupon_AtlasItem>();
	private String page_flag = null;
	
	public void setStyleId(String style_id) {
		this.style_id = style_id;
	}

	public String getStyleId()	{
		return style_id;
	}

	public void addNews_Coupon_AtlasItem(News_Coupon_AtlasItem news_Atlas_CouponItem) {
		vec.add(news_Atlas_CouponItem);
	}

	/**
	 * Returns the list's own vector, not a copy.
	 */
	public Vector<News_Coupon_AtlasItem> getNews_Coupon_AtlasItem() {
		return vec;
	}
	
	public void setPageFlag(String page_flag) {
		this.page_flag = page_flag;
	}

	public String getPageFlag() {
		return page_flag;
	}
	
}
