/*
 * Unsolid page with a logo-register head; its body comes from the inherited string setBody.
 */
package com.torbenix.ui.page;

import com.torbenix.ui.view.headview.Head_LogoRegister;

/**
 * 首页面
 */
public class Page_FirstPage extends Page_UnSolid {
	public static final String id = "0000";
	public Page_FirstPage() {
		super.setHead(new Head_LogoRegister());
	}
}
