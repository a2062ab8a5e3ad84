/*
 * Holds a parsed response with three ordered lists, category entries, up items and down items,
 * plus a style id and a page flag. The getters return the Vectors themselves rather than copies.
 * Anything added later, or added through a returned Vector, is seen by every holder.
 */
package com.torbenix.parser.style_parser_1_1.gallerylist_radiogroup;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * 分两部分，其中一部分是点击后要转到的地址，而另一部分是要浏览的相关的
 */
public class GalleryList_RadioGroup extends BaseEntity{
	private String style_id = null;
	/**
	 * GalleryList_RadioGroupParse appends a new CategoryItem here at each category_item end tag,
	 * in document order.
	 */
	private Vector<CategoryItem> catVec = new Vector<CategoryItem>();
	private String page_flag = null;
	private Vector<UpItem> upVec = new Vector<UpItem>();   //top
	private Vector<DownItem> downVec = new Vector<DownItem>(); //bottom
	
	public void setStyleId(String style_id) {
		this.style_id = style_id;
	}
	
	public String getStyleId() {
		return style_id;
	}
	
	public void addCategoryItem(CategoryItem catitem) {
		catVec.add(catitem);
	}
	
	public Vector<CategoryItem> getCategoryItem() {
		return catVec;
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
