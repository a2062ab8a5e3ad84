/*
 * Holds one order's detail as read from the order-detail reply. Every order field is a String
 * holding the element text as read, with no number or date conversion. It also keeps an ordered
 * list of line items and the payment-account values. MyOrderInfoParser fills it through the
 * setters and addMyOrderInfoItem while walking the reply, and MyOrderInfoNetTask returns it as its
 * result. A field whose element is absent from the reply stays null.
 */
package com.torbenix.parser.myorderinfo;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class MyOrderInfo extends BaseEntity{
	
	/**
	 * All order fields hold the element text exactly as read, so callers must parse amounts such
	 * as goods_sum or total_sum before doing arithmetic; null means the element never appeared.
	 */
	private String order_num = null;//订单号
	private String order_time = null;//下单时间
	private String goods_count = null;//商品数量
	private String goods_sum = null;//商品金额
	private String freight = null;//商品运费
	private String total_sum = null;//应付金额
	private String pay_way = null;//支付方式
	private String order_state = null;//订单状态
	private String send_time = null;//送货时间
	private String send_call = null;//配送电话
	private String tel = null;//电话
	private String receiver = null;//收货人
	private String address = null;//地址
	private String postcode = null;//邮编
	private String mail = null;//邮箱
	private String remarks = null;//附言
	
	/**
	 * Created up front, so getMyOrderInfoItem never returns null; an order with no item elements
	 * yields an empty vector, and items keep the order in which their closing tags were read.
	 */
	private Vector<MyOrderInfoItem> vec = new Vector<MyOrderInfoItem>();///套餐列表及餐单价格的集合
	
	/**
	 * These three are filled from the payType, PartnerId and PayAccount elements, which the parser
	 * matches case-insensitively, unlike every other field.
	 */
	private String alipay_partnerId=null;//合作者身份ID
	private String alipay_payAccount=null;//收款支付宝账号
	private String alipay_umpay_payType = null; //支付类型
	public void setOrder_num(String order_num){
		this.order_num = order_num;
	}
	public String getOrder_num(){
		return this.order_num;
	}
	public void setOrder_time(String order_time){
		this.order_time = order_time;
	}
	public String getOrder_time(){
		return this.order_time;
	}
	public void setGoods_count(String goods_count){
		this.goods_count = goods_count;
	}
	public String getGoods_count(){
		return this.goods_count;
	}
	public void setGoods_sum(String goods_sum){
		this.goods_sum = goods_sum;
	}
	public String getGoods_sum(){
		return this.goods_sum;
	}
	public void setFreight(String freight){
		this.freight = freight;
	}
	public String getFreight(){
		return this.freight;
	}
	public void setTotal_sum(String total_sum){
		this.total_sum = total_sum;
	}
	public String getTotal_sum(){
		return this.total_sum;
	}
	public void setPay_way(String pay_way){
		this.pay_way = pay_way;
	}
	public String getPay_way(){
		return this.pay_way;
	}
	public void setOrder_state(String order_state){
		this.order_state = order_state;
	}
	public String getOrder_state(){
		return this.order_state;
	}
	public void setSend_time(String send_time){
		this.send_time = send_time;
	}
	public String getSend_time(){
		return this.send_time;
	}
	public void setSend_call(String send_call){
		this.send_call = send_call;
	}
	public String getSend_call(){
		return this.send_call;
	}
	public void setTel(String tel){
		this.tel = tel;
	}
	public String getTel(){
		return this.tel;
	}
	public void setReceiver(String receiver){
		this.receiver = receiver;
	}
	public String getReceiver(){
		return this.receiver;
	}
	public void setAddress(String address){
		this.address = address;
	}
	public String getAddress(){
		return this.address;
	}
	public void setPostcode(String postcode){
		this.postcode = postcode;
	}
	public String getPostcode(){
		return this.postcode;
	}
	public void setMail(String mail){
		this.mail = mail;
	}
	public String getMail(){
		return this.mail;
	}
	public void setRemarks(String remarks){
		this.remarks = remarks;
	}
	public String getRemarks(){
		return this.remarks;
	}
	/**
	 * Appends without checking for null or duplicates; the parser calls it once per closing item
	 * tag.
	 */
	public void addMyOrderInfoItem(MyOrderInfoItem item){
		this.vec.add(item);
	}
	/**
	 * Returns the vector field itself, so any change a caller makes to it changes this order's
	 * item list.
	 */
	public Vector<MyOrderInfoItem> getMyOrderInfoItem()
	{
		return vec;
	}
	public String getAlipay_partnerId() {
		return alipay_partnerId;
	}
	public void setAlipay_partnerId(String alipay_partnerId) {
		this.alipay_partnerId = alipay_partnerId;
	}
	public String getAlipay_payAccount() {
		return alipay_payAccount;
	}
	public void setAlipay_payAccount(String alipay_payAccount) {
		this.alipay_payAccount = alipay_payAccount;
	}
	public String getAlipay_umpay_payType() {
		return alipay_umpay_payType;
	}
	public void setAlipay_umpay_payType(String alipay_umpay_payType) {
		this.alipay_umpay_payType = alipay_umpay_payType;
	}
}
