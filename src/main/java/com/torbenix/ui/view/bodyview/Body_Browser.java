/*
 * Shows a web page in a page's body area and reacts to parsed results sent to it through handle.
 * show builds the view once: it sets up a WebView with JavaScript on, adds a bridge object named
 * vote and loads url; later calls only reattach the cached view. handle picks a branch by entity
 * type to reload url, append the stored user name to it, or load another address. backMethod
 * detaches the view and clears url, so a new address must be set through setUrl before show builds
 * the view again.
 */
package com.torbenix.ui.view.bodyview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torbenix.R;
import com.torbenix.db.LoginManager;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.comment.ReplayComment;
import com.torbenix.parser.comment.SubmitComment;
import com.torbenix.parser.login.LoginResult;
import com.torbenix.parser.register.RegisterResult;
import com.torbenix.parser.style_parser_1_1.web_info.WebInfo;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_Text;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * @类功能描述 Web浏览器中间视图类
 */
public class Body_Browser extends AbsBodyView {
	/**
	 * 加载框显示计数
	 */
	private int dialogCount = 0;
	/**
	 * 视图控件
	 */
	protected View view = null;

	/**
	 * 浏览器链接
	 */
	protected String url = null;

	/**
	 * 浏览器
	 */
	protected WebView mWebView = null;

	/**
	 * 投票相关数据
	 */
	protected String dataId = null;

