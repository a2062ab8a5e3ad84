/*
 * Draws a bitmap with a mirrored copy of its lower half below it, after a small gap, and fades
 * that copy out with a gradient.
 */
package com.torbenix.ui.view.galleryflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.widget.ImageView;

/**
 * An image of the cover flow with its reflection, fading out, below it.
 */
public class ReflectionImageView extends ImageView {

	private static final int GAP = 4;

	public ReflectionImageView(Context context) {
		super(context);
	}

	/**
	 * Shows the bitmap with a reflection of its lower half; position is the item's place in the
	 * flow.
	 */
	public void setImageBitmap(Bitmap bitmap, int position) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix flip = new Matrix();
		flip.preScale(1, -1);
		// The lower half, flipped upside down, so its bottom row sits nearest the picture.
		Bitmap reflection = Bitmap.createBitmap(bitmap, 0, height / 2, width,
				height / 2, flip, false);
		// Leaves room for the picture, the gap and the half-height reflection: a 100 by 200 bitmap
		// gives a result of 100 by 304.
		Bitmap result = Bitmap.createBitmap(width, height + GAP + height / 2,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.drawBitmap(reflection, 0, height + GAP, null);
		Paint fade = new Paint();
		fade.setShader(new LinearGradient(0, height, 0, result.getHeight(),
				0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
		// DST_IN keeps the pixels already drawn but multiplies their alpha by the gradient's, so
		// the reflection fades from partly opaque to fully transparent.
		fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, result.getHeight(), fade);
		super.setImageBitmap(result);
	}
}
