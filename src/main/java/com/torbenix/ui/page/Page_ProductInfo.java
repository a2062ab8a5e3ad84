/*
 * Solid page for id "3001", with an untitled text head and a body that the body factory builds
 * from that id.
 */
package com.torbenix.ui.page;

import com.torbenix.ui.view.bodyview.Factory_Body;
import com.torbenix.ui.view.headview.Head_Text;

public class Page_ProductInfo extends Page_Solid{
	public static final String id = "3001";
	public Page_ProductInfo() {
		super.setHead(new Head_Text());
		super.setBody(Factory_Body.createBodyView(id));
	}
}
