/*
 * Solid page for id "63": a right-button head titled 地址选择 and a body that the body factory builds
 * from that id.
 */
package com.torbenix.ui.page;

import com.torbenix.ui.view.bodyview.Factory_Body;
import com.torbenix.ui.view.headview.Head_RightButton;

/**
 * 地址选择页面
 * 
 */
public class Page_AddressChoice extends Page_Solid {
	public static final String id = "63";

	public Page_AddressChoice() {
		super.setHead(new Head_RightButton("地址选择"));
		super.setBody(Factory_Body.createBodyView(id));
	}
}
