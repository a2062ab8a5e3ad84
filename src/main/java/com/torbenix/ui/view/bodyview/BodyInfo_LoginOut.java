/*
 * Shows a single logout button. Pressing it clears the shared login state and the saved
 * credentials, leaves the instant-message session that login stored in GlobalAttribute.msg, and
 * returns to the previous page. show() builds the view once and re-attaches the cached view;
 * backMethod() detaches it and drops the reference.
 */
package com.torbenix.ui.view.bodyview;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torbenix.R;
import com.torbenix.db.LoginManager;
import com.torbenix.tool.GlobalAttribute;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * 注销页面
 */
public class BodyInfo_LoginOut extends AbsBodyView implements View.OnClickListener{

	private View view = null;

	@Override
	public void handle(BaseEntity baseEntity) {
		
	}

	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(view);
		view = null;
	}

	@Override
	public void show() {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.body_info_loginout, null);
			final Button loginOutButton = (Button)view.findViewById(R.id.loginOutButton);
			loginOutButton.setOnClickListener(this);
		}
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.loginOutButton://注销
			GlobalAttribute.isLoginSuccess = false;
			GlobalAttribute.tel = null;
			// Resets the read flag that the login message callback sets to false.
			GlobalAttribute.isReadMsg = true;
			//清除登录用户的信息
			final LoginManager loginManager = new LoginManager(activity,0);
			loginManager.clearLoginInfo();
			// The null check covers logging out when no session was opened, and clearing the field
			// stops a second leaveIM() on the same session.
			if (GlobalAttribute.msg != null) {
				GlobalAttribute.msg.leaveIM();
				GlobalAttribute.msg = null;
			}
			// Unlike login, no result is passed back to the previous page.
			tagGroup.LastAbsPageShow(null);//返回上一个页面
			Toast.makeText(activity, R.string.loginOutSuccess, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public View getView() {
		return view;
	}
	
}
