/*
 * Solid page for id "1": a text head titled 注册 and a body that the body factory builds from that
 * id.
 */
package com.torbenix.ui.page;

import com.torbenix.ui.view.bodyview.Factory_Body;
import com.torbenix.ui.view.headview.Head_Text;

public class Page_Register extends Page_Solid {
	public static final String id = "1";

	public Page_Register() {
		super.setHead(new Head_Text("注册"));
		super.setBody(Factory_Body.createBodyView(id));
	}
}
