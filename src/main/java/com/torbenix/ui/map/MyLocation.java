/*
 * Follows the device location and feeds each fix to the map. The constructor listens to the
 * network provider when it is enabled, otherwise to GPS, otherwise to nothing. Each fix, including
 * the last known one on registration, is converted to a GeoPoint, centred on the map, passed to
 * the overlay and sent to an optional listener. closeLocation stops updates.
 */
package com.torbenix.ui.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;

public class MyLocation{

	private LocationManager locationManager = null;
	private Context mContext = null;
	private String provider = "";
	private Location location = null;
	private MapView mapView = null;
	private MapOverlay overlay = null;
	private NewLocationInterface nli = null;
	private GeoPoint myGeoPoint = null;
	double myLat = 0, myLng = 0;
	
	public MyLocation(Context context,MapView mapview,MapOverlay overlay) {
		mContext = context;
		this.overlay = overlay;
		this.mapView = mapview;
		
		locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		// The listener field is initialised before this constructor body runs, so it already
		// exists when it is registered here.
		if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
			setLocationListener(LocationManager.NETWORK_PROVIDER);
		}else if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			setLocationListener(LocationManager.GPS_PROVIDER);
		}
		
	}
	public void closeLocation()
	{
		if(locationManager !=  null)
		{
			locationManager.removeUpdates(locationListener);
			locationManager = null;
		}
	}
	public void setOnNewLocationInterface(NewLocationInterface nli)
	{
		this.nli = nli;
	}
	/**
	 * Registers for updates from the provider and seeds the position from its last known fix; that
	 * fix may be null.
	 */
	private void setLocationListener(String provider) {
		
		this.provider = provider;
		// Removing first keeps only one registration when switching providers; time and distance
		// of 0 ask for every update.
		locationManager.removeUpdates(locationListener);
		locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
		location = locationManager.getLastKnownLocation(provider);
		updateWithNewLocation(location);
		
	}
	
	private final LocationListener locationListener = new LocationListener() {
		
		public void onLocationChanged(Location location) {
			updateWithNewLocation(location);
		}

		public void onProviderDisabled(String provider) {
			updateWithNewLocation(null);
		}

		public void onProviderEnabled(String provider) {
				
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

	};
	
	private void updateWithNewLocation(Location location) {
		
		if (location == null) {
			
			// A missing fix on GPS falls back to the network provider when it is enabled; a
			// missing fix on the network provider changes nothing.
			if(provider.equals(LocationManager.GPS_PROVIDER)&&locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
				setLocationListener(LocationManager.NETWORK_PROVIDER);
			}
		}else{
			myLat = location.getLatitude();
			myLng = location.getLongitude();
			myGeoPoint = null;
			// Degrees become integer microdegrees: a latitude of 39.915 gives 39915000.
			myGeoPoint = new GeoPoint((int) (myLat * 1E6), (int) (myLng * 1E6));
			mapView.getController().animateTo(myGeoPoint);
			overlay.setMyPosition(myGeoPoint);
			mapView.invalidate();
			if(nli != null)
			{
				nli.onNewLocation(location);
			}
		}
	}
	public double getMyLng()
	{
		return  myLng;
	}
	public double getMyLat()
	{
		return  myLat;
	}
	public GeoPoint getMyPositon()
	{
		return myGeoPoint;
	}
}
