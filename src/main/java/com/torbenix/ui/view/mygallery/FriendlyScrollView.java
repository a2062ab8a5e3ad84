/*
 * Hands every touch event to a GestureDetector before the ScrollView handles it, so the detector
 * sees flings even when the scroll view takes the gesture.
 */
package com.torbenix.ui.view.mygallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that also hands its touches to the GestureDetector it is given, so that a fling
 * across a picture inside it still turns the picture.
 */
public class FriendlyScrollView extends ScrollView {

	private GestureDetector gestureDetector = null;

	public FriendlyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null) {
			// The detector's return value is ignored; the scroll view still handles and reports
			// every event.
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