	/**
	 * 浏览器监听
	 */
	private WebViewClient mWebViewClient = new WebViewClient() {
		// The error, auth, resource and page start and finish overrides only hand over to the
		// default WebViewClient behaviour.
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view,
				HttpAuthHandler handler, String host, String realm) {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView loading the link itself; Tool.followLink handles it
			// instead, and with a null view the link is simply dropped.
			if (view != null) {
				Tool.followLink(url, view, activity);
			}
			return true;
		}

	};

	@Override
	public void handle(BaseEntity baseEntity) {
		// Null entities and types matching no branch are ignored; only the first matching type
		// runs.
		if (baseEntity != null) {
			if (baseEntity instanceof ReplayComment) {
				handleReplayComment(baseEntity);
			} else if (baseEntity instanceof SubmitComment) {
				handleSubmitComment(baseEntity);
			} else if (baseEntity instanceof RegisterResult) {
				handleVoteRegistered(baseEntity);
			} else if (baseEntity instanceof LoginResult) {
				handleVoteLogined(baseEntity);
			} else if (baseEntity instanceof WebInfo) {
				handleWebInfo(baseEntity);
			}
		}
	}

	/**
	 * @param baseEntity
	 * @描述 处理网页浏览超链接实体类
	 */
	private void handleWebInfo(BaseEntity baseEntity) {
		WebInfo webInfo = (WebInfo) baseEntity;
		if (mWebView != null) {
			if (!Tool.isNull(webInfo.getUrl())) {
				mWebView.loadUrl(webInfo.getUrl());
			}
		}
	}

	/**
	 * @param baseEntity
	 * @描述 处理登录投票标记
	 */
	private void handleVoteLogined(BaseEntity baseEntity) {
		LoginResult result = (LoginResult) baseEntity;
		// Only the exact string "true" counts as success; getResult must not be null, since equals
		// is called on it.
		if (result.getResult().equals("true")) {
			loadVoteLogined();
		}
	}

	/**
	 * @param baseEntity
	 * @描述 处理注册投票标记
	 */
	private void handleVoteRegistered(BaseEntity baseEntity) {
		RegisterResult result = (RegisterResult) baseEntity;
		if (result.getResult().equals("true")) {
			// A successful registration is handled the same way as a successful login.
			loadVoteLogined();
		}
	}

	/**
	 * @param baseEntity
	 * @描述 评论提交
	 */
	private void handleSubmitComment(BaseEntity baseEntity) {
		SubmitComment submitComment = (SubmitComment) baseEntity;
		if (submitComment.getIsSuccess()) {
			Toast.makeText(activity, R.string.submitCommentSuccess,
					Toast.LENGTH_SHORT).show();
			if (mWebView != null) {
				// Reloads the url first given to show, not necessarily the page currently
				// displayed.
				mWebView.loadUrl(url);
			}
		} else {
			Toast.makeText(activity, R.string.submitCommentFail,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * @param baseEntity
	 * @描述 回复评论
	 */
	private void handleReplayComment(BaseEntity baseEntity) {
		ReplayComment replayComment = (ReplayComment) baseEntity;
		if (replayComment.getIsSuccess()) {
			Toast.makeText(activity, R.string.replyCommentSuccess,
					Toast.LENGTH_SHORT).show();
			if (mWebView != null) {
				mWebView.loadUrl(url);
			}
		} else {
			Toast.makeText(activity, R.string.replyCommentFail,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(view);
		// 重置控件
		view = null;
		// With view back to null, the next show inflates a fresh layout and loads whatever url has
		// been set by then.
		url = null;
		dataId = null;
		if (mWebView != null) {
			mWebView.clearDisappearingChildren();
			mWebView.clearFormData();
			mWebView.clearHistory();
			mWebView.clearMatches();
			mWebView.clearSslPreferences();
			mWebView.clearView();
		}
		mWebView.setWebChromeClient(null);
		mWebView = null;
		mWebViewClient = null;
		// Closes any loading dialog still open from onProgressChanged.
		MyProgressDialog.closeProgressDialog();
	}

	/**
	 * @param url
	 * @描述 配置访问地址
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @param dataId
	 * @描述 设置投票数据
	 */
	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	/**
	 * @描述 登录成功
	 */
	private void loadVoteLogined() {
		// 获取用户信息
		LoginManager loginMan = new LoginManager(activity,
				Context.MODE_PRIVATE);
		// The first entry of the stored user info is used as the user name.
		String[] userInfo = loginMan.loadUserInfo();
		String username = userInfo[0];
		String usernameStr = "username=" + username;
		String s = "styleId=" + GlobalAttribute.voteStyleId;
		// Url组装
		final String loginedUrl = url + "&" + usernameStr;
		// The name is joined with "&", so url is expected to hold a query already: a url ending
		// "?id=3" and user amy give one ending "?id=3&username=amy". The name is not URL-encoded.
		mWebView.loadUrl(loginedUrl);
	}

	@Override
	public void show() {
		// Building happens only while view is null, so repeated show calls reuse the same WebView
		// and do not reload.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.body_browser,
					null);

			// 设置WebView属性，能够执行Javascript脚本
			mWebView = (WebView) view.findViewById(R.id.web_view);
			mWebView.setWebViewClient(mWebViewClient);
			// 设置WebView属性
			mWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int progress) {
					// Progress runs from 0 to 100, and at 75 or more the dialog closes early.
					// Below that the dialog can appear only once per instance: the first call
					// raises dialogCount to 1, and nothing lowers it, so reloads after a comment
					// show no dialog.
					if (progress >= 75) {
						MyProgressDialog.closeProgressDialog();
					} else {
						boolean isShow = false;
						if (dialogCount == 0) {
							dialogCount++;
							isShow = true;
						}
						// 启动框加
						if (isShow
								&& !MyProgressDialog.isMyProgressDialogShowing()) {
							MyProgressDialog.showProgressDialog(activity,
									R.string.loading);
						}
					}

				}
			});

			mWebView.requestFocus(View.FOCUS_DOWN);

			mWebView.getSettings().setBlockNetworkImage(false);
			mWebView.getSettings().setSupportZoom(false);
			mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
			mWebView.getSettings().setBuiltInZoomControls(false);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
					true);
			// Page scripts call vote.clickMethod. That call arrives off the UI thread, so each
			// branch posts its work to the WebView's thread.
			mWebView.addJavascriptInterface(new Object() {
				public void clickMethod(String clickContent) {
					if (GlobalAttribute.isLoginSuccess) {
						// 获取用户信息
						mWebView.post(new Runnable() {
							@Override
							public void run() {
								loadVoteLogined();
							}
						});
					}
					// 未注册，跳转注册页面
					else {
						mWebView.post(new Runnable() {
							@Override
							public void run() {
								// When not logged in, opens the page for style id "49", titled
								// with the register string.
								createOtherPage("49",
										activity.getString(R.string.register));
							}
						});
					}
				}
			}, "vote");
			mWebView.getSettings().setPluginsEnabled(true);
			mWebView.getSettings().setSupportMultipleWindows(false);
			mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
			mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			mWebView.getSettings().setSaveFormData(false);
			mWebView.getSettings().setSavePassword(false);
			mWebView.setSaveEnabled(false);

			// Passing true also deletes cached files on disk, so the first load comes from the
			// network.
			mWebView.clearCache(true);
			mWebView.loadUrl(url);

			// 隐藏评论
			View commentView = headParentView.findViewById(R.id.comment);
			// The head's comment control is hidden only if the current head layout has one.
			if (commentView != null) {
				commentView.setVisibility(View.INVISIBLE);
			}
		}
		// 隐藏标签
		tagGroup.setVisibility(View.GONE);
		// Runs on every show, including when the cached view is reused.
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
	}

	/**
	 * @param style_id
	 * @param title
	 * @描述 Web跳转页面
	 */
	private void createOtherPage(String style_id, String title) {
		AbsPage page = null;
		// 有包可加载的式样
		if (Factory_Page.isSolid(style_id)) {
			page = Factory_Page.createPage_Solid(style_id);
		} else {
			AbsHeadView absHeadView = new Head_Text(title);
			page = Factory_Page.createPage_UnSolid(absHeadView, style_id);
		}
		// A page is shown only if it has a body view; otherwise a plain head layout and an unknown
		// style dialog are shown.
		if (page != null && page.getAbsBodyView() != null) {
			page.setActivity(activity);
			page.setParentView(headParentView, bodyParentView);
			page.setTagButtonGroup(tagGroup);
			page.show();
		}
		// 未知的style
		else {
			noOtherPageStyle();
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		// Runs in both branches, so the page is recorded even when it was not shown.
		tagGroup.addPage(page);
	}

	/**
	 * @描述 没有跳转页面时显示的默认视图
	 */
	private void noOtherPageStyle() {
		super.removeAllView_Map();
		// This local view is separate from the field of the same name and replaces every view in
		// the head area.
		View view = activity.getLayoutInflater().inflate(R.layout.head_text,
				null);
		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(view);
	}

	@Override
	public View getView() {
		// Returns null before the first show and after backMethod.
		return view;
	}
}
