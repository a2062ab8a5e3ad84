/*
 * Holds one named custom option whose values come from a single comma-separated string.
 */
package com.torbenix.parser.style_parser_1_1.productinfo;

public class ProductCustomItem {

	private String customName=null;
	private String[] array=null;
	public void setCustomName(String customName){
		this.customName=customName;
	}
	public String getCustomName(){
		return customName;
	}
	
	/**
	 * Replaces any earlier values: "a,b" yields {"a","b"}, and "a" yields {"a"}.
	 */
	public void addValue(String values){
		//分割数组
		if(values.indexOf(",")!=-1){
			array=values.split(",");
		}else{
			array=new String[1];
			array[0]=values;
		}
	}
	
	public String[] getValues(){
		return array;
	}

}
