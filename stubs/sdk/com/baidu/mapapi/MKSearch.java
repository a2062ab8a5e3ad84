package com.baidu.mapapi;
/*
 * Stand-in for the Baidu Map SDK's search (com.baidu.mapapi), whose map server can't be had here:
 * it answers from the small list of places below, later on the UI thread, through the listener
 * given to init.
 */

import android.os.Handler;
import android.os.Looper;

public class MKSearch {

	/** The places that the stand-in knows: city, name, latitude and longitude in degrees. */
	private static final String[][] PLACES = {
			{ "北京", "天安门", "39.9087", "116.3975" },
			{ "北京", "王府井", "39.9147", "116.4108" },
			{ "北京", "西单", "39.9130", "116.3740" },
			{ "北京", "北京站", "39.9029", "116.4270" },
			{ "上海", "外滩", "31.2400", "121.4900" },
			{ "上海", "人民广场", "31.2304", "121.4737" } };

	/** The error code of a search that finds nothing. */
	private static final int NOT_FOUND = 100;

	private MKSearchListener listener = null;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	/** The city of the place nearest to the point. */
	public int reverseGeocode(GeoPoint point) {
		MKPoiInfo nearest = null;
		double best = Double.MAX_VALUE;
		for (String[] place : PLACES) {
			MKPoiInfo poi = poi(place);
			double dy = poi.pt.getLatitudeE6() - point.getLatitudeE6();
			double dx = poi.pt.getLongitudeE6() - point.getLongitudeE6();
			if (dx * dx + dy * dy < best) {
				best = dx * dx + dy * dy;
				nearest = poi;
			}
		}
		// Only the city is filled in; the SDK's reverse geocode also gives the street address and
		// nearby places, which stay empty here.
		final MKAddrInfo info = new MKAddrInfo();
		info.addressComponents.city = nearest.city;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetAddrResult(info, 0);
			}
		});
		return 0;
	}

	/** The places of the city whose name holds the key word. */
	public int poiSearchInCity(String city, String key) {
		final MKPoiResult result = new MKPoiResult();
		for (String[] place : PLACES) {
			if (place[0].equals(city) && place[1].contains(key)) {
				result.getAllPoi().add(poi(place));
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				int found = result.getCurrentNumPois();
				listener.onGetPoiResult(found > 0 ? result : null, 0, found > 0 ? 0 : NOT_FOUND);
			}
		});
		return 0;
	}

	private static MKPoiInfo poi(String[] place) {
		MKPoiInfo poi = new MKPoiInfo();
		poi.city = place[0];
		poi.name = place[1];
		poi.pt = new GeoPoint((int) (Double.parseDouble(place[2]) * 1e6), (int) (Double.parseDouble(place[3]) * 1e6));
		return poi;
	}
}
