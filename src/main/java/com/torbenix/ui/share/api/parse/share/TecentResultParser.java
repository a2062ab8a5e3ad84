/*
 * Turns a Tencent JSON reply into a ShareWeiboResult using two fields: errcode decides success,
 * and ret picks which table explains a non-zero errcode. ret 3 selects the authorization table in
 * parseOauth and ret 4 the content table in parseShareContent. Other ret values leave
 * ERRCODE_FAIL. Invalid JSON or a missing field leaves the default -1.
 */
package com.torbenix.ui.share.api.parse.share;

import com.torbenix.ui.share.api.result.ShareWeiboResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯发文字以及图片后返回结果的解析
 * 
 */
public final class TecentResultParser extends ShareParse {

	// 成功
	private final int TecentApi_Code_Success = 0;

	// 认证，ret为3
	private final int TecentApi_Code_TokenTimeOut = 4; // 授权过期，需重新授权
	/**
	 * Values in this group overlap the ret 4 group below (4, 5, 6 and 11), which is why the two
	 * groups live in separate switch statements. A single switch with duplicate labels would not
	 * compile.
	 */
	private final int TecentApi_Code_UnKnowToken = 3; // 未知accesstoken
	private final int TecentApi_Code_Params = 7; // 参数或参数格式错误
	private final int TecentApi_Code_ParamsLength = 11; // 参数长度不够
	private final int TecentApi_Code_Oauth1 = 5; // 无OAuth授权
	private final int TecentApi_Code_Oauth2 = 6; // 无授权或格式错误

	// 发表内容，ret为4
	private final int TecentApi_Code_Fucking = 4; // 包含不允许的信息
	private final int TecentApi_Code_NoRequest = 5; // 服务器拒绝访问
	private final int TecentApi_Code_DeletedRecord = 6; // 记录不存在，可能已删除
	private final int TecentApi_Code_ContentLength = 8; // 内容超出字数限制
	private final int TecentApi_Code_FuckingInfo = 9; // 不合法的信息

	/**
	 * Shares the value 10 with TecentApi_Code_Net. The two never meet, since this one is only read
	 * under ret 4 and Net only under ret 3.
	 */
	private final int TecentApi_Code_Frequently = 10; // 超过发文频率限制

	private final int TecentApi_Code_DeletedSource = 11; // 删除的微博源不存在
	private final int TecentApi_Code_CheckSource = 12; // 审核中的微博源
	private final int TecentApi_Code_RepeatContent = 13; // 重复发表
	private final int TecentApi_Code_RealName = 14; // 需要实名认证，即OpenID未与手机号码绑定

	// 网络问题
	private final int TecentApi_Code_Net = 10;

	public TecentResultParser(int TAG) {
		super(TAG);
	}

	@Override
	public ShareWeiboResult parseResult(String content) {
		ShareWeiboResult result = new ShareWeiboResult(TAG);
		try {
			JSONObject temp = new JSONObject(content);

			int ret = Integer.parseInt(temp.getString("ret"));
			int code = Integer.parseInt(temp.getString("errcode"));

			// errcode 0 is success whatever ret says, for example ret 3 with errcode 0.
			if (code == TecentApi_Code_Success) {
				result.setErrCode(ShareWeiboResult.ERRCODE_SUCCESS);
			} else {
				result.setErrCode(ShareWeiboResult.ERRCODE_FAIL);

				// For example, ret 3 with errcode 4 gives ERRCODE_ACCESSTOKEN_EXPIRED, while ret 4
				// with errcode 4 gives ERRCODE_FUCKING.
				if (ret == 4) {
					parseShareContent(code, result);
				} else if (ret == 3) {
					parseOauth(code, result);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Codes without a case, such as 8 or 9 under ret 3, keep ERRCODE_FAIL.
	 */
	private void parseOauth(int code, ShareWeiboResult result) {
		switch (code) {
		// 授权过期，需重新授权
		case TecentApi_Code_TokenTimeOut:
			result.setErrCode(ShareWeiboResult.ERRCODE_ACCESSTOKEN_EXPIRED);
			break;

		// 错误的accesstoken
		case TecentApi_Code_UnKnowToken:
			result.setErrCode(ShareWeiboResult.ERRCODE_UNKNOW_ACCESSTOKEN);
			break;

		// 无授权或授权格式错误
		case TecentApi_Code_Oauth1:
		case TecentApi_Code_Oauth2:
			result.setErrCode(ShareWeiboResult.ERRCODE_OAUTH);
			break;

		// 参数错误
		case TecentApi_Code_Params:
		case TecentApi_Code_ParamsLength:
			result.setErrCode(ShareWeiboResult.ERRCODE_PARAMS);
			break;

		// 服务器问题
		case TecentApi_Code_Net:
			result.setErrCode(ShareWeiboResult.ERRCODE_NET);
			break;
		}
	}

	/**
	 * Maps each content-related code to its own category. Code 7 has no case here and keeps
	 * ERRCODE_FAIL.
	 */
	private void parseShareContent(int code, ShareWeiboResult result) {
		switch (code) {
		case TecentApi_Code_Fucking:
			result.setErrCode(ShareWeiboResult.ERRCODE_FUCKING);
			break;

		case TecentApi_Code_NoRequest:
			result.setErrCode(ShareWeiboResult.ERRCODE_NOREQUEST);
			break;

		case TecentApi_Code_DeletedRecord:
			result.setErrCode(ShareWeiboResult.ERRCODE_DELETEDRECORD);
			break;

		case TecentApi_Code_ContentLength:
			result.setErrCode(ShareWeiboResult.ERRCODE_CONTENTLENGTH);
			break;

		case TecentApi_Code_FuckingInfo:
			result.setErrCode(ShareWeiboResult.ERRCODE_FUCKINGINFO);
			break;

		case TecentApi_Code_Frequently:
			result.setErrCode(ShareWeiboResult.ERRCODE_FREQUENTLY);
			break;

		case TecentApi_Code_DeletedSource:
			result.setErrCode(ShareWeiboResult.ERRCODE_DELETEDSOURCE);
			break;

		case TecentApi_Code_CheckSource:
			result.setErrCode(ShareWeiboResult.ERRCODE_CHECKSOURCE);
			break;

		case TecentApi_Code_RepeatContent:
			result.setErrCode(ShareWeiboResult.ERRCODE_REPEATCONTENT);
			break;

		case TecentApi_Code_RealName:
			result.setErrCode(ShareWeiboResult.ERRCODE_REALNAME);
			break;

		}

	}
}
