/*
 * Shows the login body: show() builds the form once and re-attaches it, onClick checks the input,
 * and sendLogin() starts a NetConnection task. NetResultInterface() passes a non-error reply
 * through handle() to handleLoginResult(). The typed account and password stay in fields between
 * the click and the reply, so the reply is judged against the values of the last click. On success
 * the code sets the shared GlobalAttribute login state, may save the credentials, opens an
 * InstantMessage session with this class as its listener, and moves on through tagGroup. Later
 * message callbacks append to GlobalAttribute.messages, store each entry in the database and play
 * a sound.
 */
package com.torbenix.ui.view.bodyview;

import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbenix.R;
import com.torbenix.db.LoginManager;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.message.DatabaseManager;
import com.torbenix.message.GetMessageInfo;
import com.torbenix.message.InstantMessage;
import com.torbenix.message.contact.MessageInfo;
import com.torbenix.parser.login.LoginResult;
import com.torbenix.parser.login.Login_NetWork;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_Text;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.NetConnection;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;

/**
 * 登录页面
 */
public class BodyInfo_Login extends AbsBodyView implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, NetResultInterface, GetMessageInfo {

	private View view = null;

	/**
	 * Created in show() from R.raw.sping and started on each incoming message batch; released and
	 * set to null in backMethod().
	 */
	private MediaPlayer mplayer = null;
	//用户是否要保存该登录信息，false表示不保存，true表示保存
	private boolean isSaveCode = true;
	//控件
	private EditText inputUserName = null;
	/**
	 * Both input fields are only set between show() and backMethod().
	 */
	private EditText inputPassWord = null;
	//保存临时数据
	private String str_username = null;
	/**
	 * Filled from the inputs on each login click and read again when the reply arrives; a null
	 * username at that point is treated as a failed login, which is the case if backMethod() ran
	 * before the reply.
	 */
	private String str_password = null;
	
