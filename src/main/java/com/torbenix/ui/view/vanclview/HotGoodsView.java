/*
 * A carousel of bitmaps that draws up to four images at once: the previous item on the left, the
 * current item (flag) in the middle, and the next two on the right, each tilted and pushed back
 * with a Camera. Horizontal drags in onTouchEvent shift the positions, rotations and translate
 * vectors directly. On release, one of three mode flags picks a 250 ms animation that advances,
 * steps back or returns to rest. When it ends, onAnimationEnd changes flag, init() resets all
 * geometry and the select listener gets the new index.
 */
package com.torbenix.ui.view.vanclview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.torbenix.tool.GlobalAttribute;

import java.util.Vector;

import org.zalrorix.framework.log.Debug;

public class HotGoodsView extends View {

	/** 中间图形要旋转的角度 */
	private static final float mRotateY = -10.0f;
	/**
	 * Rest position of the middle and right images, fixed from ScreenWidth at class
	 * initialization; for example, ScreenWidth 480 gives 80 and 32.
	 */
	private static final float mPositionX = GlobalAttribute.ScreenWidth / 6;
	private static final float mPositionY = GlobalAttribute.ScreenWidth / 15;

	/** ****左边图片相关变量**** */
	private float mLeftPositionX;
	/**
	 * The left image rests off screen at x = -80 - 2*mPositionX (-240 when mPositionX is 80) with
	 * no rotation.
	 */
	private float mLeftPositionY;
	private float mLeftRotateY;

	/** ****中间图片相关变量**** */
	private float mMiddlePositionX;
	/**
	 * The middle image rests at (mPositionX, mPositionY) tilted by mRotateY; drags and animations
	 * move it away from there.
	 */
	private float mMiddlePositionY;
	private float mMiddleRotateY;

	/** ****左边已经中间轮换的触动的坐标 **** */
	private float transX;
	/**
	 * The last touch point: each MOVE uses the change since this point and then overwrites it, so
	 * every step applies only an increment.
	 */
	private float transY;


	/** ****相机变换相关变量**** */
	private Camera mCamera = new Camera();
	private Paint mPaint = new Paint();
	private Matrix mMatrix = new Matrix();
	// 平移大小
	private float[] mMiddleTranslate = new float[3];
	/**
	 * Each array holds (x, y, z) for Camera.translate, and z grows for images further back
	 * (right-up 50, right-below 100); mLeftTranslate is never assigned, so it stays at zero.
	 */
	private float[] mLeftTranslate = new float[3];
	private float[] mRightBelowTranslate = new float[3];
	private float[] mRightUpTranslate = new float[3];
	// 动画
	private MyTransformAnimation mAnimation = new MyTransformAnimation();

	private String[] text = null;

	/**
	 * The order of the list is the carousel order, and flag indexes into it.
	 */
	private Vector<Bitmap> bitmapStack = new Vector<Bitmap>();

	/**
	 * The index of the middle image; onAnimationEnd keeps it within 0..size-1, but setFlag does
	 * not check it.
	 */
	private int flag = 0;

	/**
	 * 0 = no drag yet, 1 = the drag began leftward (moves the middle image), 2 = the drag began
	 * rightward (moves the left image); it decides which image a reversed drag moves back.
	 */
	private int left_right = 0;

	/**
	 * Only one mode is set per release; applyTransformation reads them, and init() clears them.
	 */
	boolean doToLeftAnimation = false;
	boolean doReturnAnimation = false;
	boolean doToRightAnimation = false;

	private boolean moveToLeft = false;

	boolean click = false;

	private OnClickItemLinstener ClickLinstener = null;

	/**
	 * Handed back unchanged to ClickItem.
	 */
	private Object obj = null;

	/**
	 * Horizontal movement, in pixels, beyond which a press no longer counts as a tap.
	 */
	private final int dis = 10;

	private OnSelectItemLinstener SelectLinstener = null;

	private Context context;

	public void addBitmap(Bitmap bitmap) {

		// A newly added bitmap becomes the last, rightmost item.
		bitmapStack.add(bitmap);

	}

