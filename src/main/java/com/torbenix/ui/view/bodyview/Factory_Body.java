/*
 * Maps string page ids to view classes in this package and builds one instance by reflection. The
 * public constants are the keys. id_className pairs each key with a fully qualified class name,
 * and several keys often share one class. createBodyView resolves an id through
 * getClassNameFromId, loads and instantiates that class with its no-argument constructor, and
 * casts the result to AbsBodyView. It returns null when the id has no row or the class cannot be
 * loaded or built; no state is kept between calls, so each call yields a new object.
 */
package com.torbenix.ui.view.bodyview;

/**
 * Holds only static members, and the shown methods only read the private table and never write it.
 */
public class Factory_Body {
	
	/**
	 * Ids are compared as strings with equals, so "3" and "03" are different keys. An id resolves
	 * only if it appears as the first element of some row in id_className.
	 */
	public static final String id_Body_ListView_SysSetting="3";//设置
	public static final String id_Body_ListView_Message="50";//消息	
	public static final String id_Body_ListView_Ask="58";//在线咨询
	public static final String id_Body_ListView_FindPassword="48";//找回密码
	public static final String id_Body_ListView_MyAddress="61";//地址管理
	public static final String id_Body_ListView_AddressChoice="63";
	public static final String id_Body_ListView_ShopList="64";//浏览分店列表
	
	public static final String id_Body_Shopping="8";//点单
	public static final String id_Body_Tab_Collection="5";//收藏
	public static final String id_Body_Tab_Search="7";//搜索
	public static final String id_Body_Interaction="6";//互动
	public static final String id_Body_AboutApp="4";//关于app
	public static final String id_Body_CompanyIntro="10";//公司介绍

	
	/**
	 * The Coupon, Atlas and News ids of this group all map to the single class
	 * Body_GridThree_Coupon_Atlas_News, so among those three the id selects no different class.
	 */
	public static final String id_Body_GridThree_Product="2017";
	public static final String id_Body_GridThree_Coupon="2018";
	public static final String id_Body_GridThree_Atlas="2019";
	public static final String id_Body_GridThree_News="2020";
	
	/**
	 * The styled families run in steps of eight. Their Category0 ids fill 2021 to 2028, one per
	 * family, and Category n equals Category0 plus 8n; for the horizontal gallery that gives 2027
	 * + 8×3 = 2051.
	 */
	public static final String id_Body_GalleryImg_Horizontal="1008";
	public static final String id_Body_GalleryImg_Horizontal_Category0="2027";//图片轮播列表style1
	public static final String id_Body_GalleryImg_Horizontal_Category1="2035";//图片轮播列表style1
	public static final String id_Body_GalleryImg_Horizontal_Category2="2043";//图片轮播列表style1
	public static final String id_Body_GalleryImg_Horizontal_Category3="2051";//图片轮播列表style1
	
	/**
	 * Here, as in each family of this kind, the base id and its four category ids map to one
	 * class. A new style needs both a constant and a table row, or createBodyView returns null for
	 * it.
	 */
	public static final String id_Body_GalleryImg_Vertical="1006";
	public static final String id_Body_GalleryImg_Vertical_Category0="2025";//图片轮播列表style1
	public static final String id_Body_GalleryImg_Vertical_Category1="2033";//图片轮播列表style1
	public static final String id_Body_GalleryImg_Vertical_Category2="2041";//图片轮播列表style1
	public static final String id_Body_GalleryImg_Vertical_Category3="2049";//图片轮播列表style1
	
	public static final String id_Body_Vancel="1007";
	public static final String id_Body_Vancel_Category0="2026";//垂直旗子列表style1
	public static final String id_Body_Vancel_Category1="2034";//垂直旗子列表style1
	public static final String id_Body_Vancel_Category2="2042";//垂直旗子列表style1
	public static final String id_Body_Vancel_Category3="2050";//垂直旗子列表style1
	
