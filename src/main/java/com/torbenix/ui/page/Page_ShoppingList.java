/*
 * Solid page for id "8", pairing a right-button head with a body that the body factory builds from
 * that id.
 */
package com.torbenix.ui.page;

import com.torbenix.ui.view.bodyview.Factory_Body;
import com.torbenix.ui.view.headview.Head_RightButton;

/**
 * 购物列表页面
 */
public class Page_ShoppingList extends Page_Solid {
	public static final String id = "8";

	public Page_ShoppingList() {
		super.setHead(new Head_RightButton());
		super.setBody(Factory_Body.createBodyView(id));
	}
}
