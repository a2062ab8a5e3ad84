/*
 * Holds the user's center summary as four strings, an image url and the order, comment and ask
 * counts, each filled by MyCenterParser from element text.
 */
package com.torbenix.parser.mycenter;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * 
 * 功能说明: 我的信息的实体
 *
 */
public class MyCenterResult extends BaseEntity {

	private String url = null;
	/**
	 * The counts are text, not numbers, so a caller must parse them, and a missing element leaves
	 * null rather than zero.
	 */
	private String order_count = null;
	private String comment_count = null;
	private String ask_count = null;
	
	public MyCenterResult(){
		this.url = null;
		this.order_count = null;
		this.comment_count = null;
		this.ask_count = null;
	}
	
	/**
	 * 设置图片连接
	 * @param url
	 */
	public void setUrl(String url){
		this.url = url;
	}
	
	/**
	 * 获得图片连接
	 * @return
	 */
	public String getUrl(){
		return url;
	}
	
	/**
	 * 设置订单数量
	 * @param order_count
	 */
	public void setOrderCount(String order_count){
		this.order_count = order_count;
	}
	
	/**
	 * 获得订单数量
	 * @return
	 */
	public String getOrderCount(){
		return order_count;
	}
	
	/**
	 * 设置评价数量
	 * @param comment_count
	 */
	public void setCommentCount(String comment_count){
		this.comment_count = comment_count;
	}
	
	/**
	 * 获得评价数量
	 * @return
	 */
	public String getCommentCount(){
		return comment_count;
	}
	
	/**
	 * 设置咨询数量
	 * @param ask_count
	 */
	public void setAskCount(String ask_count){
		this.ask_count = ask_count;
	}
	
	/**
	 * 获得咨询数量
	 * @return
	 */
	public String getAskCount(){
		return ask_count;
	}
}
