/*
 * Solid page for id "100000", whose text head shows the title passed in and whose body the body
 * factory builds.
 */
package com.torbenix.ui.page;

import com.torbenix.ui.view.bodyview.Factory_Body;
import com.torbenix.ui.view.headview.Head_Text;

/**
 * 更多页面
 * 
 */
public class Page_More extends Page_Solid {
	public static final String id = "100000";

	public Page_More(String title) {
		super.setHead(new Head_Text(title));
		super.setBody(Factory_Body.createBodyView(id));
	}
}
