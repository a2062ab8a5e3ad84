/*
 * Page whose body is chosen at run time: setBody builds it from a style id.
 */
package com.torbenix.ui.page;

import com.torbenix.ui.view.bodyview.Factory_Body;

/**
 * 可变的Page放于此
 * 
 */
public class Page_UnSolid extends AbsPage {

	public void setBody(String style_id) {
		super.setBody(Factory_Body.createBodyView(style_id));
	}
}
