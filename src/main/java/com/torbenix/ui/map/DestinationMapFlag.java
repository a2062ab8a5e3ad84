/*
 * A MapFlag that also carries the map point picked by a long press, where the overlay draws a pin
 * in mode 2.
 */
package com.torbenix.ui.map;

import android.content.Context;

import com.baidu.mapapi.GeoPoint;

public class DestinationMapFlag extends MapFlag{

	private GeoPoint geoPoint = null;
	public DestinationMapFlag(Context context) {
		super(context);
		
	}
	public void setGeoPoint(GeoPoint geoPoint)
	{
		this.geoPoint = geoPoint;
	}
	public GeoPoint getGeoPoint()
	{
		return geoPoint;
	}
}
