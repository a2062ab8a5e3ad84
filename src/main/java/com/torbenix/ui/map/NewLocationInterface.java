/*
 * Callback receiving each non-null fix after the map and overlay update.
 */
package com.torbenix.ui.map;

import android.location.Location;

public interface NewLocationInterface {
	public void onNewLocation(Location location);
}
