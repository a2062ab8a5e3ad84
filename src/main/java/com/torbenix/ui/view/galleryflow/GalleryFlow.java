/*
 * Turns each Gallery child about its vertical axis and shrinks it, using the scale its
 * GalleryFlowImageAdapter gives for the child's distance from the selected item. Any other adapter
 * leaves items unturned and at full size.
 */
package com.torbenix.ui.view.galleryflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;
import android.view.animation.Transformation;

/**
 * The cover flow: a Gallery whose side items turn away and shrink by their adapter's scale.
 */
public class GalleryFlow extends Gallery {

	private static final int MAX_ROTATION = 60;

	private final Camera camera = new Camera();

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		// The offset is negative left of the selected item, positive right of it and zero for the
		// item itself.
		int offset = getPositionForView(child) - getSelectedItemPosition();
		SpinnerAdapter adapter = getAdapter();
		float scale = adapter instanceof GalleryFlowImageAdapter
				? ((GalleryFlowImageAdapter) adapter).getScale(offset) : 1f;
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		camera.save();
		// The turn grows as the scale falls: a scale of 0.5 gives 30 degrees, and the sign of the
		// offset sets the direction, so the selected item never turns.
		camera.rotateY(-Math.signum(offset) * MAX_ROTATION * (1 - scale));
		camera.getMatrix(matrix);
		camera.restore();
		matrix.postScale(scale, scale);
		int halfWidth = child.getWidth() / 2;
		int halfHeight = child.getHeight() / 2;
		// Moving the centre to the origin before the change and back after it makes the turn and
		// the scale happen about the child's centre.
		matrix.preTranslate(-halfWidth, -halfHeight);
		matrix.postTranslate(halfWidth, halfHeight);
		return true;
	}
}
