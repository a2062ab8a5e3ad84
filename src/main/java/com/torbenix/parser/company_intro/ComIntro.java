package com.torbenix.parser.company_intro;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * 
 * 
 * 功能说明: 企业介绍产品实体
 *
 */
public class ComIntro extends BaseEntity {
	
	/**
	 * Both fields stay null until the parser finds a matching tag, so callers must handle a
	 * missing image or description.
	 */
	private String url;//图片url
	private String descr;
	
	public ComIntro(){
		this.url = null;
		this.descr = null;
	}
	
	/**
	 * 设置图片连接
	 * @param url
	 */
	public void setImgUrl(String url){
		this.url = url;
	}
	
	/**
	 * 获得图片连接
	 * @return
	 */
	public String getImgUrl(){
		return url;
	}
	
	/**
	 * 设置简介
	 * @param descr
	 */
	public void setDescr(String descr){
		this.descr = descr;
	}
	
	/**
	 * 获得简介数据
	 * @return
	 */
	public String getDescr(){
		return descr;
	}
}
