/*
 * Collects every field parsed for one product as strings, plus three growing lists: shop entries,
 * image URLs and custom options. Scalar fields start null, and each setter overwrites its field.
 * The add methods append to vectors created with the object, so a fresh instance returns empty
 * lists, never null. The getters hand out the live vectors, so callers that modify them change
 * this object's state. Custom content can be stored directly or built from a key/value table.
 */
package com.torbenix.parser.style_parser_1_1.productinfo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * 商品实体类
 */
public class ProductInfo extends BaseEntity {

	
	/**
	 * Filled by one add call each time the parser closes a shop_item; starts empty.
	 */
	private Vector<ShopItem> vec_shop=new Vector<ShopItem>();//店铺列表
	
	public void addVec_shop(ShopItem item){
		vec_shop.add(item);
	}
	
	public Vector<ShopItem> getVec_shop(){
		return vec_shop;
	}
	
	
	private String shoppingNum=null;//购物车商品数量
	public void setShoppingNum(String shoppingNum){
		this.shoppingNum=shoppingNum;
	}
	
	public String getShoppingNum(){
		return shoppingNum;
	}
	
	
	
	/**
	 * Holds a display label that the parser picks from product_type, not the raw code.
	 */
	private String type = null;// 商品类型标签：普通商品、特价商品或秒杀商品

	public void setType(String type){
		this.type=type;
	}

	public String getType(){
		return type;
	}

	
	private String customContent=null;
	public void setCustomContent(String customContent){
		this.customContent=customContent;
	}
	/**
	 * Joins entries as key:value; with no other separator, e.g. {color=red, size=L} gives
	 * "color:red;size:L;". The pair order follows the Hashtable key enumeration, which is
	 * unspecified.
	 */
	public void setCustomContent(Hashtable<String,String> table){
		StringBuffer sb = new StringBuffer();
		// A null or empty table stores an empty string, not null, so a later getCustomContent can
		// tell this call apart from the field never being set.
		if(table==null || table.isEmpty()){
			this.customContent=sb.toString().trim();
			return;
		}
		
		Enumeration<String> e=table.keys();
		while(e.hasMoreElements()){
			String key = e.nextElement();
			String value=table.get(key);
			sb.append(key+":"+value+";");
		}
		this.customContent=sb.toString().trim();
	}
	public String getCustomContent(){
		return customContent;
	}
	
	private String freight=null;
	
	public void setFreight(String freight){
		this.freight=freight;
	}
	

	public String getFreight(){
		return freight;
	}
	
	
	/**
	 * URLs accumulate in the order added; the parser appends one for each img1 to img10 tag.
	 */
	private Vector<String> vecImgPath=new Vector<String>();
	public void addImgUrl(String url){
		vecImgPath.add(url);
	}
	/**
	 * Returns the live vector rather than a copy.
	 */
	public Vector<String> getImgUrl(){
		return vecImgPath;
	}
	
	
	/**
	 * Separate from vecImgPath: set from the single img tag, and a later call overwrites it.
	 */
	private String listImg =null;
	public void setListImg(String listImg){
		this.listImg=listImg;
	}
	public String getListImg(){
		return listImg;
	}

	// 商品id
	private String id = null;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	// 商品描述
	private String content = null;

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	// 开始时间
	private String start_time = null;

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getStart_time() {
		return start_time;
	}

	// 商品原价
	private String originalPrice = null;

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	// 商品现价
	private String nowPrice = null;

	public void setNowPrice(String nowPrice) {
		this.nowPrice = nowPrice;
	}

	public String getNowPrice() {
		return nowPrice;
	}

	// 结束时间
	private String end_time = null;

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	// 商品标题
	private String title = null;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	// 已销售数量
	private String sell_count = null;

	public void setSell_count(String sell_count) {
		this.sell_count = sell_count;
	}

	public String getSell_count() {
		return sell_count;
	}

	// 商品评论数量
	private String commentCount = null;

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	// 商品咨询数量
	private String advisoryCount = null;

	public void setAdvisoryCount(String advisoryCount) {
		this.advisoryCount = advisoryCount;
	}

	public String getAdvisoryCount() {
		return advisoryCount;
	}

	// 商家电话
	private String tel = null;

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTel() {
		return tel;
	}

	// 商品状态标示
	private String state = null;

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return state;
	}

	// 状态描述
	private String state_content = null;

	public void setStateContent(String state_content) {
		this.state_content = state_content;
	}

	public String getStateContent() {
		return state_content;
	}

	// 备注
	private String other = null;

	public void setOther(String other) {
		this.other = other;
	}

	public String getOther() {
		return other;
	}
	//自定义项
	private Vector<ProductCustomItem> vec=new Vector<ProductCustomItem>();
	/**
	 * Appends with no null or duplicate check; the parser calls this when a custom element closes.
	 */
	public void addProductCustomItem(ProductCustomItem item){
		vec.add(item);
	}
	/**
	 * Live vector of custom options, in the order they were added.
	 */
	public Vector<ProductCustomItem> getProductCustomItem(){
		return vec;
	}
	//商品排序方式
	private String sort=null;
	public void setSort(String sort){
		this.sort=sort;
	}
	public String getSort(){
		return sort;
	}
	//店铺列表中是否有更多
	private String shopMore=null;
	/**
	 * Holds the raw text of is_more; no conversion to a boolean happens here.
	 */
	public void setShopMore(String shopMore){
		this.shopMore=shopMore;
	}
	public String getShopMore(){
		return shopMore;
	}

}
