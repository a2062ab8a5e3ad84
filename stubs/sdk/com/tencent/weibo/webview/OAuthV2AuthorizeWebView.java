package com.tencent.weibo.webview;

/*
 * Stand-in for the Tencent Weibo SDK's sign-in page: a sign-in service that can't be had here. It
 * signs the user in at once and answers (result 2) with the OAuthV2 it was given, holding a token
 * for the app key that lasts a day.
 */
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.weibo.oauthv2.OAuthV2;

public class OAuthV2AuthorizeWebView extends Activity {

	/** The result code of a sign-in that went through. */
	private static final int RESULT_SIGNED_IN = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OAuthV2 oauth = (OAuthV2) getIntent().getSerializableExtra("oauth");
		long now = System.currentTimeMillis();
		oauth.setAccessToken("tencent-" + oauth.getClientId() + "-" + now);
		oauth.setExpiresIn("86400");
		oauth.setOpenid("openid-" + now);
		oauth.setOpenkey("openkey-" + now);
		oauth.setStatus(0);
		setResult(RESULT_SIGNED_IN, new Intent().putExtra("oauth", oauth));
		finish();
	}
}