	public static final String id_Body_CoverFlow="1010";
	public static final String id_Body_CoverFlow_Category0="2028";//三维旋转木马style1
	public static final String id_Body_CoverFlow_Category1="2036";//三维旋转木马style1
	public static final String id_Body_CoverFlow_Category2="2044";//三维旋转木马style1
	public static final String id_Body_CoverFlow_Category3="2052";//三维旋转木马style1
	
	public static final String id_Body_GalleryList="1004";//gallery列表
	public static final String id_Body_GalleryList_Category0="2024";//gallery列表style1
	public static final String id_Body_GalleryList_Category1="2032";//gallery列表style1
	public static final String id_Body_GalleryList_Category2="2040";//gallery列表style1
	public static final String id_Body_GalleryList_Category3="2048";//gallery列表style1
	
	public static final String id_Body_TextListView="1003";//文本listview
	public static final String id_Body_TextListView_Category0="2023";//文本listview style1
	public static final String id_Body_TextListView_Category1="2031";//文本listview style1
	public static final String id_Body_TextListView_Category2="2039";//文本listview style1
	public static final String id_Body_TextListView_Category3="2047";//文本listview style1
	
	/**
	 * This family starts the step-of-eight numbering, with base id 1001 and Category0 2021, the
	 * lowest of the styled ids from 2021 to 2052.
	 */
	public static final String id_Body_ImgListView_Title="1001";//图片+标题列表
	public static final String id_Body_ImgListView_Title_Category0="2021";//图片+标题列表style1
	public static final String id_Body_ImgListView_Title_Category1="2029";//图片+标题列表style1
	public static final String id_Body_ImgListView_Title_Category2="2037";//图片+标题列表style1
	public static final String id_Body_ImgListView_Title_Category3="2045";//图片+标题列表style1
	
	public static final String id_Body_ImgListView_TitleContent="1002";//图片+标题+内容列表
	public static final String id_Body_ImgListView_TitleContent_Category0="2022";//图片+标题+内容列表style1
	public static final String id_Body_ImgListView_TitleContent_Category1="2030";//图片+标题+内容列表style1
	public static final String id_Body_ImgListView_TitleContent_Category2="2038";//图片+标题+内容列表style1
	public static final String id_Body_ImgListView_TitleContent_Category3="2046";//图片+标题+内容列表style1
	
	/**
	 * Grid1 (2014) and Grid2 (2013) are separate keys, yet the table maps both to the same
	 * Body_Grid class as 2005.
	 */
	public static final String id_Body_Grid="2005";
	public static final String id_Body_Grid1="2014";
	public static final String id_Body_Grid2="2013";
	
	public static final String id_Body_Grid_Multiple="2015";//新样式模板
	public static final String id_Body_Grid_Text1="2004";
	public static final String id_Body_ListView_Multiple="2016";//新样式模板
	public static final String id_Body_ListView_productAndcommon="2008";
	public static final String id_Body_ListView_seckillAndspecial="2009";
	public static final String id_Body_ListView_coupon="2010";
	public static final String id_Body_ListView_newsAndatlas="2011";
	public static final String id_Body_GridTwelve="1011";
	
	
	/**
	 * The shop choice ids run from 65 to 69. The City row names the class Body_ShopChoice_City,
	 * and reflection uses that string exactly, not the constant's spelling.
	 */
	public static final String id_Body_ShopChioce="65";//分店选择
	public static final String id_BodyInfo_Shop="69";//商家信息
	public static final String id_Body_ShopChioce_City="66";//分店选择
	public static final String id_Body_ShopChioce_Category="67";//分店选择
	public static final String id_Body_ShopChioce_Distance="68";//分店选择
	
	/**
	 * These two ids map to two distinct classes, unlike the GridThree group, where three ids share
	 * one class.
	 */
	public static final String id_Body_GalleryList_RadioGroup_Product="2100";//最新产品列表
	public static final String id_Body_GalleryList_RadioGroup_Common="2101";//最新活动列表
	
