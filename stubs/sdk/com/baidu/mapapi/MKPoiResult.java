package com.baidu.mapapi;
/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi), which this build can't have: only the members
 * that the app calls.
 */

import java.util.ArrayList;

public class MKPoiResult {

	private final ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();

	public int getCurrentNumPois() {
		return pois.size();
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}

	public MKPoiInfo getPoi(int index) {
		return pois.get(index);
	}
}
