/*
 * Runs the registration page and the messaging callbacks tied to it. Pressing Register validates
 * the form and sends the request through NetConnection; NetResultInterface passes a RegisterResult
 * to handle, which decides success or failure. On success it sets the global login flag, can save
 * the credentials and logs into the push service with this page as the message listener. Pushed
 * messages then arrive through getMessageInfo_GetMessage, which appends them to the shared global
 * list, stores them in the database, updates the unread and total counters and plays a sound.
 * backMethod detaches the view and releases the player.
 */
package com.torbenix.ui.view.bodyview;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torbenix.R;
import com.torbenix.db.LoginManager;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.message.DatabaseManager;
import com.torbenix.message.GetMessageInfo;
import com.torbenix.message.InstantMessage;
import com.torbenix.message.contact.MessageInfo;
import com.torbenix.parser.register.RegisterResult;
import com.torbenix.parser.register.Register_NetTask;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.Tool;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.NetConnection;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;

public class BodyInfo_Register extends AbsBodyView implements View.OnClickListener, NetResultInterface, GetMessageInfo, CompoundButton.OnCheckedChangeListener {

	private View view = null;
	private EditText inputPassWord = null;
	private EditText sureInputPassWord = null;
	private EditText inputUserName = null;
	/**
	 * Notification sound: created in show, played when messages arrive, released in backMethod.
	 */
	private MediaPlayer mplayer = null;

	/**
	 * Mirrors the checkbox; when true, a successful registration stores the username and password.
	 */
	private boolean isSaveCode = true;

	/**
	 * Captured on click so the result handler, which runs after the network reply, still has the
	 * submitted values.
	 */
	private String str_username = null;
	private String str_password = null;

	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(view);
		// The keyboard is closed before inputPassWord is cleared below, because the call needs
		// that field.
		Tool.closeKeyboard(inputPassWord, activity);

		inputPassWord = null;
		sureInputPassWord = null;
		str_username = null;
		str_password = null;
		inputUserName = null;
		headParentView = null;
		view = null;

