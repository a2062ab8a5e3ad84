/*
 * Holds order data: address flags, a shopping flag, quantity, price and fee strings, and a list of
 * products appended one at a time.
 */
package com.torbenix.parser.style_parser_1_1.productinfo;

import com.torbenix.parser.address.AddressFlag;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class ProductOrderInfo extends BaseEntity {

	private Vector<AddressFlag> addVec=new Vector<AddressFlag>();
	/**
	 * Replaces the list reference itself, so later changes the caller makes to that vector show up
	 * here.
	 */
	public void setAddressFlagVec(Vector<AddressFlag> addVec){
		this.addVec=addVec;
	}
	public Vector<AddressFlag> getAddressFlagVec(){
		return addVec;
	}
	private boolean isFromShopping=false;
	public void setIsFromShopping(boolean isFromShopping){
		this.isFromShopping=isFromShopping;
	}
	public boolean getIsFromShopping(){
		return isFromShopping;
	}
	private String productNum=null;
	public void setProductNum(String productNum){
		this.productNum=productNum;
	}
	public String getProductNum(){
		return productNum;
	}
	private String productPrice=null;
	public void setProductPrice(String productPrice){
		this.productPrice=productPrice;
	}
	public String getProductPrice(){
		return productPrice;
	}
	private String carFee=null;
	public void setCarFee(String carFee){
		this.carFee=carFee;
	}
	public String getCarFee(){
		return carFee;
	}
	/**
	 * Starts empty and only grows through addProductInfo; the getter returns this live vector.
	 */
	private Vector<ProductInfo> vec=new Vector<ProductInfo>();
	public void addProductInfo(ProductInfo info){
		vec.add(info);
	}
	public Vector<ProductInfo> getProductInfo(){
		return vec;
	}
	
}
