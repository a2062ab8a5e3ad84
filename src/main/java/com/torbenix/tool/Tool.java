/*
 * Gathers stateless static helpers shared across the app's screens: input filtering and keyboard
 * control for EditText, mapping of order-field codes to string resources, price and discount
 * arithmetic, bitmap scaling, recursive folder emptying, and intents for payment, SMS, the browser
 * and web-view links. Several helpers read or write the static fields of GlobalAttribute (login
 * flag, phone, message session, screen size), so their results depend on state set elsewhere
 * before the call. The String overload of isNull is the blank test most other helpers run before
 * parsing or splitting.
 */
package com.torbenix.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.torbenix.R;
import com.torbenix.db.LoginManager;
import com.umpay.creditcard.android.UmpayActivity;

import java.io.File;
import java.math.BigDecimal;

/**
 * Has no fields; every member is static, so calls share nothing but GlobalAttribute.
 */
public class Tool {

	/**
	 * 屏蔽中文
	 * 
	 * @param editext
	 *            EditText
	 */
	public static void refuseChinese(final EditText editext) {
		// A null EditText gets no listener, and the call does nothing.
		if (editext != null) {
			editext.addTextChangedListener(new TextWatcher() {

				// These two fields live as long as the listener and carry state between callbacks:
				// beforeTextChanged resets the flag and snapshots the text, and afterTextChanged
				// reads both.
				boolean isChinese = false;// 是否为中文
				String before = null;

				@Override
				public void afterTextChanged(Editable s) {
					for (int i = 0; i < s.length(); i++) {
						int n = s.charAt(i);
						// The range is 0x4E00 inclusive to 0x9EAF exclusive, so '中' (0x4E2D) is
						// caught, while Latin letters, digits and full-width punctuation pass.
						if (0x4E00 <= n && n < 0x9EAF) {// 利用unicode中汉字的范围
							isChinese = true;
							break;
						}
					}
					// setText fires this watcher again, which snapshots the restored text and
					// rescans it; the restored text holds none of the blocked characters, so the
					// second pass stops there.
					if (isChinese)
						editext.setText(before);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					// The snapshot is trimmed, so leading or trailing spaces present before the
					// edit are not part of the text restored on rejection.
					before = s.toString().trim();
					isChinese = false;
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
			});
		}
	}

	/**
	 * 判定检查结果是否异常：四个结果均不为空，且其中任一不含yes
	 * 
	 * @param Delete_result
	 * @param Have_result
	 * @param Time_result
	 * @param Price_result
	 * @return
	 */
	public static boolean isCheckResultException(String Delete_result,
			String Have_result, String Time_result, String Price_result) {
		// True only when all four are non-blank and at least one lacks the substring "yes"; e.g.
		// ("yes","yes","no","yes") gives true, while any blank argument gives false whatever the
		// others hold. The match is case-sensitive, so "YES" counts as lacking it.
		return !Tool.isNull(Delete_result) && !Tool.isNull(Have_result)
				&& !Tool.isNull(Time_result) && !Tool.isNull(Price_result)
				&& (Delete_result.indexOf("yes") == -1
						|| Have_result.indexOf("yes") == -1
						|| Time_result.indexOf("yes") == -1 || Price_result
						.indexOf("yes") == -1);
	}

	/**
	 * 删除文件夹
	 * 
	 * @param folderPath
	 */
	private static void delFolder(String folderPath) {
		// delAllFile empties the folder first because File.delete removes only an empty directory;
		// failures there return false silently, and only exceptions reach the catch.
		try {
			delAllFile(folderPath); // 删除完里面所有内容
			String filePath = folderPath;
			filePath = filePath.toString();
			File myFilePath = new File(filePath);
			myFilePath.delete(); // 删除空文件夹
		} catch (Exception e) {
			System.out.println("删除文件夹操作出错");
			e.printStackTrace();
		}
	}

	/**
	 * 删除指定文件夹下所有文件
	 * 
	 * @param path
	 *            文件夹完整绝对路径
	 */
	public static void delAllFile(String path) {
		// A missing path or a plain file returns at once; the top-level folder itself is never
		// deleted, only its contents.
		File file = new File(path);
		if (!file.exists() || !file.isDirectory())
			return;
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			// Joining this way avoids a doubled separator when the caller passes a path that
			// already ends with one.
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			// On Android File.separator is "/", so these paths name the same entry as temp;
			// delFolder calls delAllFile again on the already-emptied folder before deleting it.
			if (temp.isDirectory()) {
				delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
				delFolder(path + "/" + tempList[i]);// 再删除空文件夹
			}
		}
	}

