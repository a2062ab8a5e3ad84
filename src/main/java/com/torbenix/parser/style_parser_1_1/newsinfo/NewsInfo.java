/*
 * Holds a news entry's id, title, url, img, tel, sort and commentCount as strings. It extends
 * BaseEntity, so it can be passed wherever a BaseEntity is expected.
 */
package com.torbenix.parser.style_parser_1_1.newsinfo;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class NewsInfo extends BaseEntity {

	/**
	 * commentCount is text, not a number: "12" stays "12". A caller that needs the count as a
	 * number must parse it, and null means no count came.
	 */
	private String commentCount = null;
	private String id = null;
	private String img = null;
	/**
	 * sort is kept as given; nothing here orders NewsInfo objects by it.
	 */
	private String sort = null;
	private String tel = null;
	private String title = null;
	private String url = null;

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getCommentCount() {
		return commentCount;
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

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getSort() {
		return sort;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTel() {
		return tel;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
