/*
 * Hosts the Tencent OAuthV2 authorization web view and relays its outcome. The caller must set the
 * static tecentApi_V2 before launching, because onCreate reads its listener and OAuthV2 object and
 * then starts the web view for a result. When the web view returns, the OAuthV2 object goes to
 * finishOAuthV2, or a cancel goes to the listener. Every path then calls back(), which finishes
 * the activity and clears the static reference.
 */
package com.torbenix.ui.share.api.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.torbenix.ui.share.api.TecentApi;
import com.torbenix.ui.share.api.parents.ShareApi;
import com.torbenix.ui.share.api.parents.ShareApiListener;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;

/**
 * 腾讯认证界面
 * */

public final class TecentResultActivity extends Activity {
	private final int ResultCode = 234;
	private ShareApiListener apilLstener = null;
	public static TecentApi tecentApi_V2 = null;
	public static final String FROM_KEY = "TecentApi";
	public static final String FROM_V1 = "OAuthV1";
	public static final String FROM_V2 = "OAuthV2";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry FROM_KEY, because this value is dereferenced. With
		// FROM_V1 nothing is started.
		String from = getIntent().getStringExtra(FROM_KEY);
		// 除 OAuthV1 外都走 OAuthV2 授权页
		if (!from.equals(FROM_V1)) {
			// The listener is cached in a field so that onKeyDown can still report a cancel after
			// back() has cleared the static API.
			apilLstener = tecentApi_V2.getShareApiListener();
			Intent intentAuth = new Intent(this, OAuthV2AuthorizeWebView.class);
			OAuthV2 oauth = tecentApi_V2.getOAuthV2();
			intentAuth.putExtra("oauth", oauth);
			startActivityForResult(intentAuth, ResultCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == ResultCode) {
			// Only result code 2 counts as success. Any other code is reported as a cancel.
			if (resultCode == 2) {
				Bundle bundle = intent.getExtras();
				OAuthV2 oauth = (OAuthV2) bundle.getSerializable("oauth");
				tecentApi_V2.finishOAuthV2(oauth);
			} else {
				if (apilLstener != null) {
					apilLstener.OnCancel(ShareApi.TAG_TECENT);
				}
			}
		}
		// This runs for every result, including ones with other request codes, so the activity
		// never outlives one round trip.
		back();
	}
	
	private void back() {
		finish();
		tecentApi_V2 = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (apilLstener != null) {
				apilLstener.OnCancel(ShareApi.TAG_TECENT);
			}
			back();
		}
		// Returning true consumes every key, not just back.
		return true;
	}
}
