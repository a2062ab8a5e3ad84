/*
 * Page for id "100001" with a left-button head and a factory-built body. The head is also kept in
 * a field, so setTitle can later change its text.
 */
package com.torbenix.ui.page;

import com.torbenix.ui.view.bodyview.Factory_Body;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_LeftButton;

/** 微简介页面 */
public class Page_WeiboInfo extends AbsPage {
	public static final String id = "100001";
	private AbsHeadView head = null;

	public Page_WeiboInfo() {
		head = new Head_LeftButton();
		super.setHead(head);
		super.setBody(Factory_Body.createBodyView(id));
	}
	
	public void setTitle(String title){
		head.setText(title);
	}
	
}
