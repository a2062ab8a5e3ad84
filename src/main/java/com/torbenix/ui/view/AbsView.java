/*
 * Base for page views. It holds the hosting activity, the header and body containers and the tag
 * button group. Subclasses read these public fields in show() and getView(), so the setters must
 * be called before a page is shown.
 */
package com.torbenix.ui.view;

import android.app.Activity;
import android.view.View;

import com.torbenix.ui.view.tagview.TagButtonGroup;

public abstract class AbsView {
    public Activity activity = null;
    public View headParentView = null; // 头部的父容器
    public View bodyParentView = null; // 身体的父容器
    public TagButtonGroup tagGroup = null;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setHeadParentView(View headParentView) {
        this.headParentView = headParentView;
    }

    public void setBodyParentView(View bodyParentView) {
        this.bodyParentView = bodyParentView;
    }

    public void setTagButtonGroup(TagButtonGroup tagGroup) {
        this.tagGroup = tagGroup;
    }

    /**
     * 使页面显示
     */
    public abstract void show();

    /**
     * 获得页面
     */
    public abstract View getView();

}
