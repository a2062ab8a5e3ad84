/*
 * Static helpers that build and show the app's alert dialogs and one toast: order-check results,
 * logout, choice of share target, no network, exit, update, parse failure and map tips. Each call
 * creates its own builder and shows at once, keeping no state between calls. Button handlers
 * either close the dialog or hand off to Tool, TagButtonGroup or Page_WeiboInfo, which carry out
 * logout, sharing, SMS, browsing or going back. Most dialogs are not cancelable, leaving their
 * buttons as the only way out.
 */
package com.torbenix.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torbenix.R;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.Page_WeiboInfo;
import com.torbenix.ui.view.bodyview.BodyInfo_Weibo;
import com.torbenix.ui.view.tagview.TagButtonGroup;

/**
 * @ClassName: CommonDialog
 * @Class:com.torbenix.dialog.CommonDialog
 *
 */
public class CommonDialog {

	/**
	* @Description: 检测订单
	* @param @param Delete_result
	* @param @param Have_result
	* @param @param Time_result
	* @param @param Price_result
	* @param @param activity
	* @param @param isShopping   
	 */
	public static void CheckOrderResultDialog(String Delete_result, String Have_result,
			String Time_result, String Price_result, final Activity activity,
			boolean isShopping) {
		// Only the first failing check adds text, tested in the order delete, have, time, price. A
		// result counts as passed when it contains "yes" anywhere. Example: Delete "yes" and Have
		// "no" give Have_result followed by the haveResult string, and time and price are never
		// examined. Each result string that is reached must be non-null, since indexOf is called
		// on it.
		StringBuffer stringBuffer = new StringBuffer();

		if (Delete_result.indexOf("yes") != -1) {
			if (Have_result.indexOf("yes") != -1) {
				if (Time_result.indexOf("yes") != -1) {
					if (Price_result.indexOf("yes") != -1) {
						// 全部检测通过，无提示内容
					} else {
						// isShopping only chooses between the two wordings for a failed price
						// check.
						if (isShopping == true) {
							stringBuffer.append(Price_result
									+ activity.getString(R.string.priceResult));
						} else {
							stringBuffer.append(Price_result
									+ activity.getString(R.string.priceResult2));
						}
					}
				} else {
					stringBuffer.append(Time_result
							+ activity.getString(R.string.timeResult));
				}
			} else {
				stringBuffer.append(Have_result
						+ activity.getString(R.string.haveResult));
			}
		} else {
			stringBuffer.append(Delete_result
					+ activity.getString(R.string.deleteResult));
		}

		// When every check passes the buffer is empty, and the dialog still appears with a blank
		// message.
		TextView message = new TextView(activity);
		message.setText(stringBuffer.toString());

		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Unlike most dialogs here, this one keeps the default cancelable setting, so back also
		// closes it.
		builder.setTitle(R.string.Tip_Title)
				.setIcon(android.R.drawable.ic_dialog_info).setView(message)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}

