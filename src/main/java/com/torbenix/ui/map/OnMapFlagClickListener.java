/*
 * Receives a tapped flag's array index and a long press's map point.
 */
package com.torbenix.ui.map;

import com.baidu.mapapi.GeoPoint;

public interface OnMapFlagClickListener {

	public void onClick(int location);
	public void onLongPress(GeoPoint geoPoint);
	
}
