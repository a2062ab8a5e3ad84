/*
 * Holds one shop's text fields, an ordered list of image URLs and a Position. It extends
 * BaseEntity, so it can be handed on where a BaseEntity is expected. Each text value is stored as
 * given by its setter and returned unchanged.
 */
package com.torbenix.parser.style_parser_1_1.shopinfo;

import com.torbenix.parser.position.Position;
import java.util.Vector;
import org.zalrorix.framework.entity.BaseEntity;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class ShopInfo extends BaseEntity {

	private String address = null;
	/**
	 * ask_count and comment_count are strings, so a caller that needs numbers must parse them and
	 * allow for null.
	 */
	private String ask_count = null;
	private String comment_count = null;
	private String descr = null;
	private String id = null;
	private String remark = null;
	/**
	 * style_id and type_id stay text; a caller that branches on them compares strings.
	 */
	private String style_id = null;
	private String tel = null;
	private String title = null;
	private String type_id = null;

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setAsk_count(String ask_count) {
		this.ask_count = ask_count;
	}

	public String getAsk_count() {
		return ask_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getDescr() {
		return descr;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setStyle_id(String style_id) {
		this.style_id = style_id;
	}

	public String getStyle_id() {
		return style_id;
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

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getType_id() {
		return type_id;
	}

	/**
	 * Starts empty and is never null; addImgUrl appends in call order and keeps duplicates, so
	 * index 0 holds the first URL added.
	 */
	private Vector<String> imgUrl = new Vector<String>();

	public void addImgUrl(String item) {
		imgUrl.add(item);
	}

	/** The live vector, not a copy. */
	public Vector<String> getImgUrl() {
		return imgUrl;
	}

	/**
	 * Unlike imgUrl, position starts null and stays null until setPosition is called, so callers
	 * of getPosition must check for null.
	 */
	private Position position = null;

	public void setPosition(Position position) {
		this.position = position;
	}

	public Position getPosition() {
		return position;
	}
}
