/*
 * Carries an array of image URLs and an int index, both stored as given by plain setters.
 */
package com.torbenix.parser.style_parser_1_1.productinfo;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * 商品大图实体类
 */
public class ProductInfoBigPic extends BaseEntity {
	
	private String[] imgUrl = null;
	public void setImgUrls(String[] imgUrl){
		this.imgUrl = imgUrl;
	}
	public String[] getImgUrls(){
		return imgUrl;
	}
	/**
	 * Defaults to 0 when never set.
	 */
	private int index=0;
	public void setIndex(int index){
		this.index=index;
	}
	public int getIndex(){
		return index;
	}
}
