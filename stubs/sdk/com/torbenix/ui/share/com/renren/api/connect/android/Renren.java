package com.torbenix.ui.share.com.renren.api.connect.android;

/*
 * Stand-in for the Renren Connect SDK that the app carried in this package: a sign-in and posting
 * service that can't be had here. Signing in gives a token for the app key, kept in the SDK's own
 * preferences as the SDK keeps its session; a status post answers 1, or the site's parameter
 * error (-3) for a status over 140 characters, or -4 without a token. A photo is not posted.
 */
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.torbenix.ui.share.com.renren.api.connect.android.exception.RenrenException;
import com.torbenix.ui.share.com.renren.api.connect.android.status.StatusSetRequestParam;
import com.torbenix.ui.share.com.renren.api.connect.android.status.StatusSetResponseBean;
import com.torbenix.ui.share.com.renren.api.connect.android.view.RenrenAuthListener;

import java.io.File;

public class Renren {

	/** The longest status the site takes. */
	private static final int MAX_STATUS = 140;

	private final String apiKey;
	private SharedPreferences session = null;

	public Renren(String apiKey, String secret, String appId, Context context) {
		this.apiKey = apiKey;
	}

	public void init(Context context) {
		session = context.getSharedPreferences("renren_sdk_session", Context.MODE_PRIVATE);
	}

	/** Signs the user in at once. */
	public void authorize(Activity activity, RenrenAuthListener listener) {
		long now = System.currentTimeMillis();
		session.edit().putString("token", "renren-" + apiKey + "-" + now).putString("secret", "secret-" + now)
				.commit();
		Bundle values = new Bundle();
		values.putString("access_token", getAccessToken());
		listener.onComplete(values);
	}

	public boolean isAccessTokenValid() {
		return getAccessToken() != null;
	}

	public boolean isSessionKeyValid() {
		return getSecret() != null;
	}

	public String getAccessToken() {
		return session.getString("token", null);
	}

	public String getSecret() {
		return session.getString("secret", null);
	}

	public void logout(Context context) {
		session.edit().clear().commit();
	}

	/**
	 * Nothing leaves the device here: only the token and the status length are checked before 1 is
	 * answered, whereas the SDK sends the status to the site and returns the site's answer.
	 */
	public StatusSetResponseBean publishStatus(StatusSetRequestParam param) throws RenrenException, Throwable {
		if (!isAccessTokenValid()) {
			throw new RenrenException(-4, "unknown access token");
		}
		if (param.getStatus().length() > MAX_STATUS) {
			throw new RenrenException(-3, "status too long");
		}
		return new StatusSetResponseBean(1);
	}

	public void publishPhoto(Activity activity, File file, String caption) {
	}
}