	public static final String id_Body_More="100000";//更多
	
	
	public static final String id_Body_Map_Baidu_SingleFlag="9";//单点地图
	public static final String id_Body_Map_Baidu_Shop="16";//分店定位
	
	public static final String id_Body_ContactUs="11";//联系我们
	
	public static final String id_Body_ListView_SearchResult="55";//搜索结果列表页
	public static final String id_Body_ListView_Vote="17";//投票
	
	
	//---详细内容页面---//
	
	public static final String id_Body_Browser="57";//浏览器
	public static final String id_Body_Browser_NoSubmitComment="59";//浏览器nosubmit
	public static final String id_Body_Browser_SubmitComment="60";//浏览器
	
	//---info系列页面---//
	public static final String id_BodyInfo_Atlas="3004";//图集详细
	public static final String id_BodyInfo_Counpon="3002";//优惠券详细
	public static final String id_BodyInfo_ProductBigPic="3000";//生成大图
	public static final String id_BodyInfo_Order="3005";//查看订单	
	public static final String id_BodyInfo_News="3003";//新闻详细
		
	public static final String id_BodyInfo_Product="3001";//产品详细
	/**
	 * Share (12) has no row in id_className, so createBodyView returns null for it instead of a
	 * view.
	 */
	public static final String id_BodyInfo_Share="12";//分享	
	
	
	//---用户模块---//
	public static final String id_BodyInfo_Register="1";//注册
	public static final String id_BodyInfo_Login="49";//登录
	public static final String id_BodyInfo_LoginOut="56";//注销登录
	public static final String id_BodyInfo_PayOrder="53";//支付订单
	/**
	 * Sits in the 3000 block with the info pages, though its constant has the id_Body_ prefix. The
	 * table keys on the value, so only 3006 matters to callers.
	 */
	public static final String id_Body_Pay="3006";//扫码支付
	
	public static final String id_BodyInfo_Weibo="100001";//微博分享
	public static final String id_BodyInfo_WeiboManage="54";//微博管理
	public static final String id_BodyInfo_Message="51";//私信详细
	public static final String id_Body_Tab_Order="52";//tab我的订单
	public static final String id_BodyInfo_FindPassword_Phone="46";//手机找回密码
	public static final String id_BodyInfo_FindPassword_Email="47";//邮件找回密码
	
	public static final String id_BodyInfo_Address="62";//地址信息
	
	//---入口---//	
	public static final String id_BodyInfo_MyCenter="2";//入口 个人中心	
	/**
	 * Neither this id nor ExitApp below has a row in id_className, so asking createBodyView for 13
	 * or 14 yields null.
	 */
	public static final String id_BodyInfo_UpdateApp="13";//更新版本
	public static final String id_BodyInfo_ExitApp="14";//退出应用
	

