/*
 * Solid page for id "69": a right-button head titled 分店详情 and a body that the body factory builds
 * from that id.
 */
package com.torbenix.ui.page;

import com.torbenix.ui.view.bodyview.Factory_Body;
import com.torbenix.ui.view.headview.Head_RightButton;

/**
 * 分店详情页面
 */
public class Page_ShopInfo extends Page_Solid {
	public static final String id = "69";
	public Page_ShopInfo(){
		super.setHead(new Head_RightButton("分店详情"));
		super.setBody(Factory_Body.createBodyView(id));
	}
}
