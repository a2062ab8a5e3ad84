/*
 * Holds the order-check reply: four result strings set by the parser and a list of delivery
 * addresses.
 */
package com.torbenix.parser.checkorder;

import com.torbenix.parser.address.AddressFlag;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class CheckOrderResult extends  BaseEntity {
	
	private String delete_result = null;
	private String have_result = null;
	private String time_result = null;
	private String price_result = null;
	/**
	 * Starts empty, so a reply with no deliveryAddress gives an empty vector, never null.
	 * addAddressFlagVec appends in call order.
	 */
	private Vector<AddressFlag> vec = new Vector<AddressFlag>();

	public void setDelete_result(String delete_result) {
		this.delete_result = delete_result;
	}
	/**
	 * @return the delete_result
	 */
	public String getDelete_result() {
		return delete_result;
	}

	public void setHave_result(String have_result) {
		this.have_result = have_result;
	}
	/**
	 * @return the have_result
	 */
	public String getHave_result() {
		return have_result;
	}

	public void setTime_result(String time_result) {
		this.time_result = time_result;
	}
	/**
	 * @return the time_result
	 */
	public String getTime_result() {
		return time_result;
	}

	public void setPrice_result(String price_result) {
		this.price_result = price_result;
	}
	/**
	 * @return the price_result
	 */
	public String getPrice_result() {
		return price_result;
	}

	public void addAddressFlagVec(AddressFlag addressFlag) {
		this.vec.add(addressFlag);
	}
	/**
	 * @return the address flags
	 */
	public Vector<AddressFlag> getAddressFlagVec() {
		// Returns the field itself, not a copy, so changes a caller makes to it show up in this
		// result.
		return vec;
	}
	
	

}
