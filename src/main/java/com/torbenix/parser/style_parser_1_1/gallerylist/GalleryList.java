/*
 * Holds a parsed gallery response split into two ordered lists, up items and down items, plus a
 * style id and a page flag. The add methods append in call order. The getters return the Vectors
 * themselves, so callers see and share later additions.
 */
package com.torbenix.parser.style_parser_1_1.gallerylist;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * 分两部分，其中一部分是点击后要转到的地址，而另一部分是要浏览的相关的
 */
public class GalleryList extends BaseEntity{
	
	private String style_id = null;                                     //所用的样式
	private String page_flag = null;                                    //分页标记
	/**
	 * GalleryListParser appends here at each up_item end tag and to downVec at each down_item end
	 * tag.
	 */
	private Vector<UpItem> upVec = new Vector<UpItem>();        
	private Vector<DownItem> downVec = new Vector<DownItem>();
	
	public void setStyleId(String style_id) {
		this.style_id = style_id;
	}
	
	public String getStyleId() {
		return style_id;
	}

	public void setPageFlag(String page_flag) {
		this.page_flag = page_flag;
	}

	public String getPageFlag() {
		return page_flag;
	}
	
	public void addUpItem(UpItem item) {
		upVec.add(item);
	}
	
	public Vector<UpItem> getUpItem() {
		return upVec;
	}
	
	public void addDownItem(DownItem item) {
		downVec.add(item);
	}
	
	public Vector<DownItem> getDownItem() {
		return downVec;
	}
	
}
