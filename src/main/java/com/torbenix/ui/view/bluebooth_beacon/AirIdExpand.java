/*
 * Wraps the device Bluetooth adapter and intent calls to an external AirID app. It turns Bluetooth
 * on or off, checks whether the resolve package is installed, and opens a download link for it. It
 * also starts the user-ID service or the resolve-search service; the search call passes the auth
 * code, app ID and passcode stored by the constructor.
 */
package com.torbenix.ui.view.bluebooth_beacon;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.List;

public class AirIdExpand {

	private Activity moAT = null;
	private String msAuthCode = null;
	private String msAppId = null;
	private String msPasscode = null;
	private BluetoothAdapter mBT = null;
	public static final byte REQUESR_SAC_SCAN = 31;
	public static final String BR_USER_ID_SERVICE = "net.air_id.android.check_start";
	public static final String BR_EXP_RESOLVE_SERVICE = "net.air_id.android.RESOLVE_EXP";
	private static final String msSAC_DOWNLOAD_PATH = "http://api.air-id.net/download/SAC_RESOLVE.apk";
	private static final String msPACKAGE = "net.air_id.android.SAC_RESOLVE";

	/**
	 * AirID Expansion 使用法
	 * 
	 * @param act
	 *            要呼叫AirID的Activity
	 * @param sAuthCode
	 *            认证码
	 * @param sAppId
	 *            应用程式ID
	 * @param sPasscode
	 *            密码
	 */
	public AirIdExpand(Activity act, String sAuthCode, String sAppId,
			String sPasscode) {
		this.moAT = act;
		this.msAuthCode = sAuthCode;
		this.msAppId = sAppId;
		this.msPasscode = sPasscode;
		// getDefaultAdapter returns null on a device without Bluetooth, and the three Bluetooth
		// methods below all dereference mBT, so they assume the device has Bluetooth.
		this.mBT = BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * 打开蓝芽功能
	 */
	public void StartBluetooth() {
		if (!mBT.isEnabled()) {
			mBT.enable();
		}
	}

	/**
	 * 关闭蓝芽功能
	 */
	public void CloseBluetooth() {
		if (mBT.isEnabled()) {
			mBT.disable();
		}
	}

	/**
	 * 获取蓝芽状态
	 * 
	 * @return 开启或关闭
	 */
	public boolean getBluetoothState() {
		return mBT.isEnabled();
	}

	/**
	 * 判断软体是否已安装
	 * 
	 * @return
	 */
	public boolean isExistPackage() {
		// Scans every installed package and stops at the first match. Packages with a null
		// versionName and those whose flags have the FLAG_SYSTEM bit set are skipped, so the
		// package counts as installed only as a non-system app.
		boolean bExistPackage = false;
		PackageManager pm = moAT.getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		int iSize = packs.size();
		for (int i = 0; i < iSize; i++) {
			PackageInfo p = packs.get(i);
			if (p.versionName != null) {
				// Only display the non-system app info
				if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
					if (p.packageName.equals(msPACKAGE)) {
						bExistPackage = true;
						break;
					}
				}
			}
		}
		return bExistPackage;
	}

	/**
	 * 下载安装档，并进行安装
	 */
	public void InstallPackage() {
		// Hands the download URL to whatever activity handles ACTION_VIEW, such as a browser; this
		// method neither downloads nor installs anything itself.
		Uri uri = Uri.parse(msSAC_DOWNLOAD_PATH);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		moAT.startActivity(it);
	}

	/**
	 * 开启取用户ID服务
	 */
	public void startGetUserID() {
		// An implicit intent identified only by its action; the RESOLVE extra tells the receiving
		// service which external call this is.
		Bundle bundle = new Bundle();
		Intent intent = new Intent();

		intent.setAction("net.air_id.android.get_user_id");
		bundle.putString("RESOLVE", "ExternalCall-GetUserID");
		intent.putExtras(bundle);

		moAT.startService(intent);
	}

	/**
	 * 开启搜寻服务
	 */
	public void startResolveSearch() {
		Bundle bundle = new Bundle();
		Intent intent = new Intent();

		// Same pattern as startGetUserID, but the stored auth code, app ID and passcode travel
		// with the request as extras.
		intent.setAction("net.air_id.android.exp_resolve");
		bundle.putString("RESOLVE", "ExternalCall-RESOLVE");
		bundle.putString("AUTH_CODE", msAuthCode);
		bundle.putString("APP_ID", msAppId);
		bundle.putString("PASSCODE", msPasscode);
		intent.putExtras(bundle);

		moAT.startService(intent);
	}

	/**
	 * 当未安装AirId软体时，可使用此法calling AirId主程式去更新AirId to 最新版本
	 */
	public void startMainApp() {
		// The dialog cannot be dismissed by back or outside touch, so the user must choose Yes or
		// No; No simply closes it.
		AlertDialog.Builder builderUp = new AlertDialog.Builder(moAT);
		builderUp.setTitle("Softer Update");
		builderUp.setMessage("Are you need to upgrade?");

		builderUp.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// onClick runs on the UI thread, so the screen stays blocked for the full
						// 3000 ms before the scan activity is started.
						SystemClock.sleep(3000);
						moAT.startActivity(new Intent(
								"net.air_id.android.SCAN"));
					}
				});

		builderUp.setNeutralButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});

		builderUp.setCancelable(false);
		builderUp.create();
		builderUp.show();
	}
}
