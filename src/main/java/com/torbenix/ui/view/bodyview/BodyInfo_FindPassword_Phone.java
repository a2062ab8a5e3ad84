/*
 * Resets a password by text message instead of a network call. onClick checks the entered
 * password, builds a command string and passes it to Tool.SendSMS; handle() ignores every entity.
 * The layout is inflated once, and show() fills the enterprise id into the tip text.
 */
package com.torbenix.ui.view.bodyview;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbenix.R;
import com.torbenix.tool.Tool;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * 找回密码--通过手机短信
 *
 */
public class BodyInfo_FindPassword_Phone extends AbsBodyView implements View.OnClickListener {
	
	private View view = null;
	private EditText inputPassword = null;//输入密码
	
	@Override
	public void handle(BaseEntity baseEntity) {
	}

	@Override
	public void backMethod() {
		((RelativeLayout)bodyParentView).removeView(view);
		view = null;
		inputPassword = null;
	}

	@Override
	public void show() {
		if(view == null){
			view = activity.getLayoutInflater().inflate(R.layout.body_info_findpwd_phone, null);
			inputPassword = (EditText)view.findViewById(R.id.inputPassword);
			Tool.refuseChinese(inputPassword);
			Button resetPasswordButton = (Button)view.findViewById(R.id.resetPasswordButton);
			resetPasswordButton.setOnClickListener(this);
			
			//更新提示操作信息
			TextView tipContent = (TextView)view.findViewById(R.id.tipContent);
			String content = tipContent.getText().toString();
			// Replaces every literal "appEnterpriseId" in the tip with the resource value. This
			// runs only when the layout is inflated, so later shows keep the text already
			// replaced.
			content = content.replaceAll("appEnterpriseId", activity.getString(R.string.appEnterpriseId));
			tipContent.setText(content);
		}
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout)bodyParentView).addView(view);
	}
	
	@Override
	public View getView() {
		return view;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.resetPasswordButton:
			String pwd = inputPassword.getText().toString().trim();
			int passwordLength = pwd.length();
			// Length is counted after trimming, so " abc12 " counts as 5 characters and is
			// rejected; empty input gets its own message, and 6 or more characters are sent.
			if(Tool.isNull(pwd)){
				Toast.makeText(activity, R.string.passwordNull, Toast.LENGTH_SHORT).show();
			}else if(passwordLength<6){
				Toast.makeText(activity, R.string.passwordMinNumTip, Toast.LENGTH_SHORT).show();
			}else{
				// The message body is "moapp 1 <password>:<enterprise id>", sent to the fixed
				// number "12114".
				Tool.SendSMS(activity, "12114", "moapp"+" "+"1"+" "+pwd+":"+activity.getString(R.string.appEnterpriseId));
			}
			break;
		}
	}
}
