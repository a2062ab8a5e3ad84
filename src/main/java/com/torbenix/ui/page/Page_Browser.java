/*
 * Solid page for id "57", pairing a left-right-button head with a body that the body factory
 * builds from that id.
 */
package com.torbenix.ui.page;

import com.torbenix.ui.view.bodyview.Factory_Body;
import com.torbenix.ui.view.headview.Head_LeftRightButton;

/**
 * 浏览页面
 */
public class Page_Browser extends Page_Solid {
	public static final String id = "57";

	public Page_Browser() {
		super.setHead(new Head_LeftRightButton());
		super.setBody(Factory_Body.createBodyView(id));
	}
}
