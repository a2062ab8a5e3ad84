/*
 * Solid page for id "3003", with a left-right-button head and a body that the body factory builds
 * from that id.
 */
package com.torbenix.ui.page;

import com.torbenix.ui.view.bodyview.Factory_Body;
import com.torbenix.ui.view.headview.Head_LeftRightButton;

public class Page_NewsInfo extends Page_Solid{
	public static final String id = "3003";
	public Page_NewsInfo() {
		super.setHead(new Head_LeftRightButton());
		super.setBody(Factory_Body.createBodyView(id));
	}
}
