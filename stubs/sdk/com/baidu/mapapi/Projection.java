package com.baidu.mapapi;
/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi), which this build can't have: only the members
 * that the app calls.
 */

import android.graphics.Point;

/**
 * Turns map points into pixels of the view and back: the centre stands in the middle of the view,
 * and one pixel is 2^(18 - zoom) micro-degrees.
 */
public class Projection {

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	private double scale() {
		return Math.pow(2, 18 - mapView.getZoomLevel());
	}

	public Point toPixels(GeoPoint point, Point out) {
		if (out == null) {
			out = new Point();
		}
		GeoPoint centre = mapView.getMapCenter();
		out.x = (int) Math.round(mapView.getWidth() / 2.0
				+ (point.getLongitudeE6() - centre.getLongitudeE6()) / scale());
		// Latitude scales linearly here, while the SDK's Mercator map stretches it away from the
		// equator.
		out.y = (int) Math.round(mapView.getHeight() / 2.0
				- (point.getLatitudeE6() - centre.getLatitudeE6()) / scale());
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint centre = mapView.getMapCenter();
		return new GeoPoint(
				(int) Math.round(centre.getLatitudeE6() - (y - mapView.getHeight() / 2.0) * scale()),
				(int) Math.round(centre.getLongitudeE6() + (x - mapView.getWidth() / 2.0) * scale()));
	}
}
