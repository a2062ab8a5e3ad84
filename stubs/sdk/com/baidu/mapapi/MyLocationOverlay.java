package com.baidu.mapapi;
/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi), which this build can't have: only the members
 * that the app calls.
 */

import android.content.Context;

public class MyLocationOverlay extends Overlay {

	/**
	 * The SDK's overlay draws the user's position; this one draws nothing.
	 */
	public MyLocationOverlay(Context context, MapView mapView) {
	}
}