	/**
	 * Id 18 builds the same Body_Browser_NoSubmitComment class as id 59. Its row is the last one
	 * in the table.
	 */
	public static final String id_BodyInfo_WebSite="18";//网站
	public static final String id_BodyInfo_Sign="15";//签到

	
	/**
	 * The prefix must name this package and end with a dot, because each table entry appends only
	 * a simple class name and Class.forName needs the full binary name.
	 */
	private static final String packet_path_category="com.torbenix.ui.view.bodyview.";
	/**
	 * Each row is {id, class name}. The lookup scans rows in order and stops at the first matching
	 * id, so a repeated id would always resolve to its earliest row. Some class names are spelled
	 * differently from their constants, such as BodyInfo_WeiBoManage, Body_ComIntro and
	 * BodyInfo_Coupon; only the string in the row reaches Class.forName.
	 */
	private static final String[][] id_className={
			
			{id_Body_GalleryList,packet_path_category+"Body_GalleryList"},
			{id_Body_GalleryList_Category0,packet_path_category+"Body_GalleryList"},
			{id_Body_GalleryList_Category1,packet_path_category+"Body_GalleryList"},
			{id_Body_GalleryList_Category2,packet_path_category+"Body_GalleryList"},
			{id_Body_GalleryList_Category3,packet_path_category+"Body_GalleryList"},
			{id_Body_Grid_Text1,packet_path_category+"Body_Grid_Text1"},
			{id_Body_Grid_Multiple,packet_path_category+"Body_Grid_Multiple"},
			{id_Body_Grid,packet_path_category+"Body_Grid"},
			
			{id_Body_ImgListView_Title,packet_path_category+"Body_ImgListView_Title"},
			{id_Body_ImgListView_Title_Category0,packet_path_category+"Body_ImgListView_Title"},
			{id_Body_ImgListView_Title_Category1,packet_path_category+"Body_ImgListView_Title"},
			{id_Body_ImgListView_Title_Category2,packet_path_category+"Body_ImgListView_Title"},
			{id_Body_ImgListView_Title_Category3,packet_path_category+"Body_ImgListView_Title"},
			{id_Body_ImgListView_TitleContent,packet_path_category+"Body_ImgListView_TitleContent"},
			{id_Body_ImgListView_TitleContent_Category0,packet_path_category+"Body_ImgListView_TitleContent"},
			{id_Body_ImgListView_TitleContent_Category1,packet_path_category+"Body_ImgListView_TitleContent"},
			{id_Body_ImgListView_TitleContent_Category2,packet_path_category+"Body_ImgListView_TitleContent"},
			{id_Body_ImgListView_TitleContent_Category3,packet_path_category+"Body_ImgListView_TitleContent"},

			{id_Body_ListView_coupon,packet_path_category+"Body_ListView_coupon"},
			{id_Body_ListView_newsAndatlas,packet_path_category+"Body_ListView_newsAndatlas"},
			{id_Body_ListView_productAndcommon,packet_path_category+"Body_ListView_productAndcommon"},
			{id_Body_ListView_seckillAndspecial,packet_path_category+"Body_ListView_seckillAndspecial"},
			
			
			{id_Body_Shopping,packet_path_category+"Body_ListView_shopping"},

			
			
			{id_Body_TextListView,packet_path_category+"Body_TextListView"},
			{id_Body_TextListView_Category0,packet_path_category+"Body_TextListView"},
			{id_Body_TextListView_Category1,packet_path_category+"Body_TextListView"},
			{id_Body_TextListView_Category2,packet_path_category+"Body_TextListView"},
			{id_Body_TextListView_Category3,packet_path_category+"Body_TextListView"},
			
			{id_Body_Vancel,packet_path_category+"Body_Vancel"},
			{id_Body_Vancel_Category0,packet_path_category+"Body_Vancel"},
			{id_Body_Vancel_Category1,packet_path_category+"Body_Vancel"},
			{id_Body_Vancel_Category2,packet_path_category+"Body_Vancel"},
			{id_Body_Vancel_Category3,packet_path_category+"Body_Vancel"},
			
			 {id_Body_Map_Baidu_SingleFlag,packet_path_category+"Body_Map_Baidu_SingleFlag"},
			 {id_Body_AboutApp,packet_path_category+"Body_AboutApp"},
			 {id_BodyInfo_Register,packet_path_category+"BodyInfo_Register"},
			 {id_BodyInfo_Login,packet_path_category+"BodyInfo_Login"},
			 {id_Body_More,packet_path_category+"Body_More"},
			 {id_BodyInfo_Atlas,packet_path_category+"BodyInfo_Atlas"},	
			 {id_Body_Pay,packet_path_category+"Body_Pay"},	
			 {id_BodyInfo_News,packet_path_category+"BodyInfo_News"},	
			 {id_BodyInfo_Order,packet_path_category+"BodyInfo_Order"},	
			 {id_BodyInfo_Product,packet_path_category+"BodyInfo_Product"},
			 {id_BodyInfo_ProductBigPic,packet_path_category+"BodyInfo_ProductBigPic"},
			 {id_BodyInfo_Weibo,packet_path_category+"BodyInfo_Weibo"},
			 {id_Body_Grid1,packet_path_category+"Body_Grid"},
			 {id_Body_Grid2,packet_path_category+"Body_Grid"},
			 {id_BodyInfo_Counpon,packet_path_category+"BodyInfo_Coupon"},
			 {id_Body_ListView_Multiple,packet_path_category+"Body_ListView_Multiple"},
			 {id_BodyInfo_MyCenter,packet_path_category+"BodyInfo_MyCenter"},
			 {id_Body_ListView_Message,packet_path_category+"Body_ListView_Message"},
			 {id_BodyInfo_Message,packet_path_category+"BodyInfo_Message"},
			 {id_Body_Tab_Order,packet_path_category+"Body_Tab_Order"},
			 {id_BodyInfo_PayOrder,packet_path_category+"BodyInfo_PayOrder"},
			 {id_Body_ListView_SysSetting,packet_path_category+"Body_ListView_SysSetting"},
			 {id_BodyInfo_WeiboManage,packet_path_category+"BodyInfo_WeiBoManage"},
			 {id_Body_Tab_Search,packet_path_category+"Body_Tab_Search"},
			 {id_Body_Tab_Collection,packet_path_category+"Body_Tab_Collection"},
			 {id_Body_ListView_SearchResult,packet_path_category+"Body_ListView_SearchResult"},
			 {id_Body_ContactUs,packet_path_category+"Body_ContactUs"},
			 {id_BodyInfo_LoginOut,packet_path_category+"BodyInfo_LoginOut"},
			 {id_Body_Browser,packet_path_category+"Body_Browser"},
			{id_Body_CoverFlow,packet_path_category+"Body_CoverFlow"},
			{id_Body_CoverFlow_Category0,packet_path_category+"Body_CoverFlow"},
			{id_Body_CoverFlow_Category1,packet_path_category+"Body_CoverFlow"},
			{id_Body_CoverFlow_Category2,packet_path_category+"Body_CoverFlow"},
			{id_Body_CoverFlow_Category3,packet_path_category+"Body_CoverFlow"},
			
			{id_Body_GalleryImg_Vertical,packet_path_category+"Body_GalleryImg_Vertical"},
			{id_Body_GalleryImg_Vertical_Category0,packet_path_category+"Body_GalleryImg_Vertical"},
			{id_Body_GalleryImg_Vertical_Category1,packet_path_category+"Body_GalleryImg_Vertical"},
			{id_Body_GalleryImg_Vertical_Category2,packet_path_category+"Body_GalleryImg_Vertical"},
			{id_Body_GalleryImg_Vertical_Category3,packet_path_category+"Body_GalleryImg_Vertical"},
			
			{id_Body_GalleryImg_Horizontal,packet_path_category+"Body_GalleryImg_Horizontal"},
			{id_Body_GalleryImg_Horizontal_Category0,packet_path_category+"Body_GalleryImg_Horizontal"},
			{id_Body_GalleryImg_Horizontal_Category1,packet_path_category+"Body_GalleryImg_Horizontal"},
			{id_Body_GalleryImg_Horizontal_Category2,packet_path_category+"Body_GalleryImg_Horizontal"},
			{id_Body_GalleryImg_Horizontal_Category3,packet_path_category+"Body_GalleryImg_Horizontal"},
			
			{id_Body_GridThree_Product,packet_path_category+"Body_GridThree_Product"},
			{id_Body_Interaction,packet_path_category+"Body_Interaction"},
			{id_Body_ListView_Ask,packet_path_category+"Body_ListView_Ask"},
			
			{id_Body_Browser_NoSubmitComment,packet_path_category+"Body_Browser_NoSubmitComment"},
			{id_Body_Browser_SubmitComment,packet_path_category+"Body_Browser_SubmitComment"},
			{id_Body_GridThree_Coupon,packet_path_category+"Body_GridThree_Coupon_Atlas_News"},
			{id_Body_GridThree_Atlas,packet_path_category+"Body_GridThree_Coupon_Atlas_News"},
			{id_Body_GridThree_News,packet_path_category+"Body_GridThree_Coupon_Atlas_News"},
			{id_Body_CompanyIntro,packet_path_category+"Body_ComIntro"},
			{id_Body_ListView_FindPassword,packet_path_category+"Body_ListView_FindPassword"},
			{id_BodyInfo_FindPassword_Phone,packet_path_category+"BodyInfo_FindPassword_Phone"},
			{id_BodyInfo_FindPassword_Email,packet_path_category+"BodyInfo_FindPassword_Email"},
			{id_BodyInfo_Sign,packet_path_category+"BodyInfo_Sign"},
			{id_Body_ListView_MyAddress,packet_path_category+"Body_ListView_MyAddress"},
			{id_BodyInfo_Address,packet_path_category+"BodyInfo_Address"},
			{id_Body_ListView_AddressChoice,packet_path_category+"Body_ListView_AddressChoice"},
			{id_Body_GridTwelve,packet_path_category+"Body_GridTwelve"},
			{id_Body_ListView_ShopList,packet_path_category+"Body_ListView_ShopList"},
			{id_Body_ShopChioce,packet_path_category+"Body_ShopChioce"},
			{id_Body_ShopChioce_City,packet_path_category+"Body_ShopChoice_City"},
			{id_Body_ShopChioce_Category,packet_path_category+"Body_ShopChioce_Category"},
			{id_Body_ShopChioce_Distance,packet_path_category+"Body_ShopChioce_Distance"},
			{id_BodyInfo_Shop,packet_path_category+"BodyInfo_Shop"},	
			{id_Body_Map_Baidu_Shop,packet_path_category+"Body_Map_Baidu_Shop"},	
			{id_Body_GalleryList_RadioGroup_Product,packet_path_category+"Body_GalleryList_RadioGroup_Product"},	
			{id_Body_GalleryList_RadioGroup_Common,packet_path_category+"Body_GalleryList_RadioGroup_Common"},	
			{id_Body_ListView_Vote,packet_path_category+"Body_ListView_Vote"},	
			{id_BodyInfo_WebSite,packet_path_category+"Body_Browser_NoSubmitComment"},	

			
	};
	