	/**
	 * @Description: exit
	 * @param @param activity
	 * @param @param registerLogin
	 *    
	 */
	public static void LoginOutDialog(final Activity activity, final TextView registerLogin) {
		final AlertDialog.Builder exitDialog = new AlertDialog.Builder(activity);
		exitDialog.setTitle(R.string.Tip_Title);
		exitDialog.setMessage(R.string.LoginOutContent1);
		// Not cancelable, so the user must choose OK or cancel.
		exitDialog.setCancelable(false);

		exitDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clears the stored login through Tool, then sets the label back to the register
				// text. The dialog closes by itself after the button click.
				Tool.clearLoginInfo(activity);
				registerLogin.setText(R.string.register);
			}
		});

		exitDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		exitDialog.create().show();
	}

	/**
	* @Description: 未开发提示
	* @param @param context   
	 */
	public static void unDevDialog(Context context) {
		// A short toast rather than a dialog, so nothing needs to be dismissed.
		Toast.makeText(context, context.getString(R.string.unDev), Toast.LENGTH_SHORT).show();
	}

	/**
	* @Description: 处理
	* @param @param activity
	* @param @param headParentView
	* @param @param bodyParentView
	* @param @param tagButtonGroup
	* @param @param type
	* @param @param content
	* @param @param filepath   
	 */
	private static void click(Activity activity, View headParentView, View bodyParentView,
			TagButtonGroup tagButtonGroup, String type, String content, String filepath) {
		// Builds a new weibo page whose title is the chosen target's name, puts the share text and
		// image path into its body view, shows it, and then adds it to tagButtonGroup. The casts
		// require getAbsBodyView to return a BodyInfo_Weibo.
		Page_WeiboInfo page_WeiboInfo = new Page_WeiboInfo();
		page_WeiboInfo.setActivity(activity);
		page_WeiboInfo.setParentView(headParentView, bodyParentView);
		page_WeiboInfo.setTagButtonGroup(tagButtonGroup);
		page_WeiboInfo.setTitle(type);
		((BodyInfo_Weibo) page_WeiboInfo.getAbsBodyView()).setContent(content);
		((BodyInfo_Weibo) page_WeiboInfo.getAbsBodyView()).setFilePath(filepath);// 图片的SDCard上的绝对路径
		page_WeiboInfo.show();
		tagButtonGroup.addPage(page_WeiboInfo);
	}

	/**
	* @Description: 微薄分享
	* @param @param activity
	* @param @param headParentView
	* @param @param bodyParentView
	* @param @param tagButtonGroup
	* @param @param content
	* @param @param filepath   
	 */
	public static void Share_WeiboDialog(final Activity activity, final View headParentView,
			final View bodyParentView, final TagButtonGroup tagButtonGroup,
			final String content, final String filepath) {

		// The position in this array decides the action in onClick: 0 to 2 open a share page
		// titled with the same string, and 3 builds an SMS.
		String[] weiboArray = new String[] { activity.getString(R.string.weibo_sina),
				activity.getString(R.string.weibo_renren), activity.getString(R.string.weibo_tecent),
				activity.getString(R.string.weibo_msg) };
		new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.Tip_Title))
				.setItems(weiboArray, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (which == 0) {

							// 新浪微薄
							click(activity, headParentView, bodyParentView, tagButtonGroup,
									activity.getString(R.string.weibo_sina), content, filepath);
						} else if (which == 1) {
							// 人人网
							click(activity, headParentView, bodyParentView, tagButtonGroup,
									activity.getString(R.string.weibo_renren), content, filepath);
						} else if (which == 2) {
							// 腾讯微薄
							click(activity, headParentView, bodyParentView, tagButtonGroup,
									activity.getString(R.string.weibo_tecent), content, filepath);
						} else if (which == 3) {

							// 短信分享
							String WeiboUrl = GlobalAttribute.weiboUrl;
							// If weiboUrl equals this literal, an empty string is appended
							// instead, so the SMS ends right after msg_content2.
							if (WeiboUrl.equals("replace_Weibo_Url")) {
								WeiboUrl = "";
							}
							String msgContent = activity.getString(R.string.msg_content1)
									+ activity.getString(R.string.app_name)
									+ activity.getString(R.string.msg_content2) + WeiboUrl;
							// The text is msg_content1, then app_name, then msg_content2, then the
							// URL. Tool.SendSMS does the sending, with null as its second
							// argument.
							Tool.SendSMS(activity, null, msgContent);
						} else {
							// Reached only for a position outside 0 to 3, which this four-item
							// list does not produce. It just closes the list.
							dialog.dismiss();
						}
					}
				}).setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * @Description: net setting
	 * @param @param netSetting
	 * @param @param netCancel
	 * @param @param context   
	 */
	public static void NetworkTipDialog(DialogInterface.OnClickListener netSetting, DialogInterface.OnClickListener netCancel,
			Context context) {
		// The caller supplies both button actions, so this method only sets up the no-network
		// message and labels.
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(R.string.Tip_Title);
		dialog.setMessage(R.string.Tip_NoNetContent);
		dialog.setCancelable(false);
		dialog.setPositiveButton(R.string.Button_Setting, netSetting);
		dialog.setNegativeButton(R.string.Button_Cancel, netCancel);
		dialog.create().show();
	}

	/**
	 * @Description: exit
	 * @param @param context   
	 */
	public static void exitApp(final Context context) {
		AlertDialog.Builder exitDialog = new AlertDialog.Builder(context);
		exitDialog.setTitle(R.string.Tip_Title);
		// The message is the exit string, the app name and a question mark joined.
		exitDialog.setMessage(context.getResources().getString(R.string.exit) + context.getResources().getString(R.string.app_name) + "?");

		// 不可以取消Dialog，必须退出应用后才可以退出
		exitDialog.setCancelable(false);

		// 点击按钮退出程序
		exitDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Ends the process at once. Activity callbacks such as onDestroy do not run, so
				// unsaved state is lost.
				android.os.Process.killProcess(android.os.Process.myPid());
				
			}
		});

		// The handler is empty; the button's default dismissal closes the dialog.
		exitDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		exitDialog.create().show();
	}

	/**
	 * @Description: updata
	 * @param @param context
	 * @param @param url   
	 */
	public static void UpdateAppDialog(final Context context, final String url) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(R.string.Tip_Title);
		dialog.setMessage(R.string.UpdateAppTip);
		dialog.setCancelable(false);
		dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The update URL goes to Tool.openBrowser, and the dialog closes after the click.
				Tool.openBrowser(url, context);
			}
		});
		dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}

		});
		dialog.create().show();
	}

	/**
	 * @Description: NONet
	 * @param @param context   
	 */
	public static void NoNetDialog(Context context) {
		// Same message as NetworkTipDialog, but with only an OK button that closes it.
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(R.string.Tip_Title);
		dialog.setMessage(R.string.Tip_NoNetContent);
		dialog.setCancelable(false);
		dialog.setPositiveButton(R.string.Button_Ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dialog.create().show();
	}

	/**
	 * @Description: 解析异常
	 * @param @param context   
	 */
	public static void UnknowStyleDialog(Context context) {
		// Offers only a negative cancel button, which just closes the dialog.
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(R.string.Tip_Title);
		dialog.setMessage(R.string.unknowStyle);
		dialog.setCancelable(false);
		dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dialog.create().show();
	}

	/**
	 * @Description: 提醒
	 * @param @param context
	 * @param @param content   
	 */
	public static void CommonDialog(Context context, String content) {
		// Shows the caller's text as given, under the standard tip title.
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(R.string.Tip_Title);
		dialog.setMessage(content);
		dialog.setCancelable(false);
		dialog.setPositiveButton(R.string.Button_Ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		dialog.create().show();
	}

	/**
	 * @Description: 解析异常，取消后返回上一页
	 * @param @param context
	 * @param @param tagButtonGroup   
	 */
	public static void UnknowStyleDialog(Context context, final TagButtonGroup tagButtonGroup) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(R.string.Tip_Title);
		dialog.setMessage(R.string.unknowStyle);
		dialog.setCancelable(false);
		dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// After closing, asks tagButtonGroup to show the previous page, passing null as
				// its argument.
				tagButtonGroup.LastAbsPageShow(null);
			}
		});
		dialog.create().show();
	}

	/**
	 * @Description: map -- tip
	 * @param @param context   
	 */
	public static void mapTipDialog(Context context) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(R.string.Tip_Title);
		// Reads the string through getResources, which gives the same text as context.getString.
		dialog.setMessage(context.getResources().getString(R.string.noPosition));
		dialog.setCancelable(false);
		dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		dialog.create().show();
	}
}
