/*
 * Resets a password by email. show() inflates the form once. onClick checks the trimmed address,
 * and sendXml posts it together with the app name to the login URL. NetResultInterface hands any
 * non-error reply to handle(), which turns the server's result string into a toast. backMethod
 * detaches and clears the cached view.
 */
package com.torbenix.ui.view.bodyview;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torbenix.R;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.resetpwd_email.Resetpwd_Email;
import com.torbenix.parser.resetpwd_email.Resetpwd_EmailNetWork;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.Tool;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.NetConnection;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.util.StringValidator;

/**
 * 找回密码-通过邮箱
 *
 */
public class BodyInfo_FindPassword_Email extends AbsBodyView implements View.OnClickListener,NetResultInterface{
	
	private View view = null;
	private EditText inputEmail = null;//输入邮箱地址
	
	/**
	 * "y" means success and "n" means the address did not match. Any other value, a null or empty
	 * result, or a screen already closed (view null) gives the illegal-operation message.
	 */
	private void handleResetpwd_Email(Resetpwd_Email result){
		if(!Tool.isNull(result.getResult()) && view != null){
			String temp = result.getResult();
			if(temp.equals("y")){//邮件重置成功
				Toast.makeText(activity, R.string.resetEmail_Success, Toast.LENGTH_SHORT).show();//邮件已重置，请及时查看您的邮箱
			}else if(temp.equals("n")){//邮箱与注册邮箱地址不一致或该企业没有注册
				Toast.makeText(activity, R.string.resetEmail_Fail_no, Toast.LENGTH_SHORT).show();//您所输入的邮箱不存在，请查看您的邮箱地址
			}else{//非法操作
				Toast.makeText(activity, R.string.resetEmail_Fail_false, Toast.LENGTH_SHORT).show();//非法操作
			}
		}else{//非法操作
			Toast.makeText(activity, R.string.resetEmail_Fail_false, Toast.LENGTH_SHORT).show();//非法操作
		}
	}
	
	@Override
	public void handle(BaseEntity baseEntity) {
		if(baseEntity != null){
			if(baseEntity instanceof Resetpwd_Email){
				Resetpwd_Email result = (Resetpwd_Email)baseEntity;
				handleResetpwd_Email(result);
			}
		}else{
			// A null entity shows the not-found message rather than the illegal-operation one.
			Toast.makeText(activity, R.string.resetEmail_Fail_no, Toast.LENGTH_SHORT).show();//您所输入的邮箱不存在，请查看您的邮箱地址
		}
	}

	@Override
	public void backMethod() {
		((RelativeLayout)bodyParentView).removeView(view);
		view = null;
		inputEmail = null;
	}

	@Override
	public void show() {
		if(view == null){
			view = activity.getLayoutInflater().inflate(R.layout.body_info_findpwd_email, null);
			inputEmail = (EditText)view.findViewById(R.id.inputEmail);
			Tool.refuseChinese(inputEmail);
			Button resetEmailButton = (Button)view.findViewById(R.id.resetEmailButton);
			resetEmailButton.setOnClickListener(this);
		}
		// Unlike the coupon screen, this one keeps the tab bar visible.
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
		case R.id.resetEmailButton:
			String email = inputEmail.getText().toString().trim();
			// Checks run in order, emptiness first and then email format; only an address that
			// passes both is sent.
			if(Tool.isNull(email)){
				Toast.makeText(activity, R.string.usernameNull, Toast.LENGTH_SHORT).show();
			}else if(!StringValidator.isEmail(email)){
				Toast.makeText(activity, R.string.emailRight, Toast.LENGTH_SHORT).show();
			}else{
				sendXml(email);
			}
			break;
		}
	}
	
	private void sendXml(String email){
		// The request is started first and the progress dialog shown afterwards;
		// NetResultInterface closes the dialog whatever the reply is.
		Resetpwd_EmailNetWork task = new Resetpwd_EmailNetWork(null, GlobalAttribute.loginUrl, this, email,activity.getString(R.string.app_name));
	    NetConnection con = new NetConnection(this, task, activity);
	    con.execute(new String[]{GlobalAttribute.loginUrl});
		MyProgressDialog.showProgressDialog(activity, R.string.reseting);//正在重置Email地址,请稍后...
	}

	@Override
	public void  NetResultInterface(NetTask netTask) {
		Object obj = netTask.getResult();
		// Network errors show no toast; only the dialog closes.
		if(obj != null && !(obj instanceof ErrorCode)){
			BaseEntity base = (BaseEntity)obj;
			handle(base);
		}
		MyProgressDialog.closeProgressDialog();
	}
}
