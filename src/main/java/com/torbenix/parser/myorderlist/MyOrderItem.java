/*
 * Holds the summary of one order in a list, with each value kept as the raw element text and unset
 * fields left null; MyOrderListParser fills it and MyOrderList groups it by status.
 */
package com.torbenix.parser.myorderlist;

public class MyOrderItem{
	private String order_num = null;
	private String order_time = null;
	private String total_sum = null;
	private String pay_way = null;
	private String order_state = null;
	
	public void setOrderNum(String order_num){
		this.order_num = order_num;
	}
	public String getOrderNum(){
		return this.order_num;
	}
	
	public void setOrderTime(String order_time){
		this.order_time = order_time;
	}
	public String getOrderTime(){
		return this.order_time;
	}
	
	public void setToalSum(String total_sum){
		this.total_sum = total_sum;
	}
	public String getToalSum(){
		return this.total_sum;
	}
	
	public void setPayWay(String pay_way){
		this.pay_way = pay_way;
	}
	public String getPayWay(){
		return this.pay_way;
	}
	
	public void setOrderState(String order_state){
		this.order_state = order_state;
	}
	public String getOrderState(){
		return this.order_state;
	}
}