	/**
	 * Returns the class name paired with id, or null when no row matches. A null id never matches,
	 * because equals is called on the table's key and not on id, so nothing throws here.
	 */
	private static String getClassNameFromId(String id){
		// Stays null when the loop finds no row, and createBodyView turns that into a null view.
		String revalue=null;
		for(int i=0;i<id_className.length;i++){
			// For example, "2045" matches the Category3 row of the image and title list family,
			// and the method returns that row's Body_ImgListView_Title name.
			if(id_className[i][0].equals(id)){
				revalue=id_className[i][1];
				break;
			}
		}
		return revalue;		
	}
	
	/**
	 * Builds a new view for id on every call; nothing is cached. It returns null for an unknown
	 * id, a missing class, a class without an accessible no-argument constructor, or a constructor
	 * that throws an Exception.
	 */
	public static AbsBodyView createBodyView(String id){
		// The catch block returns this variable while it is still null, so any caught failure
		// yields null.
		AbsBodyView revalue=null;
		Object obj;
		try{
			// For an unknown id, getClassNameFromId gives null, and Class.forName(null) throws
			// NullPointerException. The catch below absorbs it just like ClassNotFoundException.
			Class cls=Class.forName(getClassNameFromId(id));
			// Class.newInstance runs the no-argument constructor. The catch below takes
			// InstantiationException, IllegalAccessException and any Exception the constructor
			// throws, but not an Error, because it catches only Exception.
			obj=cls.newInstance();		
		}catch(Exception e){
			// unknown id or class that cannot be instantiated
			return revalue;
		}
		// The cast sits outside the try, so a mapped class that is not an AbsBodyView raises
		// ClassCastException to the caller instead of returning null.
		revalue=(AbsBodyView)obj;
		return revalue;
	}
}
