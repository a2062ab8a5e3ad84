/*
 * A horizontal row of indicator dots, centred, for showing which ad is current. setPointNum builds
 * one ImageView per ad, and updatePoint marks one of them as current. updatePoint does nothing
 * until setPointNum has run.
 */
package com.torbenix.ui.view.pointview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torbenix.R;

/**
 * @category 广告点的类，可以传入广告个数，进行个数的设置 传入位置，进行位置处理
 * 
 */
public class PointView extends LinearLayout {

    private Context context = null;
    private ImageView[] points = null;

    public PointView(Context context) {
        super(context);
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * 修改所要实现的状态
     * 
     * @param index
     */
    public void updatePoint(int index) {
        if (points != null) {
            for (int i = 0; i < points.length; i++) {
                // Any index outside 0..length-1 matches no dot, so every dot shows the unselected
                // image.
                if (i == index) {
                    points[index].setImageResource(R.drawable.pointed);
                } else {
                    points[i].setImageResource(R.drawable.point);
                }
            }
        }
    }

    public void removeAllPointView() {
        this.removeAllViews();
    }

    public void setPointNum(int num) {
        // Removes every child view, not only earlier dots, before it builds the new set.
        removeAllPointView();
        // A count of 0 gives an empty row; a negative count makes the array allocation throw.
        points = new ImageView[num];
        for (int i = 0; i < points.length; i++) {
            points[i] = new ImageView(context);
            // The 5 px left and right padding is in pixels and separates neighbouring dots.
            points[i].setPadding(5, 0, 5, 0);
            points[i].setImageResource(R.drawable.point);
            addView(points[i]);
        }
    }
}
