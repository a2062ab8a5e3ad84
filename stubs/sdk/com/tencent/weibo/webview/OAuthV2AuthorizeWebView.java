package com.tencent.weibo.webview;

/*
 * Stand-in for the Tencent Weibo SDK: a sign-in and posting service that can't be had here. Only
 * the members the app calls.
 */
import android.app.Activity;
import android.os.Bundle;

/** The sign-in page can't be had here: it closes cancelled. */
public class OAuthV2AuthorizeWebView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
