/*
 * Page for id "2" with a plain text head; it extends AbsPage directly and has no row in the solid
 * table.
 */
package com.torbenix.ui.page;

import com.torbenix.ui.view.bodyview.Factory_Body;
import com.torbenix.ui.view.headview.Head_Text;

/**
 * 个人中心页面
 * */
public class Page_MyCenter extends AbsPage {
	public static final String id = "2";

	public Page_MyCenter() {
		super.setHead(new Head_Text());
		super.setBody(Factory_Body.createBodyView(id));
	}
}
