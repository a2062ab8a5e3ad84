/*
 * Solid page for id "61": a right-button head titled 我的地址 and a body that the body factory builds
 * from that id.
 */
package com.torbenix.ui.page;

import com.torbenix.ui.view.bodyview.Factory_Body;
import com.torbenix.ui.view.headview.Head_RightButton;

/**
 * 我的收货地址页面 
 */
public class Page_MyAddesssList extends Page_Solid {
	public static final String id = "61";

	public Page_MyAddesssList() {
		super.setHead(new Head_RightButton("我的地址"));
		super.setBody(Factory_Body.createBodyView(id));
	}
}
