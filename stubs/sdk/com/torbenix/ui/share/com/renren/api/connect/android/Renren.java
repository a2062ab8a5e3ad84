package com.torbenix.ui.share.com.renren.api.connect.android;

/*
 * Stand-in for the Renren Connect SDK that the app carried in this package: a sign-in and posting
 * service that can't be had here. Only the members the app calls.
 */
import android.app.Activity;
import android.content.Context;

import com.torbenix.ui.share.com.renren.api.connect.android.exception.RenrenException;
import com.torbenix.ui.share.com.renren.api.connect.android.status.StatusSetRequestParam;
import com.torbenix.ui.share.com.renren.api.connect.android.status.StatusSetResponseBean;
import com.torbenix.ui.share.com.renren.api.connect.android.view.RenrenAuthListener;

import java.io.File;

public class Renren {

	public Renren(String apiKey, String secret, String appId, Context context) {
	}

	public void init(Context context) {
	}

	/** The sign-in can't be had here: it is cancelled. */
	public void authorize(Activity activity, RenrenAuthListener listener) {
		listener.onCancelLogin();
	}

	public boolean isAccessTokenValid() {
		return false;
	}

	public boolean isSessionKeyValid() {
		return false;
	}

	public String getAccessToken() {
		return null;
	}

	public String getSecret() {
		return null;
	}

	public void logout(Context context) {
	}

	/** Posting can't be had here: it fails as an unauthorised token (-4). */
	public StatusSetResponseBean publishStatus(StatusSetRequestParam param)
			throws RenrenException, Throwable {
		throw new RenrenException(-4, "the renren service can't be reached");
	}

	public void publishPhoto(Activity activity, File file, String caption) {
	}
}
