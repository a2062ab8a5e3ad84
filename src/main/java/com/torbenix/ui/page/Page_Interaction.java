/*
 * Solid page for id "6", pairing a right-button head with a body that the body factory builds from
 * that id.
 */
package com.torbenix.ui.page;

import com.torbenix.ui.view.bodyview.Factory_Body;
import com.torbenix.ui.view.headview.Head_RightButton;

/**
 * 我的互动页面 
 */
public class Page_Interaction extends Page_Solid {
	public static final String id = "6";
	public Page_Interaction() {
		super.setHead(new Head_RightButton());
		super.setBody(Factory_Body.createBodyView(id));
	}
}