	/**
	 * 左右切换时，如果要切换到的是个人中心页面，统一判定
	 * 
	 * @param style_id
	 * @return
	 */
	public static String[] adjustIsMyCenter(String style_id, String title,
			Activity activity) {
		// Index 0 holds the title to show and index 1 the style id; e.g. ("2","Me") gives
		// {register string, "49"} when logged out and {"Me","2"} when logged in. A null style_id
		// throws NullPointerException.
		String[] name_styleId = new String[2];
		if (style_id.equals("2"))// 未登录时，应该跳转到注册页面
		{
			if (!GlobalAttribute.isLoginSuccess) {
				name_styleId[0] = activity.getString(R.string.register);
				name_styleId[1] = "49";// 注册页面
			} else {
				name_styleId[0] = title;
				name_styleId[1] = style_id;
			}
		} else {
			name_styleId[0] = title;
			name_styleId[1] = style_id;
		}
		return name_styleId;
	}

	/**
	 * 联动优势支付流程
	 * 
	 * @param token
	 *            授权码
	 * @param tradeNo
	 *            订单号
	 * @param payType
	 *            支付类型
	 * @param activity
	 */
	public static void UMPay(String token, String tradeNo, int payType,
			Activity activity) {
		// The result comes back through the calling activity's onActivityResult with request code
		// 88888; the extra keys, spelled as written, are what UmpayActivity receives.
		Intent intent = new Intent(activity, UmpayActivity.class);
		intent.putExtra("token", token);
		intent.putExtra("tradNo", tradeNo);
		intent.putExtra("payType", payType);
		activity.startActivityForResult(intent, 88888);
	}

