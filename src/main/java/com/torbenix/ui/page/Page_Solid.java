package com.torbenix.ui.page;

/**
 * 不变的Page放于此
 */
public abstract class Page_Solid extends AbsPage {
	/**
	 * Package prefix for the class names below; it must match this package or Class.forName fails.
	 * In the table, a lookup takes the first row whose id matches. A duplicate id would hide any
	 * later row, and a renamed class breaks only at run time. For example, "3001" maps to
	 * "com.torbenix.ui.page.Page_ProductInfo".
	 */
	private static final String packet_path = "com.torbenix.ui.page.";
	/** 样式id与页面类名的对应表 */
	public static final String[][] sureStyle = {

			{ Page_ProductInfo.id, packet_path + "Page_ProductInfo" },
			{ Page_ProductBigPicInfo.id, packet_path + "Page_ProductBigPicInfo" },
			{ Page_NewsInfo.id, packet_path + "Page_NewsInfo" },
			{ Page_More.id, packet_path + "Page_More" },
			{ Page_ShoppingList.id, packet_path + "Page_ShoppingList"},
			{ Page_PayResult.id, packet_path + "Page_PayResult"},
			{ Page_ShoppingInfo.id, packet_path + "Page_ShoppingInfo"},
			{ Page_WeiboInfo.id, packet_path + "Page_WeiboInfo"},
			{Page_AtlasInfo.id,packet_path + "Page_AtlasInfo"},
			{Page_CouponInfo.id,packet_path + "Page_CouponInfo"},
			
			{Page_PayOrder.id,packet_path+"Page_PayOrder"},
			{Page_WeiboManage.id,packet_path+"Page_WeiboManage"},
			{Page_CollectionTab.id,packet_path+"Page_CollectionTab"},
			{Page_Browser.id,packet_path+"Page_Browser"},
			{Page_Interaction.id, packet_path+"Page_Interaction"},
			{Page_Browser_NoSubmitComment.id, packet_path+"Page_Browser_NoSubmitComment"},
			{Page_Browser_SubmitComment.id, packet_path+"Page_Browser_SubmitComment"},
			{Page_Register.id,packet_path+"Page_Register"},
			{Page_Login.id, packet_path+"Page_Login"},
			{Page_MyAddesssList.id,packet_path+"Page_MyAddesssList"},
			{Page_InfoAddress.id,packet_path+"Page_InfoAddress"},
			{Page_AddressChoice.id,packet_path+"Page_AddressChoice"},
			{Page_ShopInfo.id,packet_path+"Page_ShopInfo"}
			
	};

}
