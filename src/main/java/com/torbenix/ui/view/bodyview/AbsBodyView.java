/*
 * Base for body pages that process server result entities and handle back navigation.
 * removeAllView_Map clears the body container for a new page: it detaches every child except views
 * tagged "bodymap", which it only hides so the map can be reused.
 */
package com.torbenix.ui.view.bodyview;

import android.view.View;
import android.widget.RelativeLayout;

import com.torbenix.ui.view.AbsView;

import org.zalrorix.framework.entity.BaseEntity;

public abstract class AbsBodyView extends AbsView {

    /**
     * 处理后台返回的数据
     * 
     * @param baseEntity
     */
    public abstract void handle(BaseEntity baseEntity);
    
    /**
     * 点击退后时实现的方法
     */
    public abstract void backMethod();

    /**
     * 移除地图页面
     */
    public void removeAllView_Map() {
        // The body container must be a RelativeLayout, or this cast throws ClassCastException.
        RelativeLayout parentLayout = (RelativeLayout) bodyParentView;
        for (int i = 0; i < parentLayout.getChildCount(); i++) {
            View v = parentLayout.getChildAt(i);
            if (v.getTag() == null) {
                parentLayout.removeView(v);
                // Removing a child shifts the later ones left, so the index steps back. For
                // example, with three children, removing child 0 makes the old child 1 the new
                // child 0, and it is checked next.
                i--;
                continue;
            } else if (v.getTag().toString().equals("bodymap")) {
                v.setVisibility(View.GONE);
                continue;
            } else {
                parentLayout.removeView(v);
                i--;
                continue;
            }
        }
    }
}
