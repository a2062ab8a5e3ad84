/*
 * Wraps a Renren client for authorization, status and photo sharing and unbinding, reporting
 * outcomes to the inherited listener with tag 103. The constructor builds and initializes the
 * client, then initManager sets the auth flag from the token RenrenManager has stored;
 * AuthorizeListener later saves or clears credentials and passes a combined validity string to
 * handleAuthResult.
 */
package com.torbenix.ui.share.api;

import android.app.Activity;
import android.os.Bundle;

import com.torbenix.ui.share.api.db.RenrenManager;
import com.torbenix.ui.share.api.parents.ShareApi;
import com.torbenix.ui.share.api.parse.auth.RenrenAuthParse;
import com.torbenix.ui.share.api.parse.share.RenrenResultParse;
import com.torbenix.ui.share.api.result.ShareWeiboResult;
import com.torbenix.ui.share.com.renren.api.connect.android.Renren;
import com.torbenix.ui.share.com.renren.api.connect.android.exception.RenrenAuthError;
import com.torbenix.ui.share.com.renren.api.connect.android.exception.RenrenException;
import com.torbenix.ui.share.com.renren.api.connect.android.status.StatusSetRequestParam;
import com.torbenix.ui.share.com.renren.api.connect.android.status.StatusSetResponseBean;
import com.torbenix.ui.share.com.renren.api.connect.android.view.RenrenAuthListener;

import java.io.File;

public final class RenrenApi extends ShareApi {

	private Renren renren = null;
	/**
	 * Joins the two validity booleans for RenrenAuthParse, as in "true@false".
	 */
	private final String renrenSplit = "@";

	public RenrenApi(Activity activity, String App_Key, String App_Secret,
			String App_ID, String redirectUri,
			ShareInvoker.ShareInvokerFlag invokerFlag) {
		super(activity, App_Key, App_Secret, App_ID, redirectUri);
		// ShareInvoker passes its own flag; null throws Error before any client is built.
		if (invokerFlag == null) {
			throw new Error(
					"Invoke error from ShareApi, please invoke ShareInvoker class to create ShareApi");
		} else {
			renren = new Renren(App_Key, App_Secret, App_ID, activity);
			renren.init(activity);
		}
		initManager();
	}

	private void initManager() {
		RenrenManager manager = new RenrenManager(activity);
		// Any non-empty stored token counts as bound, without checking whether it is still valid.
		if (manager.getAccessToken().length() == 0) {
			setIsAuthPass(false);
		} else {
			setIsAuthPass(true);
		}
	}

	// ////////////////////////////////////////////////////////////////
	private class AuthorizeListener implements RenrenAuthListener {

		@Override
		public void onComplete(Bundle values) {
			RenrenManager manager = new RenrenManager(activity);
			// Token and secret are saved, after clearing storage, only when both the access token
			// and session key are valid; otherwise storage is just cleared.
			if (renren.isAccessTokenValid() && renren.isSessionKeyValid()) {
				manager.clearWeiboInfo();
				manager.saveAccessToken(renren.getAccessToken());
				manager.saveSecert(renren.getSecret());
				setIsAuthPass(true);
			} else {
				manager.clearWeiboInfo();
				setIsAuthPass(false);
			}
			// Runs in either case; a valid token with an invalid session key yields "true@false".
			handleAuthResult(
					renren.isAccessTokenValid() + renrenSplit
							+ renren.isSessionKeyValid(),
					new RenrenAuthParse(103));
		}

		@Override
		public void onRenrenAuthError(RenrenAuthError renrenAuthError) {
			if (apilLstener != null) {
				apilLstener.OnError(renrenAuthError.getError(),
						103);
			}
		}

		@Override
		public void onCancelLogin() {
			if (apilLstener != null) {
				apilLstener.OnCancel(103);
			}
		}

		@Override
		public void onCancelAuth(Bundle values) {
			if (apilLstener != null) {
				apilLstener.OnCancel(103);
			}
		}

	}

	// ////////////////////////////////////////////////////////////////
	@Override
	public void bind_auth() {
		// Refreshes the flag from storage before authorizing; the outcome returns through
		// AuthorizeListener.
		initManager();
		renren.authorize(activity, new AuthorizeListener());
	}

	// ////////////////////////////////////////////////////////////////
	@Override
	public void shareContent(String content) {
		try {
			// publishStatus returns its response directly; its result, or a RenrenException's
			// error code, goes as a string to RenrenResultParse, and any other Throwable becomes
			// error code 11.
			StatusSetResponseBean bean = renren
					.publishStatus(new StatusSetRequestParam(content));
			handleShareResult(bean.getResult() + "", new RenrenResultParse(
					103));
		} catch (RenrenException renrenEx) {
			handleShareResult(renrenEx.getErrorCode() + "",
					new RenrenResultParse(103));
		} catch (Throwable e) {
			if (apilLstener != null) {
				ShareWeiboResult weiboResult = new ShareWeiboResult(
						103);
				weiboResult.setErrCode(11);
				apilLstener.OnCompleteWeiboShare(weiboResult);
			}
		}
	}

	// ////////////////////////////////////////////////////////////////
	@Override
	public void shareImg(String content, String imgFilePath) {
		renren.publishPhoto(activity, new File(imgFilePath), content);
	}

	// ////////////////////////////////////////////////////////////////
	@Override
	public void unbind() {
		// Logs out and clears storage only when bound; the listener gets 110 after unbinding and
		// 111 when nothing was bound.
		if (isAuthPass()) {
			renren.logout(activity);
			RenrenManager manager = new RenrenManager(activity);
			manager.clearWeiboInfo();
			setIsAuthPass(false);
			if (apilLstener != null) {
				apilLstener.OnUnbind(110,
						103);
			}
		} else {
			if (apilLstener != null) {
				apilLstener.OnUnbind(111, 103);
			}
		}
	}
}
