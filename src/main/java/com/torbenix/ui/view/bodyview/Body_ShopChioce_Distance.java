/*
 * Offers a fixed set of distances in metres, with no limit first, as choices for DISTANCE_ROW.
 */
package com.torbenix.ui.view.bodyview;

import com.torbenix.R;

/**
 * Choosing the distance (68) from the user's position within which the choosing page (65) looks
 * for shops.
 */
public class Body_ShopChioce_Distance extends Body_ShopChioce_Category {

	/**
	 * These are sent as the Choice id. The empty first entry means no limit, and every other entry
	 * is shown with an m suffix, such as 500m.
	 */
	private static final String[] METRES = { "", "500", "1000", "3000", "5000" };

	@Override
	public void show() {
		String[] names = new String[METRES.length];
		names[0] = activity.getString(R.string.nolimit);
		for (int i = 1; i < METRES.length; i++) {
			names[i] = METRES[i] + "m";
		}
		setChoices(Body_ShopChioce.DISTANCE_ROW, METRES, names);
		super.show();
	}
}
