package com.baidu.mapapi;
/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi), which this build can't have: only the members
 * that the app calls.
 */

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A map without tiles: a plain ground on which its overlays draw, centred on a point at a zoom
 * level, with the touches handed to the overlays.
 */
public class MapView extends View {

	private GeoPoint centre = new GeoPoint(39915000, 116404000);
	private int zoom = 12;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE8F5E9);
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public int getZoomLevel() {
		return zoom;
	}

	public GeoPoint getMapCenter() {
		return centre;
	}

	/**
	 * The SDK shows zoom buttons when this is on; here nothing is shown.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	void moveTo(GeoPoint point) {
		centre = point;
		invalidate();
	}

	void zoomTo(int level) {
		zoom = Math.max(3, Math.min(19, level));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false, System.currentTimeMillis());
		}
	}

	/** A map takes every touch that lands on it, as a finger pans it, so the gesture's later events reach its overlays too. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.onTouchEvent(event, this);
		}
		return true;
	}
}
