package com.baidu.mapapi;
/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi), which this build can't have: only the members
 * that the app calls.
 */

public class MKSearch {

	private MKSearchListener listener = null;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int reverseGeocode(GeoPoint point) {
		return 0;
	}

	public int poiSearchInCity(String city, String key) {
		return 0;
	}
}
