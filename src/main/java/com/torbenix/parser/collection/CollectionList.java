/*
 * Holds the collection items parsed from one response, in the order they were added, and returns
 * the backing Vector itself.
 */
package com.torbenix.parser.collection;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

/****
 * 收藏列表
 */
public class CollectionList extends BaseEntity{
	private Vector<CollectionItem> vec = new Vector<CollectionItem>();

	public void addCollectionItem(CollectionItem item){
		vec.add(item);
	}
	
	public Vector<CollectionItem> getCollectionItem(){
		return vec;
	}
}
