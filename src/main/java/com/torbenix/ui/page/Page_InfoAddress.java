/*
 * Solid page for id "62": a right-button head titled 添加地址 and a body that the body factory builds
 * from that id.
 */
package com.torbenix.ui.page;

import com.torbenix.ui.view.bodyview.Factory_Body;
import com.torbenix.ui.view.headview.Head_RightButton;

/**
 * 地址管理页面
 */
public class Page_InfoAddress extends Page_Solid {
	public static final String id = "62";

	public Page_InfoAddress() {
		super.setHead(new Head_RightButton("添加地址"));
		super.setBody(Factory_Body.createBodyView(id));
	}
}
