/*
 * Shows a news item in the body area. show() inflates the layout, sets up a WebView and registers
 * a JavaScript bridge named showImg. handle() then takes either a NewsInfo, which loads its page,
 * fetches its share image and fills the collection, comment-count and phone widgets, or a Comment,
 * which opens its URL in a browser page. Image downloads return through DownImageBackInterface,
 * which sorts them by the downImg or shareImg tag; comment requests from onClick return through
 * NetResultInterface into handle(). handle must run after show, because handleNews uses view and
 * mWebView.
 */
package com.torbenix.ui.view.bodyview;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.db.Database_AddCollection;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.comment.Comment;
import com.torbenix.parser.style_parser_1_1.newsinfo.NewsInfo;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;

import java.io.File;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.DownLoadImageBackInterface;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.util.AndroidUtil;
import org.zalrorix.framework.util.FileManager;

public class BodyInfo_News extends AbsBodyView implements DownLoadImageBackInterface,
		View.OnClickListener,NetResultInterface {
	private View view = null;
	private WebView mWebView = null;
	/**
	 * The two tags go out with each image request and are compared in DownImageBackInterface to
	 * tell a save-dialog image from a share image; dirName is the subdirectory for both file
	 * managers.
	 */
	private final String downImg = "downImg", shareImg = "shareImg",
			dirName = "3003";
	private ImageView imgView = null;
	/**
	 * Set false each time the save dialog opens and true once a downImg result is stored; the
	 * download button checks it before saving.
	 */
	private boolean isDownFinish = false;
	private String SaveIMGName = null;
	/**
	 * Hidden cache directory (its name starts with a dot) where both downloaded and share images
	 * are written first.
	 */
	private FileManager file = null;
	/**
	 * Visible directory that the download button writes the user's copy into.
	 */
	private FileManager SaveImgFile = null;
	private Bitmap saveBitmap = null;
	private NewsInfo info = null;
	private TextView collection = null;
	private Button rightCommentButton = null;

	/**
	 * Detaches the view and drops widget, data and file references; with view null, a later show()
	 * inflates and configures everything again. The shared bitmap is recycled before its reference
	 * is cleared, freeing its pixel buffer.
	 */
	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(view);
		headParentView = null;
		view = null;
		if (mWebView != null) {
			mWebView.clearCache(true);
			mWebView.clearView();
		}
		mWebView = null;
		mWebViewClient = null;
		info = null;
		imgView = null;
		file = null;
		SaveImgFile = null;
		rightCommentButton = null;
		if (saveBitmap != null) {
			saveBitmap.recycle();
		}
		saveBitmap = null;
	}

	/**
	 * Only shouldOverrideUrlLoading changes behaviour; the other overrides just call the base
	 * class.
	 */
	private WebViewClient mWebViewClient = new WebViewClient() {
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

		// Returning true stops the WebView from loading the link itself, so every link tapped
		// inside the page is handed to Tool.followLink instead of navigating in place.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (view != null) {
				Tool.followLink(url, view, activity);
			}

			return true;
		}

	};

	// 处理页面的方法
	private void handleNews() {
		String url = info.getUrl();
		if (url != null) {
			if (!url.startsWith("http://") && !url.startsWith("https://"))
				url = "http://" + url;
			if (mWebView != null) {
				mWebView.loadUrl(url);
			}
			// The share image is fetched only when the item has a URL; the result arrives tagged
			// shareImg and is cached for the share button.
			if (!Tool.isNull(info.getImg())) {
				// 下载分享图片
				SendXml.sendDownLoadImg(shareImg, info.getImg(), this,
						activity);
			}
		}
		// 设置收藏信息
		Database_AddCollection db = new Database_AddCollection(activity, null,
				null, 3);
		// The label shows whether this id is already stored; onClick later compares the label text
		// to choose between save and delete, so label and database must stay in step.
		if (db.isExistSameItem(info.getId())) {
			if (collection != null)
				collection.setText(R.string.cancel_collection);
		} else {
			if (collection != null)
				collection.setText(R.string.collection);
		}
		if (rightCommentButton != null && !Tool.isNull(info.getCommentCount())) {
			// With a count of 5 the button reads "(5)" followed by the localized comment text.
			rightCommentButton.setText("(" + info.getCommentCount() + ")"
					+ activity.getString(R.string.comment));
		}
		if (!Tool.isNull(info.getTel())) {
			TextView telNum = (TextView) view.findViewById(R.id.tel_num);
			telNum.setText(info.getTel());
			View telLayout = view.findViewById(R.id.tel);
			telLayout.setVisibility(View.VISIBLE);
			// The number is kept as the row's tag so onClick can dial it without reading info.
			telLayout.setTag(info.getTel());
			telLayout.setOnClickListener(this);
		}
	}

	// 处理评论
	private void handleComment(Comment c) {
		if (!Tool.isNull(c.getUrl())) {
			// 打开网页
			OpenBody_Browser(c.getUrl());
		}
	}

	// 打开网页
	private void OpenBody_Browser(String url) {
		// The new page shares this page's header and body containers; its body view is cast to
		// both Body_Browser_SubmitComment and Body_Browser, so it must be compatible with both or
		// a ClassCastException is thrown.
		AbsPage page_other = Factory_Page.createPage_Solid("60");
		page_other.setActivity(activity);
		page_other.setTagButtonGroup(tagGroup);
		page_other.setParentView(headParentView, bodyParentView);
		((Body_Browser_SubmitComment) page_other.getAbsBodyView())
				.setIs_chainStore("0");
		((Body_Browser) page_other.getAbsBodyView()).setUrl(url);
		((Body_Browser) page_other.getAbsBodyView()).setDataId(info.getId());
		page_other.show();
		tagGroup.addPage(page_other);
	}

	@Override
	public void handle(BaseEntity baseEntity) {
		// A null entity is reported as an unknown style; non-null entities of any other type are
		// ignored.
		if (baseEntity != null) {
			if (baseEntity instanceof NewsInfo) {
				// NewsInfo
				info = (NewsInfo) baseEntity;
				// 处理页面的方法
				handleNews();
			} else if (baseEntity instanceof Comment) {
				Comment c = (Comment) baseEntity;
				// 处理评论
				handleComment(c);
			}
		} else {
			// 未知种类的信息
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
	}

	// 构造函数
	public BodyInfo_News() {

	}

	// 显示保存为图片的dialog
	private void ShowSaveImgDialog() {
		// Reset so a tap on the download button before the new image arrives shows the
		// still-downloading message.
		isDownFinish = false;
		View view = activity.getLayoutInflater().inflate(
				R.layout.dialog_news_saveimg, null);
		// The download callback returns early while imgView is null, so a downImg result is used
		// only once a dialog has been opened.
		imgView = (ImageView) view.findViewById(R.id.imageView);
		ImageView downLoad = (ImageView) view.findViewById(R.id.download);
		downLoad.setOnClickListener(this);
		Dialog dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(view);
		dialog.show();
	}

	@Override
	public void show() {
		// Directories, widgets and the JavaScript bridge are built only on the first call after
		// construction or backMethod; later calls just re-attach the kept view.
		if (view == null) {
			if (file == null) {
				file = new FileManager(".BizTwitter_package280"
						+ File.separator + dirName);
				file.createDir(".BizTwitter_package280" + File.separator
						+ dirName);
			}
			if (SaveImgFile == null) {
				SaveImgFile = new FileManager("BizTwitter_package280"
						+ File.separator + dirName);
				SaveImgFile.createDir("BizTwitter_package280"
						+ File.separator + dirName);
			}
			view = activity.getLayoutInflater().inflate(R.layout.body_info_news,
					null);
			mWebView = (WebView) view.findViewById(R.id.web_view);
			mWebView.setWebViewClient(mWebViewClient);
			mWebView.requestFocus(View.FOCUS_DOWN);
			mWebView.getSettings().setBlockNetworkImage(false);
			mWebView.getSettings().setSupportZoom(false);
			mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
			mWebView.getSettings().setBuiltInZoomControls(false);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
					true);
			mWebView.getSettings().setPluginsEnabled(true);
			mWebView.getSettings().setSupportMultipleWindows(true);
			mWebView.getSettings().setTextSize(
					WebSettings.TextSize.NORMAL);

			// Cached copies are used whenever present, even if stale, and the network only when
			// none is cached.
			mWebView.getSettings().setCacheMode(
					WebSettings.LOAD_CACHE_ELSE_NETWORK);
			// Exposed to page scripts under the name showImg; a page call to clickMethod with an
			// image URL starts a download tagged downImg and opens the save dialog.
			mWebView.addJavascriptInterface(new Object() {
				public void clickMethod(String url) {
					if (!Tool.isNull(url)) {
						// The screen size is appended as a parameter, so a 720 by 1280 screen adds
						// &screen=720x1280 before the name is parsed.
						url += "&screen=" + GlobalAttribute.ScreenWidth + "x"
								+ GlobalAttribute.ScreenHeight;
						SaveIMGName = parserName(url);
						SendXml.sendDownLoadImg(downImg, url,
								BodyInfo_News.this, activity);
						ShowSaveImgDialog();
					}
				}

				// Takes the last path segment of the text between "valueId=" and "&enterpriseId" as the image name
				private String parserName(String url) {
					String s = null;
					if (url.indexOf("valueId=") != -1
							&& url.indexOf("&enterpriseId") != -1) {
						int valueIndex = url.indexOf("valueId=");
						int enterpriseIndex = url.indexOf("&enterpriseId");
						// For valueId=a/b/pic&enterpriseId=9 the substring is a/b/pic and the kept
						// name is pic; backslashes are treated as separators too.
						s = url.substring(valueIndex + "valueId=".length(),
								enterpriseIndex);
						s = new File(s.replace('\\', '/')).getName();
						// A null name makes the download callback fall back to its fixed default
						// name.
						if (s.length() == 0 || s.equals("..")
								|| s.equals(".")) {
							s = null;
						}
					}
					return s;
				}

			}, "showImg");
			// The comment button lives in the header container, not in this view, and stays hidden
			// unless comments are enabled globally.
			rightCommentButton = (Button) headParentView
					.findViewById(R.id.comment);
			if (GlobalAttribute.isComment) {
				rightCommentButton.setOnClickListener(this);
			} else {
				rightCommentButton.setVisibility(View.INVISIBLE);
			}
		}
		// Listeners are set on every call, including re-shows of the kept view.
		TextView share = (TextView) view.findViewById(R.id.share);
		share.setOnClickListener(this);
		collection = (TextView) view.findViewById(R.id.collection);
		collection.setOnClickListener(this);
		// 隐藏表格
		tagGroup.setVisibility(View.GONE);
		// 移除所有控件
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
	}

	@Override
	public void DownImageBackInterface(int id, final Bitmap bitmap,
			String stype, String picPath) {
		// Failed downloads with a null bitmap are ignored, and after backMethod file is null so
		// late callbacks are dropped.
		if (bitmap != null) {
			if (file == null) {
				return;
			}
			if (stype.equals(downImg)) {
				if (imgView == null)
					return;
				// Used when the URL had no usable valueId segment, giving the fixed default name
				// plus .png.
				if (SaveIMGName == null) {
					SaveIMGName = "3003";
				}
				String name = file.getFileName(SaveIMGName + ".png");
				file.SaveFile(name, bitmap);
				if (imgView != null) {
					// The bitmap is shown and kept on the UI thread via post while isDownFinish is
					// set at once, so the flag can briefly be true with saveBitmap still null; the
					// download button then shows the still-downloading message.
					imgView.post(new Runnable() {
						@Override
						public void run() {
							if (imgView != null)
								imgView.setImageBitmap(bitmap);
							saveBitmap = bitmap;
						}
					});
					isDownFinish = true;
				}
			} else if (stype.equals(shareImg)) {
				// The share button later looks in the same cache directory for a file named from
				// the item's image URL.
				String name = file.getFileName(picPath);
				file.SaveFile(name, bitmap);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tel:
			String num = (String) v.getTag();
			AndroidUtil.callTelBySystemUI(activity, num);
			break;
		case R.id.collection:
			if (info != null) {
				Database_AddCollection db = new Database_AddCollection(
						activity, null, null, 3);
				// Save or delete is chosen from the label text, not by querying the database.
				String str = collection.getText().toString();
				if (str.equals(activity.getString(R.string.collection))) {
					collection.setText(R.string.cancel_collection);
					db.saveCollection(info.getId(), info.getSort());
					CommonDialog.CommonDialog(activity,
							activity.getString(R.string.collection_success));
				} else {
					collection.setText(R.string.collection);
					db.deleteCollection(info.getId());
					CommonDialog.CommonDialog(activity,
							activity.getString(R.string.cancelcollection_success));
				}
			}
			break;
		case R.id.share:
			if (info != null) {
				String imgurl = info.getImg();
				if (Tool.isNull(imgurl)) {
					CommonDialog.Share_WeiboDialog(activity, headParentView,
							bodyParentView, tagGroup, info.getTitle(), "");
				} else {
					String imgName = file
							.getFileName(imgurl);
					// The cached image path is shared only once the shareImg download has been
					// saved; otherwise the title is shared without an image.
					if (file.isFileExist(imgName)) {
						CommonDialog.Share_WeiboDialog(activity, headParentView,
								bodyParentView, tagGroup, info.getTitle(), file
										.getDirPath()
										+ File.separator + imgName);
					} else {
						CommonDialog.Share_WeiboDialog(activity, headParentView,
								bodyParentView, tagGroup, info.getTitle(), "");
					}
				}
			}

			break;
		case R.id.download:
			if (isDownFinish) {
				if (saveBitmap != null) {
					// Writes the kept bitmap into the visible directory under the same name used
					// in the cache.
					SaveImgFile.SaveFile(SaveIMGName + ".png", saveBitmap);
					CommonDialog.CommonDialog(activity, activity.getString(R.string.imgDownloaded)
							+ ";" + "BizTwitter_package280"
							+ File.separator + dirName + activity.getString(R.string.imgCatalog));
				} else {
					CommonDialog.CommonDialog(activity,
							activity.getString(R.string.imgDownloading));
				}
			} else {
				CommonDialog.CommonDialog(activity,
						activity.getString(R.string.imgDownloading));
			}
			break;
		case R.id.comment:
			if (info != null) {
				// The result comes back through NetResultInterface, which closes the progress
				// dialog opened below.
				SendXml.getCommentList(this, activity, info.getId(),
						"2");

				MyProgressDialog.showProgressDialog(activity,R.string.getCommenting);
			}
			break;
		}
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void NetResultInterface(NetTask netTask) {

		// Null and ErrorCode results are dropped, but the progress dialog is closed in every case.
		Object obj = netTask.getResult();
		if (obj != null && !(obj instanceof ErrorCode)) {
			BaseEntity base = (BaseEntity) obj;
			this.handle(base);
		}
		MyProgressDialog.closeProgressDialog();
	}
}