	public void setPositionBitmap(int id, Bitmap bitmap) {

		// Vector.set throws if id is outside 0..size-1.
		bitmapStack.set(id, bitmap);

	}

	/** 回收图片 */
	public void gc_Bitmap() {

		// Recycles each non-null bitmap, empties the list and then drops it; drawMiddle and
		// drawRight then draw nothing.
		if (bitmapStack != null) {
			for (int i = 0; i < bitmapStack.size(); i++) {
				if (bitmapStack.get(i) != null)
					bitmapStack.get(i).recycle();
			}
			bitmapStack.clear();
		}
		bitmapStack = null;
	}

	public HotGoodsView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mPaint.setAntiAlias(true);

		this.context = context;

		// 初始化变量
		init();

	}

	/**
	 * 初始化变量
	 */
	private void init() {

		// 初始化中间图片相关变量
		mMiddlePositionX = mPositionX;
		// init() runs after every animation as well as here, so the view snaps to this rest layout
		// with the new flag in place.
		mMiddlePositionY = mPositionY;
		mMiddleRotateY = mRotateY;

		// 初始化左边图片相关变量
		mLeftPositionX = -80 - mPositionX * 4 / 2;
		mLeftPositionY = mPositionY;
		mLeftRotateY = 0f;
		transX = 0;

		transY = 0;

		// 平移初始值
		mMiddleTranslate[0] = 0;
		mMiddleTranslate[1] = 0;
		mMiddleTranslate[2] = 0;

		// The right-up and right-below starting offsets; each animation moves them toward the next
		// slot's values.
		mRightUpTranslate[0] = 30;
		mRightUpTranslate[1] = -10;
		mRightUpTranslate[2] = 50;

		mRightBelowTranslate[0] = 40;
		mRightBelowTranslate[1] = -20;
		mRightBelowTranslate[2] = 100;

		// 初始化动画标志
		doToLeftAnimation = false;
		doToRightAnimation = false;
		doReturnAnimation = false;

		// Cleared so that the next drag picks its direction afresh.
		left_right = 0;

		System.gc();

	}

	/**
	 * 被选图片被点击事件
	 * 
	 * @param linstener
	 */
	public void setOnClickItemLinstener(OnClickItemLinstener linstener,
			Object obj) {

		this.ClickLinstener = linstener;
		this.obj = obj;
	}

	public void setOnSelectItemLinstener(OnSelectItemLinstener linstener) {

		this.SelectLinstener = linstener;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		/** ******************************从底到上画图***************************************** */
		drawRight(canvas);// 画右边

		drawMiddle(canvas);// 画中间图片

		// The left image is drawn last, so while it slides back in it covers the middle one.
		drawLeft(canvas);// 画左边

		super.onDraw(canvas);
	}

	/**
	 * 画中间图片
	 */
	private void drawMiddle(Canvas canvas) {

		if (null != bitmapStack && !bitmapStack.isEmpty()) {
			doDraw(mMiddleRotateY, mMiddleTranslate, canvas, mMiddlePositionX,
					mMiddlePositionY, bitmapStack.get(flag));
		}
	}

	/**
	 * 画左边图片
	 */
	private void drawLeft(Canvas canvas) {

		// Only when a previous item (flag - 1) exists.
		if (flag != 0) {
			doDraw(mLeftRotateY, mLeftTranslate, canvas, mLeftPositionX,
					mLeftPositionY, bitmapStack.get(flag - 1));
		}
	}

	/**
	 * 画右边图片
	 */
	private void drawRight(Canvas canvas) {
		// Right images are flag+1 and flag+2; when only one item remains after flag, only flag+1
		// is drawn.
		if (bitmapStack != null && !bitmapStack.isEmpty()
				&& flag != bitmapStack.size() - 1) {

			// When flag is size-2 there is no flag+2; for example, size 3 with flag 1 draws only
			// index 2.
			if (flag != bitmapStack.size() - 2)
				doDraw(mRotateY, mRightBelowTranslate, canvas, mPositionX,
						mPositionY, bitmapStack.get(flag + 2));
			if (flag != bitmapStack.size() - 1) {

				doDraw(mRotateY, mRightUpTranslate, canvas, mPositionX,
						mPositionY, bitmapStack.get(flag + 1));

			}

		}
	}

	/**
	 * 卷轴下面的当前选中的项
	 */
	public int getFlag() {

		return flag;
	}

	/**
	 * 设置当前选中卷轴项
	 */
	public void setFlag(int flag) {

		// There is no range check; an out-of-range value throws on the next draw.
		this.flag = flag;

	}

	/**
	 * 当前选中项下面的文本信息
	 */
	public String[] getText() {
		return text;
	}

	/**
	 * 设置当前选中项下面的文本信息
	 */
	public void setText(String[] text) {
		this.text = text;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN://按下

			this.click = true;

			transX = event.getX();
			transY = event.getY();

			break;
		case MotionEvent.ACTION_MOVE://移动

			// 计算是判断左移右移
			moveToLeft = (event.getX() - transX < 0);

			// 移动超过10个象素则不算点击
			if (Math.abs(event.getX() - transX) > dis)
				this.click = false;


			// The direction comes from the latest movement step alone.
			if (moveToLeft) {
				// A leftward drag that did not start rightward moves the middle image with the
				// finger and turns it; a step of -23 px adds 2 degrees to mMiddleRotateY and moves
				// right-up x by -2.875.
				if (left_right != 2) {

					// Motion stops once the middle x reaches -10 - 2*mPositionX.
					if (mMiddlePositionX > -10 - mPositionX * 4 / 2) {
						mMiddlePositionX += event.getX() - transX;
						mLeftPositionX += event.getX() - transX;

						mMiddleRotateY -= (event.getX() - transX)
								/ 230 * 20;

						mRightUpTranslate[0] -= (transX - event.getX()) / 8;
						mRightUpTranslate[1] += (transX - event.getX()) / 25;
						mRightUpTranslate[2] -= (transX - event.getX()) * 5
								/ 23;

						mRightBelowTranslate[0] -= (transX - event.getX()) / 8;
						mRightBelowTranslate[1] += (transX - event.getX()) / 25;
						mRightBelowTranslate[2] -= (transX - event.getX()) * 5
								/ 23;
					}
					left_right = 1;

				} else {
					// A reversal after a rightward start slides the left image back, and it stops
					// at its rest x.
					if (mLeftPositionX > -80 - mPositionX * 4 / 2) {
						mLeftRotateY -= (event.getX() - transX)
								/ 230 * 10;
						mLeftPositionX += event.getX() - transX;

						mMiddleTranslate[0] -= (transX - event.getX()) / 8;
						mMiddleTranslate[1] += (transX - event.getX()) / 25;
						mMiddleTranslate[2] -= (transX - event.getX()) * 5
								/ 23;

						mRightUpTranslate[0] -= (transX - event.getX()) / 8;
						mRightUpTranslate[1] += (transX - event.getX()) / 25;
						mRightUpTranslate[2] -= (transX - event.getX()) * 5
								/ 23;

						mRightBelowTranslate[0] -= (transX - event.getX()) * 1 / 5;
						mRightBelowTranslate[1] += (transX - event.getX()) / 23;
						mRightBelowTranslate[2] -= (transX - event.getX()) * 10
								/ 23;

					}

				}

			} else if (event.getX() - transX != 0) {
				if (left_right != 1) {

					// The left image slides in until it reaches the middle position mPositionX.
					if (mLeftPositionX < mPositionX) {// 马上就要到中间位置了

						mLeftRotateY -= (event.getX() - transX)
								/ 230 * 10;
						mLeftPositionX += event.getX() - transX;

						mMiddleTranslate[0] -= (transX - event.getX()) / 8;
						mMiddleTranslate[1] += (transX - event.getX()) / 25;
						mMiddleTranslate[2] -= (transX - event.getX()) * 5
								/ 23;

						mRightUpTranslate[0] -= (transX - event.getX()) / 8;
						mRightUpTranslate[1] += (transX - event.getX()) / 25;
						mRightUpTranslate[2] -= (transX - event.getX()) * 5
								/ 23;

						mRightBelowTranslate[0] -= (transX - event.getX()) * 1 / 5;
						mRightBelowTranslate[1] += (transX - event.getX()) / 23;
						mRightBelowTranslate[2] -= (transX - event.getX()) * 10
								/ 23;

					}
					left_right = 2;

				} else {

					// A reversal after a leftward start moves the middle image back until it
					// reaches mPositionX.
					if (mMiddlePositionX < mPositionX) {// 马上就要到中间位置了

						mMiddlePositionX += event.getX() - transX;
						mLeftPositionX += event.getX() - transX;

						mMiddleRotateY -= (event.getX() - transX)
								/ 230 * 20;

						mRightUpTranslate[0] -= (transX - event.getX()) / 8;
						mRightUpTranslate[1] += (transX - event.getX()) / 25;
						mRightUpTranslate[2] -= (transX - event.getX()) * 5
								/ 23;

						mRightBelowTranslate[0] -= (transX - event.getX()) / 10;
						mRightBelowTranslate[1] += (transX - event.getX()) / 30;
						mRightBelowTranslate[2] -= (transX - event.getX()) * 5
								/ 23;

					}

				}

			}
			// Asks for a redraw with the updated geometry.
			invalidate();

			transX = event.getX();
			transY = event.getY();

			break;

		case MotionEvent.ACTION_UP: //抬起

			Debug.out("vancel isClick", "" + this.click);

			// A tap is reported here, and the code below still starts an animation (normally the
			// return one).
			if (this.click && null != ClickLinstener
					&& !bitmapStack.isEmpty()) {

				ClickLinstener.ClickItem(obj, flag);
			}

			// moveToLeft still holds the last MOVE direction, possibly from an earlier gesture if
			// this one had no MOVE.
			if (moveToLeft) {
				// The middle image must sit more than a quarter screen left of rest; with
				// ScreenWidth 480 it must pass x = -40.
				if (mMiddlePositionX - mPositionX < -GlobalAttribute.ScreenWidth / 4) {

					// There is no bound check here: at the last item the animation still plays,
					// and onAnimationEnd leaves flag unchanged.
					doToLeftAnimation = true;

					startAnimation(mAnimation);

				} else {

					doReturnAnimation = true;

					startAnimation(mAnimation);
				}
			} else {

				// Measured from the left rest position, -80 - mPositionX*4/2 (ScreenWidth/6*2).
				if (mLeftPositionX - (-80 - mPositionX * 4 / 2) > GlobalAttribute.ScreenWidth / 4
						&& flag > 0) {

					// Stepping back needs a previous item, so at index 0 a long right drag only
					// returns.
					doToRightAnimation = true;
					startAnimation(mAnimation);

				} else {
					doReturnAnimation = true;
					startAnimation(mAnimation);
				}
			}

			break;
		default:
			break;

		}
		// Consuming every event makes sure MOVE and UP arrive after DOWN.
		return true;

	}



	/**
	 * 具体方法 mRotateY 旋转角度 translate 平移大小数组 Canvas canvas bitmap
	 * 用于画的bmp图片 PosX,PosY 用于画的bmp图片的开始位置坐标
	 */
	private void doDraw(float mRotateY, float[] translate, Canvas canvas,
						float PosX, float PosY, Bitmap bitmap) {

		// Null entries are skipped. Camera state and canvas state are saved and restored in pairs,
		// so one image's tilt does not carry over to the next.
		if (bitmap != null) {

			canvas.save();

			mCamera.save();

			mCamera.rotateY(mRotateY);
			mCamera.translate(translate[0], translate[1], translate[2]);
			mCamera.getMatrix(mMatrix);

			// Applies the rotation and translation to the canvas before the bitmap is drawn at
			// (PosX, PosY).
			mCamera.applyToCanvas(canvas);
			bitmap = Bitmap.createBitmap(bitmap);
			canvas.drawBitmap(bitmap, PosX, PosY, mPaint);
			mCamera.restore();
			canvas.restore();
		}
	}

	/**
	 * Ignores the Transformation and edits the view's fields directly. Each frame moves a field by
	 * interpolatedTime times its remaining distance, so with 100 going to 0 it reads 80 at t=0.2
	 * and 48 at t=0.4. At t=1 every field lands exactly on its target.
	 */
	class MyTransformAnimation extends Animation {

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			// Runs for 250 ms at constant speed, and fillAfter keeps the end state.
			setDuration(250);
			setFillAfter(true);
			setInterpolator(new LinearInterpolator()); // 匀速
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {

			if (doToLeftAnimation) {
				// The middle image moves to the left rest x and loses its tilt.
				mMiddlePositionX -= (mMiddlePositionX + 80 + mPositionX * 4 / 2)
						* interpolatedTime;
				mMiddleRotateY += (0 - mMiddleRotateY) * interpolatedTime;
				mRightUpTranslate[0] += (0 - mRightUpTranslate[0])
						* interpolatedTime;
				mRightUpTranslate[1] += (0 - mRightUpTranslate[1])
						* interpolatedTime;
				mRightUpTranslate[2] += (0 - mRightUpTranslate[2])
						* interpolatedTime;

				// Right-below takes right-up's rest offsets (30, -10, 50) while right-up goes to
				// zero, the middle's offsets.
				mRightBelowTranslate[0] += (30 - mRightBelowTranslate[0])
						* interpolatedTime;
				mRightBelowTranslate[1] += (-10 - mRightBelowTranslate[1])
						* interpolatedTime;
				mRightBelowTranslate[2] += (50 - mRightBelowTranslate[2])
						* interpolatedTime;
			}

			if (doReturnAnimation) {

				// The middle image goes back to mPositionX with its rotation easing toward -15;
				// init() then sets it to -10.
				mMiddlePositionX -= (mMiddlePositionX - mPositionX)
						* interpolatedTime;
				mMiddleRotateY -= (mMiddleRotateY + 15) * interpolatedTime;

				// The left image returns to its off-screen rest x.
				mLeftPositionX -= (mLeftPositionX + 80 + mPositionX * 4 / 2)
						* interpolatedTime;

				mLeftRotateY += (0 - mLeftRotateY) * interpolatedTime;

			}

			if (doToRightAnimation) {

				// The left image moves to the middle slot and each other image shifts one slot
				// back: the middle to (30, -10, 50), right-up to (40, -20, 100) and right-below to
				// (120, -40, 200).
				mLeftPositionX -= (mLeftPositionX - mPositionX)
						* interpolatedTime;
				mLeftRotateY += (-10 - mLeftRotateY) * interpolatedTime;

				mMiddleTranslate[0] += (30 - mMiddleTranslate[0])
						* interpolatedTime;
				mMiddleTranslate[1] += (-10 - mMiddleTranslate[1])
						* interpolatedTime;
				mMiddleTranslate[2] += (50 - mMiddleTranslate[2])
						* interpolatedTime;

				mRightUpTranslate[0] += (40 - mRightUpTranslate[0])
						* interpolatedTime;
				mRightUpTranslate[1] += (-20 - mRightUpTranslate[1])
						* interpolatedTime;
				mRightUpTranslate[2] += (100 - mRightUpTranslate[2])
						* interpolatedTime;

				mRightBelowTranslate[0] += (120 - mRightBelowTranslate[0])
						* interpolatedTime;
				mRightBelowTranslate[1] += (-40 - mRightBelowTranslate[1])
						* interpolatedTime;
				mRightBelowTranslate[2] += (200 - mRightBelowTranslate[2])
						* interpolatedTime;

			}

			super.applyTransformation(interpolatedTime, t);
		}
	}

	@Override
	protected void onAnimationEnd() {

		// Changes flag only while the new value stays inside the list.
		if (doToLeftAnimation && flag < bitmapStack.size() - 1)
			flag++;
		if (doToRightAnimation && flag > 0) {
			flag--;
		}
		// Must follow the flag change so the rest layout shows the new item in the middle.
		init();
		// Also fires after a return animation, with flag unchanged.
		if (null != SelectLinstener)
			SelectLinstener.OnSelect(flag);

		super.onAnimationEnd();
	}

	@Override
	protected void onAnimationStart() {

		super.onAnimationStart();
	}

}
