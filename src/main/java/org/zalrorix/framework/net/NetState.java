/*
 * Checks whether the device has a connected active network and, when asked, tells the user with a
 * dialog whose positive button opens the wireless settings screen.
 */
package org.zalrorix.framework.net;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.torbenix.R;

/**
 * 当前网络是否连接
 * */
public class NetState {
	private Context mContext;

	/**
	 * 确认当前网络状态是否可用
	 * 
	 * @param context
	 * @param isShowError
	 *            如果当前网络不可用，是否显示相应的提示语
	 * @return 网络已连接时为true
	 */
	public boolean checkNetWorkInfo(Context context, boolean isShowError) {
		// Kept for clickSetting, which starts the settings activity from the context of the latest
		// call.
		this.mContext = context;
		boolean netInfo = true;
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = conMan.getActiveNetworkInfo();
		// No active network counts as not connected; the result is false whether or not the dialog
		// is shown.
		if (netinfo == null || !netinfo.isConnected()) {
			netInfo = false;
			if (isShowError) {
				AlertDialog.Builder dlg = new AlertDialog.Builder(context);
				dlg.setMessage(context.getString(R.string.netnotopen));
				dlg.setPositiveButton(context.getString(R.string.setting),
						clickSetting);
				dlg.setNegativeButton(context.getString(R.string.cancel), null);
				dlg.show();
			}
		}
		return netInfo;
	}

	private DialogInterface.OnClickListener clickSetting = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			mContext.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}

	};
}
