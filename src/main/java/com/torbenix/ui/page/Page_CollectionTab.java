/*
 * Solid page for id "5", pairing a right-button head with a body that the body factory builds from
 * that id.
 */
package com.torbenix.ui.page;

import com.torbenix.ui.view.bodyview.Factory_Body;
import com.torbenix.ui.view.headview.Head_RightButton;

/**
 * 收藏分页面
 */
public class Page_CollectionTab extends Page_Solid {
	public static final String id = "5";

	public Page_CollectionTab() {
		super.setHead(new Head_RightButton());
		super.setBody(Factory_Body.createBodyView(id));
	}
}
