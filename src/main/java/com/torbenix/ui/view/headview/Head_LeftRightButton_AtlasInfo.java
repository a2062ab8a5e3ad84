/*
 * Variant of the left-right header that shows itself as a full-width popup window anchored at the
 * top of the header container, rather than as a child of it. The container is emptied on every
 * show. The popup and its title are built once and shown again on later calls.
 */
package com.torbenix.ui.view.headview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;

public class Head_LeftRightButton_AtlasInfo extends Head_LeftRightButton {
	
	
	private PopupWindow mPopupWindow_Head=null;
	private int y=0;
	
	
	public Head_LeftRightButton_AtlasInfo(){
		super();
	}
	
	public Head_LeftRightButton_AtlasInfo(String text)
    {
        super.setText(text);
    }
	
	@Override
    public void show()
    {
		((RelativeLayout) headParentView).removeAllViews();
		if(mPopupWindow_Head==null){
			
			// The vertical offset is half the logobg image height, measured once: an image 80
			// pixels tall places the popup 40 pixels down.
			Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.logobg);
			y=bm.getHeight();
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(activity.LAYOUT_INFLATER_SERVICE);

            // 引入窗口配置文件
            View popunWindwow = inflater.inflate(R.layout.head_leftright_button, null);

            
            // The title is set only when the popup is created.
            TextView textview = (TextView) popunWindwow
                    .findViewById(R.id.textview);
            textview.setText(text);
            // 创建PopupWindow对象
            mPopupWindow_Head = new PopupWindow(popunWindwow, 
            		LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            
            mPopupWindow_Head.showAtLocation(headParentView, Gravity.TOP,
                    0,y/2);
                  
        }else{
        	mPopupWindow_Head.showAtLocation(headParentView, Gravity.TOP,
                    0,y/2);
        }
    }
}
