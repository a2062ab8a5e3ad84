/*
 * Page for id "59". Page_Browser's constructor runs first, and the head and body set here then
 * replace the ones it set.
 */
package com.torbenix.ui.page;

import com.torbenix.ui.view.bodyview.Factory_Body;
import com.torbenix.ui.view.headview.Head_LeftRightButton;

/**
 * 浏览不提交评价页面
 */
public class Page_Browser_NoSubmitComment extends Page_Browser {
	public static final String id = "59";

	public Page_Browser_NoSubmitComment() {
		super.setHead(new Head_LeftRightButton());
		super.setBody(Factory_Body.createBodyView(id));
	}
}
