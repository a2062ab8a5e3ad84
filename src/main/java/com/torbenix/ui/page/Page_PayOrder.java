/*
 * Solid page for id "53", with a left-button head and a body that the body factory builds from
 * that id.
 */
package com.torbenix.ui.page;

import com.torbenix.ui.view.bodyview.Factory_Body;
import com.torbenix.ui.view.headview.Head_LeftButton;

/**
 * 支付方式页面 
 */
public class Page_PayOrder extends Page_Solid {
	public static final String id = "53";

	public Page_PayOrder() {
		super.setHead(new Head_LeftButton());
		super.setBody(Factory_Body.createBodyView(id));
	}
}
