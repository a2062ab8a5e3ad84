/*
 * Builds pages from a style id. Ids listed in Page_Solid's table are created by reflection from
 * their class name; any other id gets a Page_UnSolid with the given head and a factory-built body.
 */
package com.torbenix.ui.page;

import com.torbenix.ui.view.headview.AbsHeadView;

public class Factory_Page {

	/**
	 * Class name that isSolid stores and createPage_Solid then uses and clears.
	 */
	private static String packetName = null;

	/**
	 * Linear scan that returns the first matching class name, or null; for example "63" gives the
	 * Page_AddressChoice name.
	 */
	private static String isPageSolid(String body_style_id) {
		String className = null;
		for (int i = 0; i < Page_Solid.sureStyle.length; i++) {
			if (Page_Solid.sureStyle[i][0].equals(body_style_id)) {
				className = Page_Solid.sureStyle[i][1];
				break;
			}
		}

		return className;
	}

	public static AbsPage createPage_UnSolid(AbsHeadView headView,String style_id) {
		Page_UnSolid page = new Page_UnSolid();
		page.setHead(headView);
		page.setBody(style_id);
		return page;
	}

	public static AbsPage createPage_Solid(String style_id) {
		Class<?> classObj = null;
		AbsPage fragment = null;
		try {
			if (packetName == null) {
				packetName = isPageSolid(style_id);
			}
			classObj = Class.forName(packetName);
			Object obj = classObj.newInstance();
			fragment = (Page_Solid) obj;
		} catch (Exception e) {
			// Any failure, including an id with no row, yields null.
			return null;
		} finally {
			// Cleared even after a failure, so a later call never reuses a stale name.
			packetName = null;
		}
		return fragment;
	}

	public static boolean isSolid(String style_id) {
		packetName = null;
		packetName = isPageSolid(style_id);
		if (packetName != null) {
			return true;
		}
		return false;
	}

}
