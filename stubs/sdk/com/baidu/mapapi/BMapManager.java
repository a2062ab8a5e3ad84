package com.baidu.mapapi;
/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi), which this build can't have: only the members
 * that the app calls.
 */

import android.app.Application;

public class BMapManager {

	private final MKLocationManager locationManager;

	public BMapManager(Application application) {
		locationManager = new MKLocationManager(application);
	}

	/**
	 * Accepts any key here, where the SDK's init checks it.
	 */
	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
