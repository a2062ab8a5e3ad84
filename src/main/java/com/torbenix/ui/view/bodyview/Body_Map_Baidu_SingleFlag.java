/*
 * Single-point map: sets Mode_Single, runs the base show, relabels the company button as shop
 * position, hides the top button zone and the more-shop button, and wires the my-position and
 * shop-position buttons. Those buttons recenter the map on the device location or the company
 * point. The other overrides only delegate to the base class.
 */
package com.torbenix.ui.view.bodyview;

import android.view.View;
import android.widget.Button;

import com.baidu.mapapi.GeoPoint;
import com.torbenix.R;
import com.torbenix.parser.position.Position;
import com.torbenix.ui.MainActivity;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * 单个点的地图显示，extends Body_Map_Baidu
 */
public class Body_Map_Baidu_SingleFlag extends Body_Map_Baidu implements View.OnClickListener{
	@Override
	public void backMethod() {
		super.backMethod();
	}
	
	@Override
	public void handle(BaseEntity baseEntity) {
		super.handle(baseEntity);
	}

	@Override
	public void setPosition(Position position) {
		super.setPosition(position);
	}

	@Override
	public void show() {
		// The mode must be set before super.show(), which passes it to the overlay.
		super.setMode(Mode_Single);
		super.show();
		// companyButton is looked up by super.show(), so this line depends on that call running
		// first.
		companyButton.setText(R.string.shopPosition);
		showTopButtonZone();				
		showBottomButtonZone();	
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		this.getView().setVisibility(View.VISIBLE);
	}
	



	private void showTopButtonZone() {
		(view.findViewById(R.id.topButtonZone)).setVisibility(View.GONE);
	}

	private void showBottomButtonZone() {
		View layout = view.findViewById(R.id.bottomButtonLayout);
		layout.setVisibility(View.VISIBLE);

		Button my_position = (Button) layout.findViewById(R.id.my_position);
		my_position.setOnClickListener(this);

		Button enter_position = (Button) layout.findViewById(R.id.enter_position);
		enter_position.setOnClickListener(this);

		Button moreshop = (Button) layout.findViewById(R.id.moreshop);
		moreshop.setVisibility(View.GONE);

	}

	@Override
	public View getView() {	
		return super.getView();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.my_position:
				isMyPosition = true;
				GeoPoint myGeo = ((MainActivity)activity).getMyPosition();
				// Checking the position here means nothing happens when no location is known, so
				// onMyLocation's tip dialog is not shown from this button.
				if(myGeo != null){
					onMyLocation();
				}		
				break;
			case R.id.enter_position:
				isMyPosition = false;
				onLocationChangedCompany();
				break;
			
		}


	}

}
