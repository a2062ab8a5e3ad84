/*
 * Holds one head view and one body view and forwards each setup call to both of them. A page is
 * wired by setting head and body, then activity, parent views and tag group, then an entity, then
 * show.
 */
package com.torbenix.ui.page;

import android.app.Activity;
import android.view.View;

import com.torbenix.ui.view.bodyview.AbsBodyView;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.tagview.TagButtonGroup;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * 抽象页面
 */
public abstract class AbsPage {
	/** 页面顶部头 */
	private AbsHeadView absHead = null;
	/** 页面主体 */
	private AbsBodyView absBody = null;

	public void setBody(AbsBodyView absBody) {
		this.absBody = absBody;
	}
	
	public AbsBodyView getAbsBodyView(){
		return absBody;
	}

	public AbsHeadView getAbsHeadView() {
		return absHead;
	}

	public void setHead(AbsHeadView absHead) {
		this.absHead = absHead;
	}

	/**
	 * Head and body must both be set before this and the other forwarding methods, or they throw
	 * NullPointerException.
	 */
	public void setActivity(Activity activity) {
		absHead.setActivity(activity);
		absBody.setActivity(activity);
	}

	public void setParentView(View headParentView, View bodyParentView) {
		absHead.setHeadParentView(headParentView);
		absHead.setBodyParentView(bodyParentView);
		absBody.setHeadParentView(headParentView);
		absBody.setBodyParentView(bodyParentView);
	}
	
	public void setTagButtonGroup(TagButtonGroup tagGroup){
		absHead.setTagButtonGroup(tagGroup);
		absBody.setTagButtonGroup(tagGroup);
	}

	/**
	 * Only the body receives the entity; the head is left unchanged.
	 */
	public void setBaseEntity(BaseEntity baseEntity) {
		absBody.handle(baseEntity);
	}

	public void show() {
		absHead.show();
		absBody.show();
	}

}
