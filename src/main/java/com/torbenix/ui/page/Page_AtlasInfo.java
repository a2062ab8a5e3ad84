/*
 * Solid page for id "3004", pairing a left-right-button head with a body that the body factory
 * builds from that id.
 */
package com.torbenix.ui.page;

import com.torbenix.ui.view.bodyview.Factory_Body;
import com.torbenix.ui.view.headview.Head_LeftRightButton;

/**
 * 图集页面
 */
public class Page_AtlasInfo extends Page_Solid {
	public static final String id = "3004";

	public Page_AtlasInfo() {
		super.setHead(new Head_LeftRightButton());
		super.setBody(Factory_Body.createBodyView(id));
	}
}
