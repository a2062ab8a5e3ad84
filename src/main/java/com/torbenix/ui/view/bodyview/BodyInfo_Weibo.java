/*
 * Builds the share screen for one microblog service: show() inflates the layout once, prefills the
 * editable message, picks the service tag from the head title and wires the share button and the
 * image checkbox. Tapping share sends the trimmed text to share(), which either runs the share on
 * a worker thread behind a progress dialog or asks the ShareInvoker to authorize first. Results
 * come back through the listener field, which closes the dialog and maps the result code to a
 * toast. backMethod() clears view, headParentView and invoker, so the next show() rebuilds
 * everything and needs headParentView assigned again first.
 */
package com.torbenix.ui.view.bodyview;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.Tool;
import com.torbenix.ui.share.api.ShareInvoker;
import com.torbenix.ui.share.api.parents.ShareApiListener;
import com.torbenix.ui.share.api.result.ShareAuthorizeResult;
import com.torbenix.ui.share.api.result.ShareWeiboResult;

import org.zalrorix.framework.dialog.MyProgressDialog;
import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;

/**
 * @类功能描述 微博分享
 */
public class BodyInfo_Weibo extends AbsBodyView implements View.OnClickListener,
		NetResultInterface {
	/**
	 * 微博最大输入数
	 */
	private final int inputMaxCount = 140;
	/**
	 * 默认输入字符
	 */
	private String content = "";
	/**
	 * 分享图片路径
	 */
	private String filePath = null;
	/**
	 * 分享对象
	 */
	private ShareInvoker invoker = null;
	/**
	 * 分享图片标记
	 */
	private boolean isChecked = false;
	/**
	 * Set by createShareInvoker to 101, 102 or 103 from the head title; it stays -1 when the title
	 * matches none of the three service strings, and clickShare then ignores the tap.
	 */
	private int currentTag = -1;
	/**
	 * 加载框
	 */
	private MyProgressDialog progressDialog = null;
	/**
	 * 视图
	 */
	private View view = null;

	/**
	 * 设置默认内容
	 * 
	 * @param content
	 */
	public void setContent(String content) {
		// A null argument keeps the previous value, so content is never null and createInput can
		// call length() on it.
		if (content != null) {
			this.content = content;
		}
	}

	/**
	 * 设置默认图片路径
	 * 
	 * @param filePath
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * @描述 返回该视图
	 */
	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(view);
		// 重置
		view = null;
		headParentView = null;
		invoker = null;
	}

	@Override
	public void handle(BaseEntity baseEntity) {

	}

	/**
	 * 内容输入总数
	 */
	private int totalMax = 0;

	@Override
	public void show() {
		// The steps inside run once per inflated view; createShareInvoker must run before any
		// click so that invoker and currentTag are set, and both it and createShareImg read the
		// title from headParentView.
		if (view == null) {
			progressDialog = new MyProgressDialog(activity);
			progressDialog.setMessage(activity.getString(R.string.shareing));
			progressDialog.setCancelable(true);
			view = activity.getLayoutInflater().inflate(R.layout.body_info_weibo, null);
			// 创建自定义输入内容
			createInput();
			// 创建分享对象
			createShareInvoker();
			// 更新字数显示
			updateTextCount(inputMaxCount);
			// 分享
			Button button = (Button) view.findViewById(R.id.shareButton);
			button.setOnClickListener(this);
			// 是否分享图片
			createShareImg();
		}
		// 隐藏标签
		tagGroup.setVisibility(View.GONE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);

	}

	/**
	 * @描述 创建分享图片复选框
	 */
	private void createShareImg() {
		// 判断是否为人们微博
		TextView title = (TextView) headParentView.findViewById(R.id.textview);
		// For the service matching weibo_renren, or when no image path was given, the checkbox is
		// hidden and isChecked is not read from it, so share() only sends text.
		String weiboType = title.getText().toString().trim();
		// 是否分享图标
		CheckBox shareImg = (CheckBox) view.findViewById(R.id.shareImg);
		// 人们微博或无图标，则禁用
		if (weiboType.equals(activity.getString(R.string.weibo_renren))
				|| Tool.isNull(filePath)) {
			shareImg.setVisibility(View.GONE);
		} else {
			shareImg.setVisibility(View.VISIBLE);
			// The initial state is copied, then the listener keeps isChecked in step with each
			// toggle; the worker thread in share() reads this field.
			isChecked = shareImg.isChecked();
			shareImg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					BodyInfo_Weibo.this.isChecked = isChecked;
				}
			});
		}
	}

	/**
	 * 创建输入框
	 */
	private void createInput() {
		EditText input = (EditText) view.findViewById(R.id.inputContent);
		String temp = activity.getString(R.string.weiboUrl);
		// When the weiboUrl resource holds the literal text replace_Weibo_Url, no URL text is
		// added to the message.
		if (temp.equals("replace_Weibo_Url")) {
			temp = "";
		}
		if (!Tool.isNull(content)) {
			String localText = activity.getString(R.string.weiboText1)
					+ activity.getString(R.string.weiboText2)
					+ activity.getString(R.string.app_name) + temp
					+ activity.getString(R.string.weiboText4) + ","
					+ activity.getString(R.string.weiboText3) + "[]";
			// localText holds the same pieces as the prefilled message except content, in another
			// order, so localText.length() plus content.length() equals the prefilled length and
			// totalMax is that length plus 140. Example: a 40-character prefill gives totalMax
			// 180, so the user can add 140 characters.
			totalMax = localText.length() + inputMaxCount + content.length();
			input.setText(activity.getString(R.string.weiboText1)
					+ activity.getString(R.string.app_name)
					+ activity.getString(R.string.weiboText2) + ","
					+ activity.getString(R.string.weiboText3) + "[" + content
					+ "]" + activity.getString(R.string.weiboText4) + temp);
		} else {
			String localText = activity.getString(R.string.weiboText1)
					+ activity.getString(R.string.weiboText2)
					+ activity.getString(R.string.app_name) + temp
					+ activity.getString(R.string.weiboText4) + ",";
			// Same rule without weiboText3 and the brackets, which the prefilled text in this
			// branch also leaves out.
			totalMax = localText.length() + inputMaxCount + content.length();
			input.setText(activity.getString(R.string.weiboText1)
					+ activity.getString(R.string.app_name)
					+ activity.getString(R.string.weiboText2) + ","
					+ activity.getString(R.string.weiboText4) + temp);
		}
		// 最大字符限制
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				totalMax) });
		// 监听输入
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the characters left before totalMax. Example with totalMax 180: a field
				// holding 175 characters shows 5. Until the first edit the counter shows the 140
				// set in show(), which equals totalMax minus the prefilled length; the guard keeps
				// it from going negative.
				int textCount = s.length();
				if (totalMax - textCount >= 0) {
					updateTextCount(totalMax - textCount);
				}
			}
		});
	}

	/**
	 * @param count
	 * @描述 更新字数显示
	 */
	private void updateTextCount(int count) {
		TextView calculate = (TextView) view.findViewById(R.id.calculate);
		calculate.setText(activity.getString(R.string.calculateText1) + count
				+ activity.getString(R.string.calculateText2));
	}

	/**
	 * @param content
	 * @param filePath
	 * @描述 分享内容
	 */
	private void share(final int currentTag, final String content,
			final String filePath) {
		// 已授权
		if (invoker.isAuth(currentTag)) {
			// The dialog is shown on the calling thread and the invoker call runs on a new thread;
			// OnCompleteWeiboShare closes the dialog. When not authorized, bind_auth is called
			// instead and the text is not sent, so the user has to tap share again afterwards.
			progressDialog.showProgressDialog();
			// 分享
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					// An image is sent only when the box is checked and a path exists; every other
					// case becomes a text-only share.
					if (isChecked) {
						if (Tool.isNull(filePath)) {
							invoker.shareContent(content, currentTag);
						} else {
							invoker.shareImg(content, filePath, currentTag);
						}
					} else {
						invoker.shareContent(content, currentTag);
					}
				}
			});
			t.start();
		} else {
			invoker.bind_auth(currentTag);
		}
	}

	/**
	 * 点击分享
	 */
	private void clickShare() {
		EditText input = (EditText) view.findViewById(R.id.inputContent);
		// The text is trimmed, so input of only spaces counts as empty and shows the prompt dialog
		// instead of sharing.
		String content = input.getText().toString().trim();
		if (Tool.isNull(content)) {
			CommonDialog.CommonDialog(activity,
					activity.getString(R.string.inputContent));
		} else {
			// 分享
			switch (currentTag) {
			case 101:
				// 新浪
				share(101, content, filePath);
				break;
			case 102:
				// 腾讯
				share(102, content, filePath);
				break;
			case 103:
				// 人们
				share(103, content, filePath);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * @描述 创建分享对象
	 */
	private void createShareInvoker() {
		// Runs once per invoker: the head title chooses which GlobalAttribute credentials and
		// which tag are registered, and one listener receives callbacks for all three. Only the
		// weibo_renren branch passes an app id; the others pass null.
		if (invoker == null) {
			invoker = new ShareInvoker();

			// 判断是哪个微博客户端
			TextView title = (TextView) headParentView
					.findViewById(R.id.textview);
			String weiboType = title.getText().toString().trim();

			// 人们微博
			if (weiboType.equals(activity.getString(R.string.weibo_renren))) {
				invoker.createShareApi(activity,
						GlobalAttribute.AppKey_Renren,
						GlobalAttribute.AppSecret_Renren,
						GlobalAttribute.AppId_Renren,
						GlobalAttribute.AppUrl_Renren, listener, 103);
				currentTag = 103;
			}
			// 新浪微博
			else if (weiboType.equals(activity.getString(R.string.weibo_sina))) {
				invoker.createShareApi(activity, GlobalAttribute.AppKey_Sina,
						GlobalAttribute.AppSecret_Sina, null,
						GlobalAttribute.AppUrl_Sina, listener, 101);
				currentTag = 101;
			}
			// 腾讯微博
			else if (weiboType
					.equals(activity.getString(R.string.weibo_tecent))) {
				invoker.createShareApi(activity, GlobalAttribute.AppKey_Tecent,
						GlobalAttribute.AppSecret_Tecent, null,
						GlobalAttribute.AppUrl_Tecent, listener, 102);
				currentTag = 102;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareButton:
			clickShare();
			break;
		case R.id.back:
			backMethod();
			break;
		default:
			break;
		}
	}

	/*================== 微博回调监听 ==================*/
	private ShareApiListener listener = new ShareApiListener() {
		@Override
		public void OnError(String errorInfo, int TAG) {
		}

		@Override
		public void OnCancel(int TAG) {
		}

		@Override
		public void OnUnbind(int bindTAG, int TAG) {
		}

		@Override
		public void OnCompleteAuthorize(ShareAuthorizeResult result) {
		}

		@Override
		public void OnCompleteWeiboShare(ShareWeiboResult result) {
			// The dialog opened in share() is closed for every result; each known tag then shows a
			// toast through tip(), while an unknown tag shows nothing.
			progressDialog.closeProgressDialog();
			switch (result.getWeiboTag()) {
			case 101:
				// 新浪
				tip(result.getErrCode());
				break;
			case 102:
				// 腾讯
				tip(result.getErrCode());
				break;
			case 103:
				// 人们
				tip(result.getErrCode());
				break;
			default:
				break;
			}
		}

		/**
		 * @param code
		 * @描述 提示分享情况
		 */
		private void tip(int code) {
			// Codes not listed show no toast; several codes share one message, for example 12, 14,
			// 23, 24 and 25 all show shareFail_Binder.
			switch (code) {
			case 10:
				Toast.makeText(activity, R.string.shareSuccess,
						Toast.LENGTH_SHORT).show();
				break;
			case 11:
				Toast.makeText(activity, R.string.shareFail,
						Toast.LENGTH_SHORT).show();
				break;
			case 12:
			case 14:
			case 23:
			case 24:
			case 25:
				Toast.makeText(activity, R.string.shareFail_Binder,
						Toast.LENGTH_SHORT).show();
				break;
			case 13:
			case 17:
				Toast.makeText(activity, R.string.shareWeiboFucking,
						Toast.LENGTH_SHORT).show();
				break;
			case 16:
				Toast.makeText(activity, R.string.shareWeiboLength,
						Toast.LENGTH_SHORT).show();
				break;
			case 18:
				Toast.makeText(activity, R.string.shareWeiboFrequently,
						Toast.LENGTH_SHORT).show();
				break;
			case 21:
				Toast.makeText(activity, R.string.shareWeiboRepeat,
						Toast.LENGTH_SHORT).show();
				break;
			case 26:
				Toast.makeText(activity, R.string.shareWeiboNet,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	@Override
	public void NetResultInterface(NetTask netTask) {
		// Only non-null results that are not ErrorCode reach handle(), which is empty here; the
		// static progress dialog from com.torbenix.dialog is closed in every case.
		Object obj = netTask.getResult();
		if (obj != null) {
			if (!(obj instanceof ErrorCode)) {
				handle((BaseEntity) obj);
			}
		}
		com.torbenix.dialog.MyProgressDialog.closeProgressDialog();
	}

	@Override
	public View getView() {
		return view;
	}
}