	/**
	 * 针对登陆结果进行操作
	 */
	private void handleLoginResult(LoginResult result) {
		// A missing result, a missing message or a missing username counts as a parse failure and
		// shows the generic failure text without looking at the result code.
		if (Tool.isNull(result.getResult()) || str_username == null
				|| Tool.isNull(result.getMsg())) {//解析对象错误
			GlobalAttribute.isLoginSuccess = false;
			Toast.makeText(activity, activity.getString(R.string.loginFail_false), Toast.LENGTH_SHORT).show();
		} else {
			String resultCode = result.getResult();//获取result结果
			// Only the exact string "true" means success; "false" and any unknown code share the
			// generic failure text, while "1" and "3" each have their own message.
			if (resultCode.equals("true")) {//登录成功
				Toast.makeText(activity, activity.getString(R.string.loginSuccess),
						Toast.LENGTH_SHORT).show();
				GlobalAttribute.isLoginSuccess = true;
				// Credentials are written only when the checkbox is still checked; otherwise
				// nothing is stored here.
				if (isSaveCode) {//用户选定要保存登录信息
					LoginManager loginManager = new LoginManager(activity,0);
					loginManager.saveUserInfo(str_username, str_password);
				}
				//登录到信鸽服务器
				InstantMessage msg = new InstantMessage(this);
				// The instant-message account name is the login name with GlobalAttribute.infoId
				// and appId appended, and the password passed is empty.
				msg.LoginIn(str_username + GlobalAttribute.infoId
						+ GlobalAttribute.appId,
						"");
				GlobalAttribute.tel = str_username;
				// The session is kept in GlobalAttribute so the logout body can call leaveIM() on
				// it later.
				GlobalAttribute.msg = msg;
				// Passes the parsed result on to the previous page instead of keeping this form on
				// screen.
				tagGroup.LastAbsPageShow(result);//直接进入下一个页面
			}else if (resultCode.equals("false")) {//登录失败
				GlobalAttribute.isLoginSuccess = false;
				Toast.makeText(activity, activity.getString(R.string.loginFail_false),
						Toast.LENGTH_SHORT).show();
			}else if (resultCode.equals("1")) {//登录失败
				GlobalAttribute.isLoginSuccess = false;
				Toast.makeText(activity, activity.getString(R.string.loginFail_1),
						Toast.LENGTH_SHORT).show();
			}else if (resultCode.equals("3")) {//登录失败
				GlobalAttribute.isLoginSuccess = false;
				Toast.makeText(activity, activity.getString(R.string.loginFail_3),
						Toast.LENGTH_SHORT).show();
			}else {//其他值
				GlobalAttribute.isLoginSuccess = false;
				Toast.makeText(activity, activity.getString(R.string.loginFail_false),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void handle(BaseEntity baseEntity) {// 处理网络请求后的结果
		// Anything other than a LoginResult, including null, is ignored.
		if (baseEntity != null && baseEntity instanceof LoginResult) {
			LoginResult result = (LoginResult) baseEntity;
			handleLoginResult(result);
		}
	}

	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(view);
		view = null;
		
		// mplayer is null if show() never ran, and MediaPlayer.create also returns null when it
		// cannot build a player.
		if (mplayer != null) {
			mplayer.release();
		}
		// The keyboard is closed while inputUserName is still set, before the field is cleared
		// below.
		Tool.closeKeyboard(inputUserName, activity);
		inputUserName = null;
		inputPassWord = null;

		str_username = null;
		str_password = null;

		mplayer = null;
	}

	@Override
	public void show() {
		// Inflation and listener setup happen once per view lifetime; later calls only re-attach
		// the cached view.
		if (view == null) {
			mplayer = MediaPlayer.create(activity, R.raw.sping);

			view = activity.getLayoutInflater().inflate(
					R.layout.body_info_login, null);
			//忘记密码
			final TextView forgetPassword = (TextView) view
					.findViewById(R.id.forgetPassword);
			forgetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			forgetPassword.setOnClickListener(this);
			//注册
			final TextView register = (TextView) headParentView
					.findViewById(R.id.rightbutton);
			// The register button belongs to the shared head view, not to this body's layout, so
			// its label and listener are set again each time the form is built.
			register.setText(R.string.Register);
			register.setOnClickListener(this);
			//登录
			final Button loginButton = (Button) view
					.findViewById(R.id.loginButton);
			loginButton.setOnClickListener(this);
			//登录选择框
			final CheckBox isAutoLogin = (CheckBox) view
					.findViewById(R.id.autoLogin);
			// The save option is reset to checked each time the form is built, and setChecked runs
			// before the listener is attached, so it does not fire onCheckedChanged.
			isSaveCode = true;
			isAutoLogin.setChecked(isSaveCode);
			isAutoLogin.setOnCheckedChangeListener(this);
			
			//输入框
			inputUserName = (EditText) view.findViewById(R.id.inputUserName);
			Tool.refuseChinese(inputUserName);
			inputPassWord = (EditText) view.findViewById(R.id.inputPassWord);
			Tool.refuseChinese(inputPassWord);
		}
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
	}

	@Override
	public View getView() {
		return view;
	}
	
	/**
	 * 创建相应的点击跳转后的页面，并显示出来
	 */
	private void createOtherPage(String style_id, String title) {
		AbsPage page_other = null;
		// Solid style ids get a page of their own; other ids get a Head_Text head with the given
		// title around a generic page.
		if (Factory_Page.isSolid(style_id)) {//实体页面
			page_other = Factory_Page.createPage_Solid(style_id);
		} else {//非实体页面
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}
		// A null page, or a page without a body, shows the unknown-style dialog instead of being
		// opened.
		if (page_other == null || page_other.getAbsBodyView() == null) {
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		} else {
			page_other.setActivity(activity);//设置页面
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();
		}
		// The page is added to tagGroup in both branches, even when it is null or was not shown.
		tagGroup.addPage(page_other);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightbutton:// 注册
			createOtherPage("1", "");
			break;
		case R.id.forgetPassword:// 忘记密码
			createOtherPage("48",
					activity.getString(R.string.forgetPasswordTitle));
			break;
		case R.id.loginButton:// 点击登录按钮
			str_username = inputUserName.getText().toString().trim();
			str_password = inputPassWord.getText().toString().trim();
			// Checks run in order: empty username, empty password, password shorter than 6
			// characters, then username format; only the first failing check shows a toast.
			final int passwordLength = str_password.length();
			if (Tool.isNull(str_username)) {
				Toast.makeText(activity, R.string.usernameNull,
						Toast.LENGTH_SHORT).show();
			} else if (Tool.isNull(str_password)) {
				Toast.makeText(activity, R.string.passwordNull,
						Toast.LENGTH_SHORT).show();
			} else if (passwordLength < 6) {
				Toast.makeText(activity, R.string.passwordMinNumTip,
						Toast.LENGTH_SHORT).show();
			} else if (Tool.isNum(str_username)
					&& str_username.length() == 11) {
				// A username counts as a phone number when Tool.isNum accepts it and it is exactly
				// 11 characters long; for example, a 10-digit name falls through to the mail check
				// and then to the usernameRight toast.
				sendLogin();// 手机号登录
			} else if (str_username.indexOf("@") != -1
					&& (str_username.endsWith(".com") || str_username
							.endsWith(".cn"))) {
				// The mail form only needs an "@" anywhere and a ".com" or ".cn" ending, so a name
				// ending in any other domain is rejected.
				sendLogin();// 邮箱登录
			} else {
				Toast.makeText(activity, R.string.usernameRight,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 发送登陆请求
	 */
	private void sendLogin() {
		Login_NetWork task = new Login_NetWork(null, GlobalAttribute.loginUrl,
				BodyInfo_Login.this, str_password, str_username);
		NetConnection con = new NetConnection(BodyInfo_Login.this, task, activity);
		con.execute(new String[] { GlobalAttribute.loginUrl });
		// The progress dialog opens after the task starts and is closed in NetResultInterface
		// whatever the reply is.
		MyProgressDialog.showProgressDialog(activity, R.string.logining);
	}
	
	/**
	 * 记录是否保存登录信息
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		isSaveCode = isChecked;
	}

	/**
	 * 网络请求返回
	 */
	@Override
	public void NetResultInterface(NetTask netTask) {
		Object obj = netTask.getResult();
		// Null and ErrorCode results are dropped without a message; the user only sees the dialog
		// close.
		if (obj != null && !(obj instanceof ErrorCode)) {// NetConnection 返回的结果，通过 NetTask的getResult() 访问到
			final BaseEntity base = (BaseEntity) obj;
			handle(base);// 交由handle处理
		}
		MyProgressDialog.closeProgressDialog();
	}
	
	/**
	 * 信鸽登陆结果的返回值
	 */
	@Override
	public void getMessageInfo_Login(String loginInfo) {
		// Only a case-insensitive "yes" shows a toast; any other reply is ignored.
		if ("yes".equalsIgnoreCase(loginInfo)) {
			Toast.makeText(activity, activity.getString(R.string.msgServerSuccess), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 信鸽消息的返回值
	 */
	@Override
	public void getMessageInfo_GetMessage(Vector<String[]> messageVector) {
		// Each incoming batch sets the shared read flag back to false before the count below is
		// drawn.
		GlobalAttribute.isReadMsg = false;
		// The shared list is locked while appending, so code that synchronizes on
		// GlobalAttribute.messages sees whole batches.
		synchronized (GlobalAttribute.messages) {
			for(int i = 0; i < messageVector.size(); i++) {
				GlobalAttribute.messages.add(messageVector.get(i));
			}
		}
		//保存消息到本地db
		saveMessageToDB(messageVector);
		//显示消息数量
		if (BodyInfo_MyCenter.msgNewNum != null) {
			// msgNewNum is a static view of the personal-center body and is null while that view
			// is not built; the count is the size of the whole shared list, e.g. "(5)" after
			// batches of 3 and 2.
			if (GlobalAttribute.isReadMsg) {//用户已经看过最新消息
				BodyInfo_MyCenter.msgNewNum.setVisibility(View.GONE);
			} else {//用户还未看过最新消息
				BodyInfo_MyCenter.msgNewNum.setVisibility(View.VISIBLE);
				BodyInfo_MyCenter.msgNewNum.setText("(" + GlobalAttribute.messages.size() + ")");
			}
		}
		if (mplayer != null) {
			mplayer.start();
		}
	}
	
	/**
	 * 保存消息
	 */
	private void saveMessageToDB(final Vector messages) {
		for (int i = 0; i < messages.size(); i++) {
			String[] temp = (String[])messages.get(i);
			String tempContext = temp[0];
			// Entries with empty text are skipped, and nothing is stored for them.
			if (!"".equals(tempContext)) {
				MessageInfo msg = new MessageInfo();
				// Text of the form content###time splits into two parts, e.g. "hi###12:00" gives
				// content "hi" and datetime "12:00"; any other split stores the whole text as
				// content with no datetime.
				String[] context = tempContext.split("###");
				if (context.length == 2) {
					msg.setDatetime(context[1]);
					msg.setContent(context[0]);
					msg.setImgUrl(temp[1]);
				} else {
					msg.setContent(tempContext);
					msg.setImgUrl(temp[1]);
				}
				// A new DatabaseManager is created for each stored message, and the total shown is
				// read again from the database after each save.
				DatabaseManager msgDB = new DatabaseManager(activity);
				msgDB.saveMessage(msg);
				if (BodyInfo_MyCenter.msgTotalNum != null) {
					BodyInfo_MyCenter.msgTotalNum.setText(msgDB.getListMsg().size()+"");
				}
			}
		}
	}
}
