/*
 * One store entry filled by Shop_List_MapParser, where each field is set from the XML tag of the
 * same name through nextText. Values are stored as the raw text, with no trimming or number
 * parsing. Any field whose tag did not appear stays null.
 */
package com.torbenix.parser.style_parser_1_1.shop_list_map;

public class ShopListMapItem{
	/**
	 * Stays null until the parser sees a chainStore_id tag; a repeated tag overwrites the earlier
	 * value.
	 */
	private String chainStore_id = null;
	private String chainStore_name = null;
	private String chainStore_pic = null;
	private String chainStore_address = null;
	private String chainStore_tel = null;
	/**
	 * Distance is kept as the delivered text; nothing here computes it from chain_lat and
	 * chain_lng.
	 */
	private String chainStore_distance =null;
	private String chainStore_short = null;
	private String chainStore_remark = null;
	/**
	 * Per-store coordinates, held apart from the page-level lat and lng on ShopListMap, so both
	 * sets of values are kept.
	 */
	private String chain_lat = null;
	private String chain_lng = null;
	
	public String getChainStore_id() {
		return chainStore_id;
	}
	public void setChainStore_id(String chainStore_id) {
		this.chainStore_id = chainStore_id;
	}
	public String getChainStore_name() {
		return chainStore_name;
	}
	public void setChainStore_name(String chainStore_name) {
		this.chainStore_name = chainStore_name;
	}
	public String getChainStore_pic() {
		return chainStore_pic;
	}
	public void setChainStore_pic(String chainStore_pic) {
		this.chainStore_pic = chainStore_pic;
	}
	public String getChainStore_address() {
		return chainStore_address;
	}
	public void setChainStore_address(String chainStore_address) {
		this.chainStore_address = chainStore_address;
	}
	public String getChainStore_tel() {
		return chainStore_tel;
	}
	public void setChainStore_tel(String chainStore_tel) {
		this.chainStore_tel = chainStore_tel;
	}
	public String getChainStore_distance() {
		return chainStore_distance;
	}
	public void setChainStore_distance(String chainStore_distance) {
		this.chainStore_distance = chainStore_distance;
	}
	public String getChainStore_short() {
		return chainStore_short;
	}
	public void setChainStore_short(String chainStore_short) {
		this.chainStore_short = chainStore_short;
	}
	public String getChainStore_remark() {
		return chainStore_remark;
	}
	public void setChainStore_remark(String chainStore_remark) {
		this.chainStore_remark = chainStore_remark;
	}
	public String getChain_lat() {
		return chain_lat;
	}
	public void setChain_lat(String chain_lat) {
		this.chain_lat = chain_lat;
	}
	public String getChain_lng() {
		return chain_lng;
	}
	public void setChain_lng(String chain_lng) {
		this.chain_lng = chain_lng;
	}
}
