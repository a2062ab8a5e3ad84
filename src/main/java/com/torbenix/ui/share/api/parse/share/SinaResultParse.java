/*
 * Turns a Sina JSON reply into a ShareWeiboResult. A reply with a non-null error_code is a
 * failure, which parseAuthContent narrows to a specific code where the number is known. Any other
 * valid JSON object counts as success. Content that is not valid JSON leaves the result at its
 * default code -1.
 */
package com.torbenix.ui.share.api.parse.share;

import com.torbenix.ui.share.api.result.ShareWeiboResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新浪发文字和图片的解析
 * 
 */
public final class SinaResultParse extends ShareParse {

	// 认证内容本身错误
	private final int SinaApi_Code_TokenTimeOut = 21315; // accesstoken超时
	private final int SinaApi_Code_IllegalToken1 = 21316; // 非法accesstoken
	private final int SinaApi_Code_IllegalToken2 = 21317; // 非法rpctoken1
	private final int SinaApi_Code_IllegalToken3 = 21501; // 非法rpctoken2

	// 认证代码错误
	private final int SinaApi_Code_Params1 = 21305; // 缺少accesstoken
	private final int SinaApi_Code_Params2 = 20014; // 参数包含广告或作弊，可能为其中一个参数非法
	private final int SinaApi_Code_Oauth = 21306; // accesstoken授权类型错误

	// 内容本身相关错误
	private final int SinaApi_Code_ContentLength1 = 20012; // status过长
	private final int SinaApi_Code_ContentLength2 = 20013; // 内容过长
	private final int SinaApi_Code_RepeatContent = 20019; // status是重复的
	private final int SinaApi_Code_Frequently = 20016; // 发文频率过快

	// 网络问题
	private final int SinaApi_Code_Net1 = 10009; // 任务过多
	private final int SinaApi_Code_Net2 = 10010; // 任务超时
	private final int SinaApi_Code_Net3 = 10011; // RPC错误

	// other
	private final int SinaApi_Code_UnExist = 20101; // 记录不存在，微博已删除
	private final int SinaApi_Code_IllegalAppKey = 21611; // 非法的APP Key

	public SinaResultParse(int TAG) {
		super(TAG);
	}

	@Override
	public ShareWeiboResult parseResult(String content) {
		ShareWeiboResult result = new ShareWeiboResult(TAG);
		try {
			JSONObject temp = new JSONObject(content);
			// isNull is true both for a missing key and for a JSON null value, so either case
			// counts as success.
			if (!temp.isNull("error_code")) {
				result.setErrCode(ShareWeiboResult.ERRCODE_FAIL);

				String codeStr = temp.getString("error_code");
				// A non-numeric or negative code is not mapped and stays ERRCODE_FAIL. For
				// example, "21315" passes and maps to ERRCODE_ACCESSTOKEN_EXPIRED.
				if (isNum(codeStr)) {
					int code = Integer.parseInt(codeStr);
					parseAuthContent(code, result);
				}
			} else {
				result.setErrCode(ShareWeiboResult.ERRCODE_SUCCESS);
			}
		} catch (JSONException e) {
			// Catches malformed content and a failed read of error_code alike. errCode stays -1
			// from the constructor, or FAIL if it was already set before the failure.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Maps Sina numeric codes to ShareWeiboResult categories, and several codes can share one
	 * category. For example, 21305, 20014 and 21611 all give ERRCODE_PARAMS. A code without a case
	 * leaves the result unchanged.
	 */
	private void parseAuthContent(int code, ShareWeiboResult result) {

		// The final int fields with literal values are constant expressions, which is what lets
		// them serve as case labels here.
		switch (code) {
		// 授权过期，需重新授权
		case SinaApi_Code_TokenTimeOut:
			result.setErrCode(ShareWeiboResult.ERRCODE_ACCESSTOKEN_EXPIRED);
			break;

		// 文字数目，图片大小
		case SinaApi_Code_ContentLength1:
		case SinaApi_Code_ContentLength2:
			result.setErrCode(ShareWeiboResult.ERRCODE_CONTENTLENGTH);
			break;

		// 参数错误
		case SinaApi_Code_Params1:
		case SinaApi_Code_Params2:
		case SinaApi_Code_IllegalAppKey:
			result.setErrCode(ShareWeiboResult.ERRCODE_PARAMS);
			break;

		// 重复
		case SinaApi_Code_RepeatContent:
			result.setErrCode(ShareWeiboResult.ERRCODE_REPEATCONTENT);
			break;

		// 删除
		case SinaApi_Code_UnExist:
			result.setErrCode(ShareWeiboResult.ERRCODE_DELETEDSOURCE);
			break;

		// 频繁
		case SinaApi_Code_Frequently:
			result.setErrCode(ShareWeiboResult.ERRCODE_FREQUENTLY);
			break;

		// 未知token
		case SinaApi_Code_IllegalToken1:
		case SinaApi_Code_IllegalToken2:
		case SinaApi_Code_IllegalToken3:
			result.setErrCode(ShareWeiboResult.ERRCODE_UNKNOW_ACCESSTOKEN);
			break;

		// 非法授权
		case SinaApi_Code_Oauth:
			result.setErrCode(ShareWeiboResult.ERRCODE_OAUTH);
			break;

		// 网络问题
		case SinaApi_Code_Net1:
		case SinaApi_Code_Net2:
		case SinaApi_Code_Net3:
			result.setErrCode(ShareWeiboResult.ERRCODE_NET);
			break;

		}
	}

}