	/**
	 * 清空登录时保存好的信息，这主要是退出登录的时候用
	 * 
	 * @param activity
	 */
	public static void clearLoginInfo(Activity activity) {
		// 登录相关信息置为初始值
		GlobalAttribute.isLoginSuccess = false;
		// Resets the shared login flags in memory; the LoginManager call below clears the stored
		// copy as well.
		GlobalAttribute.tel = null;
		GlobalAttribute.isReadMsg = true;

		// 退出后，数据库信息清空
		LoginManager loginManager = new LoginManager(activity, 0);
		loginManager.clearLoginInfo();
		// The message session is left and then nulled, so later code checking GlobalAttribute.msg
		// sees no session.
		if (GlobalAttribute.msg != null) {
			GlobalAttribute.msg.leaveIM();
			GlobalAttribute.msg = null;
		}
		Toast.makeText(activity, R.string.loginOutSuccess, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * 关闭键盘事件
	 * 
	 * @param edit
	 *            EditText控件
	 * @param context
	 *            上下文
	 */
	public static void closeKeyboard(EditText edit, Context context) {
		if (edit != null) {
			// The window token is taken from the view, so the EditText must be attached to a
			// window for the keyboard to close.
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		}
	}

	/**
	 * 打开键盘事件
	 * 
	 * @param edit
	 *            EditText控件
	 * @param context
	 *            上下文
	 */
	public static void showKeyboard(EditText edit, Context context) {
		if (edit != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The platform usually shows the keyboard only for a view that has focus.
			imm.showSoftInput(edit, 0);
		}
	}

	/**
	 * 返回一个保留2位小数的浮点数
	 * 
	 * @param t
	 * @return
	 */
	public static float Save2Num(float t) {
		// The float is converted exactly to BigDecimal, rounded half-up to two places and turned
		// back to float; e.g. 3.14159f gives 3.14.
		return new BigDecimal(t).setScale(2, BigDecimal.ROUND_HALF_UP)
				.floatValue();
	}

	/**
	 * 冒号分割 取左边的值
	 * 
	 * @param text
	 *            需要被分割的字符串
	 * @return
	 */
	public static String maohaoSplit(String text) {
		// Blank input or text without a colon gives an empty string; otherwise the part before the
		// first colon plus the colon, e.g. "Time:12:30" gives "Time:".
		String s = "";
		if (!isNull(text) && text.indexOf(":") != -1) {
			String[] sArray = text.split(":");
			s = sArray[0] + ":";
		}
		return s;
	}

	/**
	 * 判定是否有下一页
	 * 
	 * @param pageFlag
	 * @return
	 */
	public static boolean isExistNextPage(String pageFlag) {
		// A plain substring test: null or blank gives false, and any flag containing "down" counts
		// as having a next page.
		return !Tool.isNull(pageFlag) && pageFlag.indexOf("down") != -1;
	}

	/**
	 * 解析经纬度
	 * 
	 * @param lat
	 *            纬度
	 * @param lng
	 *            经度
	 * @return
	 */
	public static GeoPoint StringToGeoPoint(String lat, String lng) {
		// Either value blank gives null; non-numeric text throws NumberFormatException. Degrees
		// become microdegrees truncated to int, e.g. "30.5" gives 30500000.
		GeoPoint point = null;
		if (!isNull(lat) && !isNull(lng)) {
			double latD = Double.parseDouble(lat);
			double lngD = Double.parseDouble(lng);

			point = new GeoPoint((int) (latD * 1E6), (int) (lngD * 1E6));
		}
		return point;
	}

	/**
	 * 解析tel字段
	 * 
	 * @param tel
	 *            1代表yes，与下单时发送的一致
	 * @return
	 */
	public static int parserTel(String tel) {
		// "1", as the order page sends it for yes, maps to yes and any other value to no; a null
		// tel throws NullPointerException.
		return tel.equals("1") ? R.string.yes : R.string.no;
	}

	/**
	 * 解析配送时间
	 * 
	 * @return
	 */
	public static int parserSendTime(String time) {
		// "1" and "2" map to their own strings, and any other non-null value falls to send3.
		return time.equals("1") ? R.string.send1
				: time.equals("2") ? R.string.send2 : R.string.send3;
	}

	/**
	 * 解析订单状态
	 * 
	 * @param order_state
	 * @return
	 */
	public static int parserOrderState(String order_state) {
		// Codes "0" to "4" each have a state; any other value, unknown codes included, maps to
		// orderstate_managerCancel. A null code throws NullPointerException.
		return order_state.equals("0") ? R.string.orderstate_waitpay
				: order_state.equals("1") ? R.string.orderstate_waitok
						: order_state.equals("2") ? R.string.orderstate_sending
								: order_state.equals("3") ? R.string.orderstate_finish
										: order_state.equals("4") ? R.string.orderstate_userCancel
												: R.string.orderstate_managerCancel;
	}

	/**
	 * 解析支付方式
	 * 
	 * @param pay_way
	 * @return
	 */
	public static int parserPayWay(String pay_way) {
		// "0" and "1" map to the online strings; every other value maps to lifePayed.
		return pay_way.equals("0") ? R.string.onlinePayed
				: pay_way.equals("1") ? R.string.onlineUnPayed
						: R.string.lifePayed;
	}

	/**
	 * 不同分辨率，对应的宽和高是不一样的。
	 * 
	 * @return
	 */
	public static int[] CoverFlowScale() {
		// Reads the screen size from GlobalAttribute, so it must be set first. Only exact
		// width-by-height pairs match the listed cases, e.g. 480x800 gives {350, 480}; any width
		// of 720 or more, and every unlisted size, gives {550, 775}.
		int[] size = null;
		// 分辨率为480*800的情况
		if (GlobalAttribute.ScreenWidth == 480
				&& GlobalAttribute.ScreenHeight == 800) {
			size = new int[] { 350, 480 };
		} else if (GlobalAttribute.ScreenWidth == 320
				&& GlobalAttribute.ScreenHeight == 480) {// 分辨率为320*480的情况
			size = new int[] { 220, 300 };
		} else if (GlobalAttribute.ScreenWidth == 640
				&& GlobalAttribute.ScreenHeight == 960) {// 分辨率为640*960的情况
			size = new int[] { 430, 630 };
		} else if (GlobalAttribute.ScreenWidth == 540
				&& GlobalAttribute.ScreenHeight == 960) {// 分辨率为540*960的情况
			size = new int[] { 410, 610 };
		} else if (GlobalAttribute.ScreenWidth == 480
				&& GlobalAttribute.ScreenHeight == 854) {// 分辨率为480*854的情况
			size = new int[] { 370, 500 };
		} else if (GlobalAttribute.ScreenWidth == 240
				&& GlobalAttribute.ScreenHeight == 320) {// 分辨率为240*320的情况
			size = new int[] { 145, 180 };
		} else if (GlobalAttribute.ScreenWidth >= 720) {// 分辨率为720及720以上的情况
			size = new int[] { 550, 775 };
		} else {// 其他分辨率的情况
			size = new int[] { 550, 775 };
		}
		return size;
	}

	/**
	 * 不同分辨率，右下角Vancl标志对应的宽和高是不一样的。
	 * 
	 * @return
	 */
	public static int[] VanclScale() {
		// Same lookup as CoverFlowScale with its own values; 480x800 and 480x854 share {330, 465}.
		int[] size = null;
		// 分辨率为480*800的情况
		if (GlobalAttribute.ScreenWidth == 480
				&& GlobalAttribute.ScreenHeight == 800) {
			size = new int[] { 330, 465 };
		} else if (GlobalAttribute.ScreenWidth == 320
				&& GlobalAttribute.ScreenHeight == 480) {// 分辨率为320*480的情况
			size = new int[] { 210, 296 };
		} else if (GlobalAttribute.ScreenWidth == 640
				&& GlobalAttribute.ScreenHeight == 960) {// 分辨率为640*960的情况
			size = new int[] { 380, 535 };
		} else if (GlobalAttribute.ScreenWidth == 540
				&& GlobalAttribute.ScreenHeight == 960) {// 分辨率为540*960的情况
			size = new int[] { 370, 521 };
		} else if (GlobalAttribute.ScreenWidth == 480
				&& GlobalAttribute.ScreenHeight == 854) {// 分辨率为480*854的情况
			size = new int[] { 330, 465 };
		} else if (GlobalAttribute.ScreenWidth == 240
				&& GlobalAttribute.ScreenHeight == 320) {// 分辨率为240*320的情况
			size = new int[] { 140, 197 };
		} else if (GlobalAttribute.ScreenWidth >= 720) {// 分辨率为720及720以上的情况
			size = new int[] { 500, 705 };
		} else {// 其他分辨率的情况
			size = new int[] { 500, 705 };
		}
		return size;
	}

	/**
	 * 转换成标准值
	 * 
	 * @param value
	 *            像素
	 * @return 返回标准值
	 */
	public static int pxTodip(int value) {
		// Divides by a fixed 1.5 rather than the device density and rounds half-up for
		// non-negative input, e.g. 100 gives 66.67 + 0.5, truncated to 67.
		return (int) (value / 1.5 + 0.5);
	}

	/**
	 * 获得字体的高度
	 * 
	 * @param textView
	 * @return
	 */
	public static int getTextViewFontHeight(TextView textView) {
		Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
		// ascent is negative and descent positive, so their difference is the full text height,
		// rounded up to whole pixels.
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	/**
	 * 获得字体的长度
	 * 
	 * @param textView
	 * @return
	 */
	public static int getTextViewFontWidth(TextView textView) {
		// Measures the trimmed text in the view's current paint; the pixel width is truncated to
		// int.
		return (int) textView.getPaint().measureText(
				textView.getText().toString().trim(), 0,
				textView.getText().toString().trim().length());
	}

	/**
	 * 计算打多少折, 参数为原价格和现价格
	 * 
	 * @param original_price
	 *            原价格
	 * @param now_price
	 *            现价格
	 * @return
	 */
	public static String calculate_OnSale(String original_price,
			String now_price) {
		String s = "";
		if (!Tool.isNull(original_price) && !Tool.isNull(now_price)) {
			float original = Float.parseFloat(original_price);
			float price = Float.parseFloat(now_price);
			// Discount in tenths, e.g. original 100 and now 80 give "8.0".
			s = String.valueOf((price / original) * 10);
			// Cuts to one decimal without rounding, e.g. 75 of 99 gives 7.5757575 and then "7.5".
			// A zero original price gives Infinity or NaN, which has no point and is cut to three
			// characters, e.g. "Inf". Non-numeric input throws NumberFormatException.
			if (s.indexOf(".") != -1) {
				int pointIndex = s.indexOf(".");
				if (pointIndex + 2 < s.length())
					s = s.substring(0, pointIndex + 2);
			} else {
				if (s.trim().length() > 3)
					s = s.substring(0, 3);
			}
		}
		return s;
	}

	/**
	 * EditText控件非空验证
	 * 
	 * @param edit
	 *            EditText控件
	 * @return 控件为空 返回true ，反之 false
	 */
	public static boolean isNull(EditText edit) {
		// Whitespace-only text counts as empty.
		return edit == null || edit.getText().toString().trim().length() == 0;
	}

	/**
	 * 浮点数非空验证
	 * 
	 * @param str
	 *            浮点数
	 * @return 为空或为0 返回true ，反之 false
	 */
	public static boolean isNull(Float str) {
		// Zero counts as empty, so a real price of 0 is treated like a missing one.
		return str == null || str == 0.0f;
	}

	/**
	 * 计算省的钱,参数 是原价和 现价
	 * 
	 * @param original_price
	 *            原价
	 * @param now_price
	 *            现价
	 * @return
	 */
	public static String calculate_Save(String original_price, String now_price) {
		String s = "";
		if (!Tool.isNull(original_price) && !Tool.isNull(now_price)) {
			float original_f = Float.parseFloat(original_price);
			float now_f = Float.parseFloat(now_price);
			// The difference is absolute, so a price rise also reads as saved money, e.g.
			// ("100","120") gives "20.0".
			s = String.valueOf(Math.abs(original_f - now_f));
		}
		return s;
	}

	/** 图片缩放，仅在图片超出目标尺寸时按比例缩小 */
	public static Bitmap ResizeImage(Bitmap bitmap, int toWidth, int toHeight) {
		// Shrinks only; a bitmap already within both bounds is returned as the same instance.
		if (null != bitmap
				&& (bitmap.getWidth() > toWidth || bitmap.getHeight() > toHeight)) {
			Matrix matrix = new Matrix();
			float scaleW = (float) toWidth / bitmap.getWidth();
			float scaleH = (float) toHeight / bitmap.getHeight();
			// The smaller ratio makes the result fit both bounds with the aspect kept, e.g.
			// 800x600 into 400x400 uses 0.5 and gives 400x300.
			float scale_temp = scaleH > scaleW ? scaleW : scaleH;

			matrix.postScale(scale_temp, scale_temp);

			Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, true);

			return dstbmp;
		}
		return bitmap;
	}

	/** 图片缩放，按比例缩放到目标尺寸 */
	public static Bitmap ResizeImage_Vancl(Bitmap bitmap, int toWidth,
			int toHeight) {
		// Unlike ResizeImage this scales up as well, e.g. 100x50 into 400x400 uses min(4, 8) = 4
		// and gives 400x200.
		if (null != bitmap) {
			Matrix matrix = new Matrix();
			float scaleW = (float) toWidth / bitmap.getWidth();
			float scaleH = (float) toHeight / bitmap.getHeight();
			float scale_temp = scaleH > scaleW ? scaleW : scaleH;

			matrix.postScale(scale_temp, scale_temp);

			Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, true);

			return dstbmp;
		}
		return bitmap;
	}

	/**
	 * String非空验证
	 * 
	 * @param str
	 *            String字符串
	 * @return 为空 返回true ，反之 false
	 */
	public static boolean isNull(String str) {
		// Whitespace-only strings count as empty; most helpers here rely on this before parsing.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 如果content为空,不显示控件，不为空的话，显示
	 * 
	 * @param textView
	 * @param title
	 *            控件标题名，希望是Last Login: 之类的东西
	 * @param content
	 *            要显示的内容
	 */
	public static void setShowOrUnShow(TextView textView, String title,
			String content) {
		if (textView != null) {
			// Visibility is only ever set to GONE here; the text branch leaves visibility as it
			// is.
			if (content == null || content.trim().length() == 0) {
				textView.setVisibility(View.GONE);
			} else {
				textView.setText(title + content);
			}
		}
	}

	/**
	 * 如果content为空,不显示控件，不为空的话，显示
	 * 
	 * @param button
	 * @param title
	 *            控件标题名，希望是Last Login: 之类的东西
	 * @param content
	 *            要显示的内容
	 */
	public static void setShowOrUnShow(Button button, String title,
			String content) {
		if (button != null) {
			if (content == null || content.trim().length() == 0) {
				button.setVisibility(View.GONE);
			} else {
				button.setText(title + content);
			}
		}
	}

	/**
	 * 字符转换为int
	 * 
	 * @param str
	 * @return 转换后的数字，不是纯数字时返回-1
	 */
	public static int StringToInt(String str) {
		// -1 cannot be produced by valid input, since isNum rejects a sign; an all-digit string
		// beyond int range passes isNum and then makes parseInt throw NumberFormatException.
		int num = -1;

		if (isNum(str)) {
			num = Integer.parseInt(str);
		}
		return num;
	}

	/**
	 * 判断字符串是不是全部都是数字
	 * 
	 * @param text
	 *            被校验的字符串
	 * @return 是纯数字的话，返回true，否则返回false
	 */
	public static boolean isNum(String text) {
		// The loop checks the untrimmed text, so " 12" fails on its space.
		if (text == null || text.trim().length() == 0)
			return false;

		boolean flag = true;

		char[] c = text.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 小数点、符号等未处理
			if (!Character.isDigit(c[i])) {
				flag = false;
				break;
			}
		}
		return flag;
	}

	/**
	 * 设置EditText的光标位置
	 * 
	 * @param edit
	 */
	public static void EditTextCursorPosition(EditText edit) {
		// Focus comes first, then the caret moves to the end of the current text.
		edit.requestFocus();
		edit.setSelection(edit.getText().toString().length());
	}

	/**
	 * 取版本号
	 * 
	 * @param activity
	 * @return
	 */
	public static String getVersionName(Activity activity) {
		PackageInfo pinfo;
		String versionName = null;
		try {
			pinfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		// Null when the package lookup fails.
		return versionName;
	}

	/**
	 * 调用手机系统短信，发送短信
	 * 
	 * @param context
	 *            上下文
	 * @param number
	 *            被发短信的手机号码
	 * @param smsBody
	 *            发的内容
	 */
	public static void SendSMS(Context context, String number, String smsBody) {
		Uri uri = Uri.parse("smsto:" + number);
		// The smsto: URI carries the number and the sms_body extra pre-fills the message in
		// whichever app handles ACTION_SENDTO.
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", smsBody);
		context.startActivity(it);
	}

	/**
	 * 打开浏览器
	 * 
	 * @param webUrl
	 *            要浏览的网址
	 */
	public static void openBrowser(String webUrl, Context context) {
		String URL = "";
		if (!webUrl.startsWith("http://") && !webUrl.startsWith("https://"))
			URL = "http://" + webUrl;
		else
			URL = webUrl;

		// Turns a full-width colon, e.g. "http：//", into an ASCII one; the character has no regex
		// meaning, so replaceAll treats it literally.
		if (URL.indexOf("：") != -1)
			URL = URL.replaceAll("：", ":");// 修改标点符号,全角转半角

		Uri uri = Uri.parse(URL);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}

	/**
	 * Loads a link that a page in the web view follows. Scripts on a page there reach the app's
	 * script interfaces, so the link stays in the web view only on the shown page's own site (or
	 * when it names no host); a link to another site opens in the browser.
	 */
	public static void followLink(String url, WebView view, Context context) {
		Uri uri = Uri.parse(url);
		// Hosts are compared as exact strings, so a subdomain of the shown page's host opens in
		// the browser.
		if (uri.getHost() == null || uri.getHost().equals(Uri.parse(view.getUrl()).getHost())) {
			view.loadUrl(url);
		} else {
			context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}

	/**
	 * 判断网络连接是否可用
	 * 
	 * @param context
	 * @return 可用返回true，反之false
	 */
	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which yields false.
		NetworkInfo netWrokInfo = manager.getActiveNetworkInfo();
		if (null != netWrokInfo) {// 网络连接可用
			if (netWrokInfo.isAvailable())
				return true;
		}
		return false;
	}

	/**
	 * 把位图转换为Drawable对象
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Drawable BitmapToDrawable(Bitmap bitmap) {
		// Null in gives null out.
		if (null != bitmap)
			return new BitmapDrawable(bitmap);
		return null;
	}

	/**
	 * Looks up a color resource through the context's resources; an unknown id throws
	 * Resources.NotFoundException.
	 */
	public static int getColor(Context context, int colorId) {
		return context.getResources().getColor(colorId);
	}

	/**
	 * 返回一个1个像素高的View，背景为分割线颜色
	 * 
	 * @param context
	 * @return
	 */
	public static TextView getLineView(Context context) {
		TextView line = new TextView(context);
		// A 1-pixel-high, full-width view whose background is the divider_line resource resolved
		// as a color.
		line.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 1));
		line.setBackgroundColor(getColor(context, R.drawable.divider_line));
		return line;
	}
}
