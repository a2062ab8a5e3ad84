/*
 * Groups a user's order summaries into three vectors: unfinished, canceled and finished. The
 * fields start null, but MyOrderListParser sets all three, possibly to empty vectors, so a list
 * built by the parser returns no null from its getters.
 */
package com.torbenix.parser.myorderlist;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class MyOrderList extends BaseEntity{
	private Vector<MyOrderItem> unfinished = null;
	private Vector<MyOrderItem> canceled = null;
	private Vector<MyOrderItem> finished = null;

	public void setUnfinished(Vector<MyOrderItem> unfinished){
		this.unfinished = unfinished;
	}
	public Vector<MyOrderItem> getUnfinished(){
		return this.unfinished;
	}
	
	public void setCanceled(Vector<MyOrderItem> canceled){
		this.canceled = canceled;
	}
	public Vector<MyOrderItem> getCanceled(){
		return this.canceled;
	}
	
	public void setFinished(Vector<MyOrderItem> finished){
		this.finished = finished;
	}
	public Vector<MyOrderItem> getFinished(){
		return this.finished;
	}
}
