/*
 * Keeps app-wide values in public static fields with no methods, so any class reads or writes them
 * directly and a change is seen everywhere at once. Each field holds its default (null, 0 or
 * false) until something sets it.
 */
package com.torbenix.tool;

import com.torbenix.message.InstantMessage;
import com.torbenix.parser.style_parser_1_1.search.Search_CollectionTag;

import java.util.Vector;

/**
 * The state the whole app shares: the configuration read at the start, the screen, the login,
 * what the server's menu says and where the user is.
 */
public class GlobalAttribute {

	// 配置, set by LoadingActivity from the strings
	public static String companyId = null;
	/**
	 * SendXml sends every shop-server request to this URL unless one is passed in, so it must be
	 * set before the first such call.
	 */
	public static String url = null;
	public static String loginUrl = null;
	public static String weiboUrl = null;
	public static String appId = null;
	public static String infoId = null;
	public static String shareWeiboUrl = null;
	public static String packType = null;
	public static String updateAppUrl = null;
	/**
	 * SendXml.sendPayOnlineXml builds its task and connection with this URL.
	 */
	public static String umpayUrl = null;
	public static String voteStyleId = null;

	public static String AppKey_Sina = null;
	public static String AppKey_Tecent = null;
	public static String AppKey_Renren = null;
	public static String AppSecret_Sina = null;
	public static String AppSecret_Tecent = null;
	public static String AppSecret_Renren = null;
	public static String AppUrl_Sina = null;
	public static String AppUrl_Tecent = null;
	public static String AppUrl_Renren = null;
	public static String AppId_Renren = null;

	public static int ScreenWidth = 0;
	public static int ScreenHeight = 0;

	// 登录, tel is null while logged out
	public static String tel = null;
	public static boolean isLoginSuccess = false;
	public static boolean isReadMsg = false;
	/**
	 * Starts as an empty Vector rather than null; each entry is a String array.
	 */
	public static Vector<String[]> messages = new Vector<String[]>();
	public static InstantMessage msg = null;

	// 菜单, set by Menu_Parser
	public static boolean isComment = false;
	public static boolean isAsk = false;
	public static String[] payType = null;
	public static Search_CollectionTag search_collectionTag = null;

	/**
	 * Starts false, so code that reads it before anything sets it treats the network as
	 * unavailable.
	 */
	public static boolean isNetWorkAvailable = false;
	// the update check runs once, after the first page
	public static boolean isAutoUpateApp = true;

	// 定位, set by MainActivity
	public static String currentCity = null;
	public static String myLat = null;
	public static String myLng = null;
}