		if (mplayer != null) {
			// release frees the player; the field is then cleared so later message callbacks skip
			// playback.
			mplayer.release();
		}
		mplayer = null;
	}

	@Override
	public void handle(BaseEntity baseEntity) {
		if (baseEntity != null && baseEntity instanceof RegisterResult) {
			HandleRegisterResult((RegisterResult) baseEntity);
		}
	}

	@Override
	public void show() {
		if (view == null) {
			
			mplayer = MediaPlayer.create(activity, R.raw.sping);

			view = activity.getLayoutInflater().inflate(R.layout.body_info_register, null);

			inputUserName = (EditText) view.findViewById(R.id.inputUserName);
			Tool.refuseChinese(inputUserName);

			inputPassWord = (EditText) view.findViewById(R.id.inputPassWord);
			Tool.refuseChinese(inputPassWord);

			sureInputPassWord = (EditText) view.findViewById(R.id.inputSurePassWord);
			Tool.refuseChinese(sureInputPassWord);

			// 是否保存账号的checkbox
			CheckBox isAutoLogin = (CheckBox) view.findViewById(R.id.autoLogin);
			// Reset on every build, so the checkbox always starts checked.
			isSaveCode = true;
			isAutoLogin.setChecked(isSaveCode);
			isAutoLogin.setOnCheckedChangeListener(this);

			Button registerButton = (Button) view.findViewById(R.id.registerButton);
			registerButton.setOnClickListener(this);
		}

		tagGroup.setVisibility(View.VISIBLE);
		removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);

		// 更新新消息数量显示
		if (BodyInfo_MyCenter.msgNewNum != null) {
			// An unread state shows the size of the global message list, e.g. three stored
			// messages display "(3)".
			if (!GlobalAttribute.isReadMsg) {
				BodyInfo_MyCenter.msgNewNum.setVisibility(View.VISIBLE);
				BodyInfo_MyCenter.msgNewNum.setText("(" + GlobalAttribute.messages.size() + ")");
			} else {
				BodyInfo_MyCenter.msgNewNum.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registerButton:

			str_username = inputUserName.getText().toString().trim();
			str_password = inputPassWord.getText().toString().trim();
			String str_surepassword = sureInputPassWord.getText().toString().trim();

			// Length of the trimmed password, so surrounding spaces do not count toward the
			// minimum.
			int passwordLength = str_password.length();

			// Checks run in order and only the first failure is reported; register is sent only
			// after all of them pass.
			if (Tool.isNull(str_username)) {
				Toast.makeText(activity, R.string.usernameNull, Toast.LENGTH_SHORT).show();
			} else if (Tool.isNull(str_password)) {
				Toast.makeText(activity, R.string.passwordNull, Toast.LENGTH_SHORT).show();
			} else if (Tool.isNull(str_surepassword)) {
				Toast.makeText(activity, R.string.surepasswordNull, Toast.LENGTH_SHORT).show();
			} else if (passwordLength < 6) {
				Toast.makeText(activity, R.string.passwordMinNumTip, Toast.LENGTH_SHORT).show();
			} else if (!str_password.equals(str_surepassword)) {
				Toast.makeText(activity, R.string.password_surepassword, Toast.LENGTH_SHORT).show();
			} else if (Tool.isNum(str_username) && str_username.length() == 11) {
				sendRegister();
			} else if (str_username.indexOf("@") != -1 && (str_username.endsWith(".com") || str_username.endsWith(".cn"))) {
				sendRegister();
			} else {
				Toast.makeText(activity, R.string.usernameRight, Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	private void sendRegister() {
		Register_NetTask task = new Register_NetTask(null, GlobalAttribute.loginUrl, this, str_password, str_username);
		NetConnection con = new NetConnection(this, task, activity);
		con.execute(GlobalAttribute.loginUrl);
		// The dialog stays up until NetResultInterface closes it.
		MyProgressDialog.showProgressDialog(activity, R.string.registering);
	}

	private void HandleRegisterResult(RegisterResult result) {
		// A null username (the page was left) or an empty message counts as failure before the
		// result flag is read.
		if (str_username == null || Tool.isNull(result.getMsg())) {
			GlobalAttribute.isLoginSuccess = false;
			Toast.makeText(activity, R.string.regisierFail_false, Toast.LENGTH_SHORT).show();
		} else {
			// The flag is compared as an exact string: "true" is success, "false" one failure
			// message, anything else another.
			if ("true".equals(result.getResult())) {
				GlobalAttribute.isLoginSuccess = true;
				if (isSaveCode) {
					LoginManager loginManager = new LoginManager(activity, 0);
					loginManager.saveUserInfo(str_username, str_password);
					
				}
				Toast.makeText(activity, R.string.regisierSuccess, Toast.LENGTH_SHORT).show();

				// 进入推送服务
				InstantMessage msg = new InstantMessage(this);
				// The push-service id joins the username, infoId and appId with no separator.
				msg.LoginIn(str_username + GlobalAttribute.infoId + GlobalAttribute.appId, "");
				GlobalAttribute.tel = str_username;
				GlobalAttribute.msg = msg;

				// 回到上一个页面
				try {
					// Goes back two pages; if the page stack is too short and throws, it falls
					// back to the last page.
					tagGroup.showFromReduceCount(2, result);
				} catch (ArrayIndexOutOfBoundsException e) {
					tagGroup.LastAbsPageShow(result);
				}

			} else if ("false".equals(result.getResult())) {
				GlobalAttribute.isLoginSuccess = false;
				Toast.makeText(activity, R.string.regisierFail_false, Toast.LENGTH_SHORT).show();
			} else {
				GlobalAttribute.isLoginSuccess = false;
				Toast.makeText(activity, R.string.regisierFail_no, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void NetResultInterface(NetTask netTask) {
		Object obj = netTask.getResult();
		// ErrorCode results are ignored, but the progress dialog is closed in every case.
		if (obj != null && !(obj instanceof ErrorCode)) {
			handle((BaseEntity) obj);
		}
		MyProgressDialog.closeProgressDialog();
	}

	/** 回调接口：登陆后的回调 */
	@Override
	public void getMessageInfo_Login(String loginInfo) {
		// Only a case-insensitive "yes" counts as a successful push login.
		if ("yes".equalsIgnoreCase(loginInfo)) {
			Toast.makeText(activity, activity.getString(R.string.msgServerSuccess), Toast.LENGTH_SHORT).show();
		}
	}

	/** 回调接口：获取消息 */
	@Override
	public void getMessageInfo_GetMessage(Vector messageVector) {

		GlobalAttribute.isReadMsg = false;
		// The shared list is locked while the new batch is appended.
		synchronized (GlobalAttribute.messages) {
			for (int i = 0; i < messageVector.size(); i++) {
				GlobalAttribute.messages.add((String[]) messageVector.get(i));
			}
		}

		// 存数据库
		saveMessageToDB(messageVector);

		if (BodyInfo_MyCenter.msgNewNum != null) {
			if (!GlobalAttribute.isReadMsg) {
				BodyInfo_MyCenter.msgNewNum.setVisibility(View.VISIBLE);
				BodyInfo_MyCenter.msgNewNum.setText("(" + GlobalAttribute.messages.size() + ")");
			} else {
				BodyInfo_MyCenter.msgNewNum.setVisibility(View.GONE);
			}
		}

		if (mplayer != null) {
			mplayer.start();
		}
	}

	// 保存消息到SqLite
	private void saveMessageToDB(Vector messages) {
		for (int i = 0; i < messages.size(); i++) {
			String[] temp = (String[]) messages.get(i);
			// Element 0 is the message text and element 1 its image URL.
			String tempContext = temp[0];
			// Messages with empty text are not stored.
			if (!"".equals(tempContext)) {
				MessageInfo msg = new MessageInfo();
				String[] context = tempContext.split("###");
				// Text such as "Hi###t1" is split into content "Hi" and datetime "t1"; any other
				// part count stores the whole text as content.
				if (context.length == 2) {
					msg.setDatetime(context[1]);
					msg.setContent(context[0]);
					msg.setImgUrl(temp[1]);
				} else {
					msg.setContent(tempContext);
					msg.setImgUrl(temp[1]);
				}
				DatabaseManager msgDB = new DatabaseManager(activity);
				msgDB.saveMessage(msg);

				if (BodyInfo_MyCenter.msgTotalNum != null) {
					// The total counter is refreshed from the database after each saved message.
					BodyInfo_MyCenter.msgTotalNum.setText("" + msgDB.getListMsg().size());
				}
			}
		}
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		isSaveCode = isChecked;
	}

}
