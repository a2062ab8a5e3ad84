/*
 * Creates and routes calls to one share API per platform tag: 103 selects RenrenApi, 101 SinaApi
 * and 102 TecentApi, and no switch case handles other tags. createShareApi must run for a tag
 * before the other methods act on it; bind_auth and unbind report a missing instance through the
 * listener's OnError, while the share methods just return. The listener from the latest
 * createShareApi call is kept for these reports and passed to the new API.
 */
package com.torbenix.ui.share.api;

import android.app.Activity;

import com.torbenix.ui.share.api.parents.ShareApi;
import com.torbenix.ui.share.api.parents.ShareApiListener;

/**
 * @function 分享api初始化调用类
 * 
 */
public class ShareInvoker {

	private ShareApi renrenApi = null;
	private ShareApi sinaApi = null;
	private ShareApi tecentApi = null;
	private ShareApiListener listener = null;
	/**
	 * Passed to each API constructor, which throws Error when given null; as a non-static inner
	 * class it can only be instantiated with an enclosing ShareInvoker.
	 */
	protected class ShareInvokerFlag {

	}
	/**
	 * Error text handed to OnError when the API for a tag was never created.
	 */
	private final String NeedCreateShareApiStr = "NeedCreateShareApi";
	private ShareInvokerFlag invokerFlag = null;

	public ShareInvoker() {
		invokerFlag = new ShareInvokerFlag();
	}

	/**
	 * @Function 创建api对象，分享类目前有：RENREN、SINA、TECENT
	 * @param activity
	 * @param App_Key
	 * @param App_Secret
	 * @param App_ID
	 * @param redirectUri
	 * @param listener
	 * @param TAG
	 */
	public void createShareApi(Activity activity, String App_Key,
			String App_Secret, String App_ID, String redirectUri,
			ShareApiListener listener, int TAG) {
		this.listener = listener;
		switch (TAG) {
		case 103:
			// Sina and Tecent receive null for App_ID; only RenrenApi is given one.
			renrenApi = new RenrenApi(activity, App_Key, App_Secret, App_ID,
					redirectUri, invokerFlag);
			renrenApi.setShareApiListener(listener);
			break;
		case 101:
			sinaApi = new SinaApi(activity, App_Key, App_Secret, null,
					redirectUri, invokerFlag);
			sinaApi.setShareApiListener(listener);
			break;
		case 102:
			tecentApi = new TecentApi(activity, App_Key, App_Secret, null,
					redirectUri, invokerFlag);
			tecentApi.setShareApiListener(listener);
			break;
		}
	}

	/**
	 * @Function 授权绑定
	 * @param TAG
	 */
	public void bind_auth(int TAG) {
		// A null API for the tag throws NullPointerException on the call, caught here and reported
		// as NeedCreateShareApi; the catch also covers any NullPointerException raised inside that
		// API's bind_auth.
		try {
			switch (TAG) {
			case 103:
				renrenApi.bind_auth();
				break;
			case 101:
				sinaApi.bind_auth();
				break;
			case 102:
				tecentApi.bind_auth();
				break;
			}
		} catch (NullPointerException e) {
			if (listener != null) {
				listener.OnError(NeedCreateShareApiStr, TAG);
			}
		}
	}

	/**
	 * @Function 解除绑定
	 * @param TAG
	 */
	public void unbind(int TAG) {
		try {
			switch (TAG) {
			case 103:
				unbind_renren();
				break;
			case 101:
				unbind_sina();
				break;
			case 102:
				unbind_tecent();
				break;
			}
		} catch (NullPointerException e) {
			if (listener != null) {
				listener.OnError(NeedCreateShareApiStr, TAG);
			}
		}
	}

	private void unbind_tecent() {
		tecentApi.unbind();
	}

	private void unbind_sina() {
		sinaApi.unbind();
		
	}

	private void unbind_renren() {
		renrenApi.unbind();
		
	}

	/**
	 * @Function 发送文本分享
	 * @param content
	 * @param TAG
	 */
	public void shareContent(String content, int TAG) {
		switch (TAG) {
		case 103:
			shareContent_renren(content);
			break;
		case 101:
			shareContent_sina(content);

			break;
		case 102:
			shareContent_tecent(content);
			break;
		}
	}

	/**
	 * Reports OnUnbind with 111, the same code an unbind of an unbound account gives, when a share
	 * is attempted without authorization.
	 */
	private void unAuthorizeResult(int tag) {
		if (listener != null) {
			listener.OnUnbind(111, tag);
		}
	}

	private void shareContent_tecent(String content) {
		// A missing API is skipped silently; an unbound one gets the 111 report instead of
		// sharing.
		if (tecentApi != null) {
			if (tecentApi.isAuthPass()) {
				tecentApi.shareContent(content);
			} else {
				unAuthorizeResult(102);
			}
		}

	}

	private void shareContent_sina(String content) {
		if (sinaApi != null) {
			if (sinaApi.isAuthPass()) {
				sinaApi.shareContent(content);
			} else {
				unAuthorizeResult(101);
			}
		}

	}

	private void shareContent_renren(String content) {
		if (renrenApi != null) {
			if (renrenApi.isAuthPass()) {
				renrenApi.shareContent(content);
			} else {
				unAuthorizeResult(103);
			}
		}
	}

	/**
	 * @Function 发送图片分享
	 * @param content
	 * @param imgFilePath
	 * @param TAG
	 */
	public void shareImg(String content, String imgFilePath, int TAG) {
		switch (TAG) {
		case 103:
			shareImg_renren(content, imgFilePath);
			break;
		case 101:
			shareImg_sina(content, imgFilePath);
			break;
		case 102:
			shareImg_tecent(content, imgFilePath);
			break;
		}
	}

	private void shareImg_tecent(String content, String imgFilePath) {
		if (tecentApi != null) {
			if (tecentApi.isAuthPass()) {
				tecentApi.shareImg(content, imgFilePath);
			} else {
				unAuthorizeResult(102);
			}
		}

	}

	private void shareImg_sina(String content, String imgFilePath) {
		if (sinaApi != null) {
			if (sinaApi.isAuthPass()) {
				sinaApi.shareImg(content, imgFilePath);
			} else {
				unAuthorizeResult(101);
			}
		}

	}

	private void shareImg_renren(String content, String imgFilePath) {
		if (renrenApi != null) {
			if (renrenApi.isAuthPass()) {
				renrenApi.shareImg(content, imgFilePath);
			} else {
				unAuthorizeResult(103);
			}
		}
	}

	/**
	 * Requires createShareApi to have run for the tag, since the API is read without a null check;
	 * unknown tags return false.
	 */
	public boolean isAuth(int TAG) {
		boolean rusult = false;
		switch (TAG) {
		case 103:
			rusult = renrenApi.isAuthPass();
			break;
		case 101:
			rusult = sinaApi.isAuthPass();
			break;
		case 102:
			rusult = tecentApi.isAuthPass();
			break;
		}
		return rusult;
	}
}
