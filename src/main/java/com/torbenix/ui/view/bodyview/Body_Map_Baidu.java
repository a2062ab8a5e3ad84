/*
 * Base map body that binds the Baidu MapView found in the parent layout, adds a MapOverlay for
 * markers and takes the activity's shared MKSearch. Subclasses call setMode and setPosition before
 * show(). show() resolves the views, creates the overlay once, applies the current mode, sets zoom
 * 17 and centers on the company position. backMethod frees the overlay's bitmaps and drops the map
 * references.
 */
package com.torbenix.ui.view.bodyview;

import android.location.Location;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapView;
import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.parser.position.Position;
import com.torbenix.tool.Tool;
import com.torbenix.ui.MainActivity;
import com.torbenix.ui.map.MapOverlay;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * 地图显示，Body_Map_Baidu_SingleFlag是其子类
 */
public class Body_Map_Baidu extends AbsBodyView {
	public static final int Mode_Single = 0;   				// 单点的地图显示
	public static final int Mode_Shop = 1;					// 商家点的地图显示
	public static final int Mode_Shop_LongPressSearch = 2;	// 长按去寻找商家点的地图显示
	public static final int Mode_Shop_BaiduSearch = 3;		// 通过百度模糊搜索得到商家所在点的地图显示		
	public static final int Mode_Shop_NormalSearch = 4;		//找到商家的某个点的地图显示
	public static final int Mode_Shop_MyPositionSearch = 5;			// 找到我的某个点的地图显示
	
	protected View view = null;
	protected MapView mapView = null;
	protected MapOverlay overlay = null;	
	protected Location myPositionLocation = null;
	protected boolean isMyPosition = false;		
	protected MKSearch mSearch = null;	
	/**
	 * Stays -1 until setMode; reapplied to the overlay on every show.
	 */
	protected int mode = -1;	
	protected Button companyButton = null;	
	private	Position position = null;
	
	/**
	 * The overlay is removed from the map before its bitmaps are freed.
	 */
	@Override
	public void backMethod() {
		if(view != null)
			view.setVisibility(View.GONE);
		view = null;
		if(mapView != null && overlay != null)
			mapView.getOverlays().remove(overlay);
		if(overlay != null)
			overlay.GcBitmap();
		overlay = null;
		mSearch = null;
		mapView = null;
		myPositionLocation = null;
		position = null;
		companyButton = null;
	}
	
	protected void setMode(int mode){
		this.mode = mode;
	}
	@Override
	public void handle(BaseEntity baseEntity) {
	
	}


	protected void setPosition(Position position){
		this.position = position;
	}
	

	/**
	 * The overlay is created once per lifetime, until backMethod clears it; its mode is refreshed
	 * on every call.
	 */
	private void showOverlay() {
		if (overlay == null) {
			overlay = new MapOverlay(activity, mapView);
			mapView.getOverlays().add(overlay);
		}
		overlay.setMode(mode);
	
	}

	private void showMapBase() {
		if (mapView == null) {

			mapView = (MapView) bodyParentView.findViewById(R.id.mapview);
			mapView.setBuiltInZoomControls(false);
		}
	}
	

	
	/**
	 * Uses the activity's last known position; when none is available, a map tip dialog is shown
	 * instead of moving.
	 */
	protected void onMyLocation() {
		GeoPoint pt = ((MainActivity)activity).getMyPosition();
		if(pt != null){
			if(overlay != null)
				overlay.setMyPosition(pt);
			if(mapView != null){
			mapView.getController().animateTo(pt);
			}
		}else{
			CommonDialog.mapTipDialog(activity);
		}
	}

	/**
	 * Does nothing unless both the overlay and the map exist. Only the first latitude/longitude
	 * entry is used, and the long-press tip appears only in Mode_Shop when no coordinates are
	 * present.
	 */
	protected void onLocationChangedCompany() {
		if(overlay != null && mapView != null)
		if(position != null){
			if(position.getLatitudeArray().isEmpty()||position.getLongitudeArray().isEmpty()){
				if(mode == Mode_Shop){
					Toast.makeText(activity, R.string.longPressTip, Toast.LENGTH_SHORT).show();
				}		
			}else{
				if(!Tool.isNull((String)position.getLatitudeArray().get(0)) && !Tool.isNull((String)position.getLongitudeArray().get(0))){
				GeoPoint pt = Tool.StringToGeoPoint((String)position.getLatitudeArray().get(0), (String)position.getLongitudeArray().get(0));
				overlay.setCompanyPosition(position);
				mapView.getController().animateTo(pt);
				}
			}
		}else{
			if(mode == Mode_Shop){
				Toast.makeText(activity, R.string.longPressTip, Toast.LENGTH_SHORT).show();
			}	
		}
	}
	
	@Override
	public void show() {
		if (view == null) {
			view = (View) bodyParentView.findViewById(R.id.body_map);
		}
		 showMapBase ();
		 showOverlay();
		 showMKSearch();
		 showCompanyButton();		 
		 // Requires the parent layout to contain R.id.mapview, since mapView is dereferenced here
		 // without a check.
		 mapView.getController().setZoom(17);
		 onLocationChangedCompany();
	

	}
	
	private void showCompanyButton(){
		companyButton = (Button)bodyParentView.findViewById(R.id.enter_position);
	}

	protected void showMKSearch() {
		if (mSearch == null)				
			mSearch = ((MainActivity)activity).getMKSearch();
	}
	
	protected void handleBodyMenu(){
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
	}


	@Override
	public View getView() {
		return view;
	}
}
