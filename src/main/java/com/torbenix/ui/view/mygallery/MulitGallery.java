/*
 * A Gallery that takes a touch stream away from its children once its gesture detector reports a
 * horizontal scroll, so an enclosing list cannot claim that drag. Fling is switched off, so the
 * strip moves only while a finger drags it.
 */
package com.torbenix.ui.view.mygallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * @category 本类是解决和外部ListView在实现水平滚动冲瘧的处理问题
 * 它截获的是水平滚动的手势，后4个事件直接交有MulitGallery自己处理，所以ListView垂直滚动下的优先级就没有了
 * 
 */
public class MulitGallery extends Gallery {
	private GestureDetector gd;
	private Context mContext;
	private GestureDetector.SimpleOnGestureListener mGesture = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Hands the scroll to the Gallery's own handler; the detector returns this result, and
			// onInterceptTouchEvent returns it in turn.
			return MulitGallery.this.onScroll(e1, e2, distanceX, distanceY);
		}
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Lets the Gallery record where the touch began. The base listener then returns false,
			// so the down event still reaches the children.
			MulitGallery.this.onDown(e);
			return super.onDown(e);
		}
	};

	public MulitGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// mGesture is a field initializer, so it is already set when this line runs.
		gd = new GestureDetector(mContext, mGesture);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return gd.onTouchEvent(ev);
	}

}
