/*
 * A Gallery with fling switched off that turns a short touch into an item click. When a finger
 * lifts within 10 px of where it went down, the listener gets a click for the currently selected
 * item. Every other event goes to the normal Gallery handling.
 */
package com.torbenix.ui.view.mygallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.Gallery;

public class StopGallery extends Gallery {
	public StopGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StopGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StopGallery(Context context) {
		super(context);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	private final int DIS = 10;
	private int downX = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Only ACTION_UP can set this to true, so down and move events always reach
		// super.onTouchEvent.
		boolean isClick = false;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			break;
		case MotionEvent.ACTION_UP:
			int upX = (int) event.getX();
			// Example: down at x=100 and up at x=108 gives 8, which is a click; up at x=115 gives
			// 15, which is not, so the Gallery handles it.
			if (Math.abs(upX - downX) > 10) {
				isClick = false;
			} else {
				isClick = true;
			}

			break;
		}

		int currSelectItem = getSelectedItemPosition();
		AdapterView.OnItemClickListener listener = getOnItemClickListener();
		//将点击事件返给上层
		if (isClick && listener != null) {
			listener.onItemClick(null, getSelectedView(), currSelectItem, 0l);
			return false;
		} else {
			return super.onTouchEvent(event);
		}

	}

}
