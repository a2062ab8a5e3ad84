/*
 * Maps an icon name to two drawable ids by reflection on R.drawable, so adding a matching pair of
 * drawables makes a new name work with no change here.
 */
package com.torbenix.tool;

import com.torbenix.R;

/**
 * The pair of drawables of a menu item's icon. The server names the icon ("icon07", or a path or
 * URL ending in "icon07.png"); the app holds icon01 to icon60, each selected and not.
 */
public class Icon {

	/**
	 * Returns {selected, unselected} drawable ids, or null for a name the app has no icon for.
	 */
	public static Integer[] getIcons(String iconName) {
		if (iconName == null) {
			return null;
		}
		// "img/icon07.png" becomes "icon07.png", then "icon07". With no '/', lastIndexOf gives -1
		// and the whole name is kept.
		String name = iconName.substring(iconName.lastIndexOf('/') + 1);
		int dot = name.indexOf('.');
		if (dot >= 0) {
			name = name.substring(0, dot);
		}
		// Any failure, such as a missing icon07_unselect field, returns null rather than half a
		// pair.
		try {
			return new Integer[] {
					R.drawable.class.getField(name + "_selected").getInt(null),
					R.drawable.class.getField(name + "_unselect").getInt(null) };
		} catch (Exception e) {
			return null;
		}
	}
}
