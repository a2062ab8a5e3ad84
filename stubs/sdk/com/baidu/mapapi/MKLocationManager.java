package com.baidu.mapapi;
/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi), which this build can't have: only the members
 * that the app calls.
 */

public class MKLocationManager {

	private LocationListener listener = null;

	public void requestLocationUpdates(LocationListener listener) {
		this.listener = listener;
	}

	/** The listener the app registered, for the host to report a position to. */
	public LocationListener getLocationListener() {
		return listener;
	}
}
