/*
 * Startup screen that copies resource strings into the shared GlobalAttribute fields, makes a
 * cache folder and shows the loading layout, then after a one-second delay decides how to reach
 * MainActivity. With a network connection it requests the menu style through SendXml and names
 * itself as the callback, so NetResultInterface receives the result; when that result is a
 * failure, it falls back to the menu cached by TagButtonGroupManager. Without a connection it
 * shows a network dialog whose buttons open Wi-Fi settings, load the cache, or kill the process.
 * Coming back to the activity, for example from Wi-Fi settings, runs the network check again in
 * onRestart.
 */
package com.torbenix.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.torbenix.R;
import com.torbenix.db.FirstTimeAppManager;
import com.torbenix.db.TagButtonGroupManager;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.style_parser_1_1.menu.Menu_List;
import com.torbenix.parser.style_parser_1_1.menu.Menu_Parser;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.umeng.analytics.MobclickAgent;

import org.zalrorix.framework.base.activity.BaseActivity;
import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.zalrorix.framework.util.FileManager;

/**
 * 启动页
 */
public class LoadingActivity extends BaseActivity implements NetResultInterface {

	/**
	 * Kept so the offline path can hide it, and cleared once a network result has been handled.
	 */
	private View loadingView = null;// 启动画面
	/**
	 * Delay in milliseconds before the network check runs, so the loading screen stays up at least
	 * this long.
	 */
	private final int LOADING_TIME = 1000;// 加载时间
	private final int CWJ_HEAP_SIZE = 8388608;
	private final float TARGET_HEAP_UTILIZATION = 0.75f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(context);
		// These static fields are set before any request is sent, so code elsewhere can read the
		// screen size, URLs and keys from GlobalAttribute.
		GlobalAttribute.ScreenWidth = getWindowManager().getDefaultDisplay()
				.getWidth();
		GlobalAttribute.ScreenHeight = getWindowManager().getDefaultDisplay()
				.getHeight();
		GlobalAttribute.companyId = this.getString(R.string.companyId);
		GlobalAttribute.url = this.getString(R.string.mainurl);
		GlobalAttribute.loginUrl = this.getString(R.string.loginurl);
		GlobalAttribute.weiboUrl = this.getString(R.string.weibourl);
		GlobalAttribute.appId = this.getString(R.string.appid);
		GlobalAttribute.infoId = this.getString(R.string.infoid);
		GlobalAttribute.shareWeiboUrl = this.getString(R.string.shareWeiboUrl);
		GlobalAttribute.packType = this.getString(R.string.packType);
		GlobalAttribute.updateAppUrl = this.getString(R.string.UpdateAppUrl);
		GlobalAttribute.umpayUrl = this.getString(R.string.UmpayUrl);
		GlobalAttribute.voteStyleId=this.getString(R.string.voteStyleId);
		// 微博分享/第三方登陆 应用AppKey
		GlobalAttribute.AppKey_Sina = this.getString(R.string.AppKey_Sina);
		GlobalAttribute.AppKey_Tecent = this.getString(R.string.AppKey_Tecent);
		GlobalAttribute.AppKey_Renren = this.getString(R.string.AppKey_Renren);
		// 微博分享/第三方登陆 应用AppSecret
		GlobalAttribute.AppSecret_Sina = this.getString(R.string.AppSecret_Sina);
		GlobalAttribute.AppSecret_Tecent = this
				.getString(R.string.AppSecret_Tecent);
		GlobalAttribute.AppSecret_Renren = this
				.getString(R.string.AppSecret_Renren);
		// 微博分享/第三方登陆 回调URL
		GlobalAttribute.AppUrl_Sina = this.getString(R.string.AppUrl_Sina);
		GlobalAttribute.AppUrl_Tecent = this.getString(R.string.AppUrl_Tecent);
		GlobalAttribute.AppUrl_Renren = this.getString(R.string.AppUrl_Renren);
		// 人人网应用APPID
		GlobalAttribute.AppId_Renren = this.getString(R.string.AppId_Renren);
		// The layout must be set before the delayed check runs, because initFirstTimeApp hides
		// loadingView when offline.
		createCacheFile();
		initLoading();
		// The handler's handleMessage is empty, so it only serves to run this Runnable after
		// LOADING_TIME on the thread that created the activity.
		loadPage.postDelayed(new Runnable() {
			@Override
			public void run() {
				initFirstTimeApp();
			}
		}, LOADING_TIME);

	}
	
	/**
	 * 创建缓存文件夹
	 */
	private void createCacheFile() {
		FileManager fileManager = new FileManager(".BizTwitter_package280");
		// createDir is only called on a launch where the folder is missing.
		if (!fileManager.isExistDir(".BizTwitter_package280")) {
			fileManager.createDir(".BizTwitter_package280");
		}
	}

	/**
	 * 发请求数据
	 */
	private void sendNet() {
		// The dialog is passed to SendXml with this activity as the result callback, and
		// NetResultInterface closes it through the static closeProgressDialog.
		MyProgressDialog currentDialog = MyProgressDialog.showProgressDialog(
				context, R.string.loading);
		SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, "0", "0",
				this, "0", currentDialog);
	}

	/**
	 * 初始化应用
	 */
	private void initFirstTimeApp() {
		FirstTimeAppManager db_isFirstTime = new FirstTimeAppManager(context);
		if (Tool.isNetWorkAvailable(context)) {// 判断网路链接
			sendNet();
		} else {
			// When loadIsFirstTimeApp reports a first launch, cancel exits the app; otherwise
			// cancel enters MainActivity with the cached menu.
			if (db_isFirstTime.loadIsFirstTimeApp()) {
				CommonDialog.NetworkTipDialog(netSetting, netCancel_Exit,
						context);
			} else {
				CommonDialog.NetworkTipDialog(netSetting, netCancel, context);
			}
			// Hides the splash so only the dialog remains visible.
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载页
	 */
	private Handler loadPage = new Handler() {
		public void handleMessage(Message msg) {
		};
	};

	/**
	 * 网络状态监听重启
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Unlike initFirstTimeApp, cancel here exits whatever loadIsFirstTimeApp reports.
		if (Tool.isNetWorkAvailable(context)) {// 判断网路链接
			sendNet();
		} else {
			CommonDialog.NetworkTipDialog(netSetting, netCancel_Exit, context);
		}
	}

	/**
	 * 初始化加载页
	 * 
	 */
	private void initLoading() {
		loadingView = getLayoutInflater()
				.inflate(R.layout.loading_xml, null);
		setContentView(loadingView);
	}

	/**
	 * 读取缓存的菜单数据，解析失败时返回null
	 */
	private Menu_List getCreateCacheStyleList() {
		/** 打开sqlite3数据库，读取tagbutonGroup表里面的请求数据 */
		TagButtonGroupManager db_tagbutton = new TagButtonGroupManager(
				LoadingActivity.this);
		AbstractBaseParser parser = new Menu_Parser();
		// An ErrorCode from the parser becomes null below; any other result is cast to Menu_List.
		BaseEntity menu_list = parser.parser(db_tagbutton.getContent());

		if (menu_list instanceof ErrorCode) {
			menu_list = null;
		} else {
			menu_list = (Menu_List) menu_list;
		}
		return (Menu_List) menu_list;
	}

	/**
	 * 点击监听事件
	 * 
	 */
	// okButton点击监听事件
	private DialogInterface.OnClickListener netSetting = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Coming back from the settings screen triggers onRestart, which retries the request.
			dialog.cancel();
			// 跳转到wifi设置页面
			Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
			startActivity(intent);
		}
	};

	// cancelButton点击监听事件
	private DialogInterface.OnClickListener netCancel = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			// Passes whatever getCreateCacheStyleList returns, which is null when the cached
			// content fails to parse.
			enterMain(getCreateCacheStyleList());
		}
	};

	private void ExitApp() {
		// Ends the whole process at once instead of finishing just this activity.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private DialogInterface.OnClickListener netCancel_Exit = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			ExitApp();
		}
	};

	/**
	 * 携带Menu_List对象进入主界面
	 */
	private void enterMain(Menu_List style) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("ObjKey", style);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so back from MainActivity does not
		// return here.
		this.finish();
	}

	@Override
	public void NetResultInterface(NetTask netTask) {
		Object obj = null;
		obj = netTask.getResult();
		MyProgressDialog.closeProgressDialog();
		// A null result and an ErrorCode both count as failure and send control to the cache.
		if (obj != null && !(obj instanceof ErrorCode)) {
			Menu_List menu_List = (Menu_List) obj;
			enterMain(menu_List);
		} else {
			Menu_List menu_List = getCreateCacheStyleList();
			if (menu_List == null) {
				// With neither network data nor a usable cache, cancel can only exit.
				CommonDialog.NetworkTipDialog(netSetting, netCancel_Exit,
						context);
			} else {
				enterMain(menu_List);
			}
		}
		loadingView = null;
		obj = null;
	}

	/**
	 * 返回键弹出退出提示
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the exit prompt, and returning true for every key code stops the default
		// handling, so back never closes the splash directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonDialog.exitApp(this);
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		 // Paired with the call in onPause so the analytics session spans only the time this
		 // screen is in front.
		 MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		 MobclickAgent.onPause(context);
	}

}
