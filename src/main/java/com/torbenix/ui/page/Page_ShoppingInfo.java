/*
 * Solid page for id "3005", with a left-button head and a body that the body factory builds from
 * that id.
 */
package com.torbenix.ui.page;

import com.torbenix.ui.view.bodyview.Factory_Body;
import com.torbenix.ui.view.headview.Head_LeftButton;

public class Page_ShoppingInfo extends Page_Solid {
	public static final String id = "3005";
	public Page_ShoppingInfo() {
		super.setHead(new Head_LeftButton());
		super.setBody(Factory_Body.createBodyView(id));
	}
}
