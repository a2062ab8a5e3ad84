package com.torbenix.ui.share.api.parents;

import com.torbenix.ui.share.api.result.ShareAuthorizeResult;
import com.torbenix.ui.share.api.result.ShareWeiboResult;

/**
 * 提供给用户使用授权、分享的接口
 * 1、授权结果、分享结果、错误、取消、解绑
 */

public interface ShareApiListener {
	/**
	 * 返回分享结果
	 * @param result json串类的封装类
	 */
	void OnCompleteWeiboShare(ShareWeiboResult result);
	
	/**
	 * 返回授权结果
	 * @param result json串类的封装类
	 */
	void OnCompleteAuthorize(ShareAuthorizeResult result);

	/**
	 * 返回错误结果
	 * @param error
	 * @param weiboTag TAG_SINA表示新浪，TAG_TECENT表示腾讯微博，TAG_RENREN表示人人
	 */
	void OnError(String error, int weiboTag);
	
	/**
	 * 取消授权(仅限取消授权才会被回调)
	 * @param weiboTag TAG_SINA表示新浪，TAG_TECENT表示腾讯微博，TAG_RENREN表示人人，其他证明传递错误
	 */
	void OnCancel(int weiboTag);

	/**
	 * 
	 * 返回解绑结果
	 * @param resultCode Unbind_SUCCESS:成功
	 * 					  Unbind_FAIL:失败
	 * @param weiboTag TAG_SINA表示新浪，TAG_TECENT表示腾讯微博，TAG_RENREN表示人人，其他证明传递错误
	 */
	void OnUnbind(int resultCode, int weiboTag);
}
