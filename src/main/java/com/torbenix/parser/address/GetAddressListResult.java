/*
 * Holds parsed delivery addresses in the order they were added; getAddressFlagVec hands back that
 * same Vector, not a copy.
 */
package com.torbenix.parser.address;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class GetAddressListResult extends BaseEntity{
	private Vector<AddressFlag> vec = new Vector<AddressFlag>();
	
	public void addAddressFlagVec(AddressFlag item){
		vec.add(item);
	}
	
	public Vector<AddressFlag> getAddressFlagVec(){
		return vec;
	}
	
}
