/*
 * Solid page for id "49": a right-button head titled 登录 and a body that the body factory builds
 * from that id.
 */
package com.torbenix.ui.page;

import com.torbenix.ui.view.bodyview.Factory_Body;
import com.torbenix.ui.view.headview.Head_RightButton;

/**
 * 登录页面
 */
public class Page_Login extends Page_Solid {
	public static final String id = "49";

	public Page_Login() {
		super.setHead(new Head_RightButton("登录"));
		super.setBody(Factory_Body.createBodyView(id));
	}
}
