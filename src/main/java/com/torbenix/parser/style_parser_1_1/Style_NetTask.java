/*
 * Builds the XML request body for one page style and turns the server's XML reply into an entity
 * object. The style_id chosen at construction picks both the request mode that getSendString
 * writes and the parser that resultProcess uses. A pid of "0" overrides that parser choice with
 * the menu parser. The constructor sets the fields and no other code changes them, with one
 * exception: getWebSite may swap a null pid for the empty string. resultProcess stores what it
 * parses in baseEntity, which getResult then hands back.
 */
package com.torbenix.parser.style_parser_1_1;

import com.torbenix.parser.about_us.AboutUsParser;
import com.torbenix.parser.company_intro.ComIntroParser;
import com.torbenix.parser.contact_us.ContactUsParser;
import com.torbenix.parser.search.SearchResultListParser;
import com.torbenix.parser.sign.SignParser;
import com.torbenix.parser.style_parser_1_1.atlasinfo.AtlasInfoParser;
import com.torbenix.parser.style_parser_1_1.coupon.CouponInfoParser;
import com.torbenix.parser.style_parser_1_1.coupon.CouponParser;
import com.torbenix.parser.style_parser_1_1.coverflow.CoverFlowParser;
import com.torbenix.parser.style_parser_1_1.galleryimg_horizontal.GalleryImg_HorizontalParser;
import com.torbenix.parser.style_parser_1_1.galleryimg_vertical.GalleryImg_VerticalParser;
import com.torbenix.parser.style_parser_1_1.gallerylist.GalleryListParser;
import com.torbenix.parser.style_parser_1_1.gallerylist_radiogroup.GalleryList_RadioGroupParse;
import com.torbenix.parser.style_parser_1_1.grid.GridParser;
import com.torbenix.parser.style_parser_1_1.gridtext1.GridText1Parser;
import com.torbenix.parser.style_parser_1_1.gridtext2.GridText2Parser;
import com.torbenix.parser.style_parser_1_1.gridthree_news_coupon_atlas.News_Coupon_AtlasParser;
import com.torbenix.parser.style_parser_1_1.gridthree_product.GridThree_ProductParser;
import com.torbenix.parser.style_parser_1_1.hotcity.CityStyle_ListParser;
import com.torbenix.parser.style_parser_1_1.imglist.ImgListParser;
import com.torbenix.parser.style_parser_1_1.imglistcontent.ImgListContentParser;
import com.torbenix.parser.style_parser_1_1.menu.Menu_List;
import com.torbenix.parser.style_parser_1_1.menu.Menu_Parser;
import com.torbenix.parser.style_parser_1_1.moreshop.MoreShopListParser;
import com.torbenix.parser.style_parser_1_1.multiplelist.MultipleListParser;
import com.torbenix.parser.style_parser_1_1.news_atlas.NewsAndAtlasParser;
import com.torbenix.parser.style_parser_1_1.newsinfo.NewsInfoParser;
import com.torbenix.parser.style_parser_1_1.product_common.ProductAndCommonParser;
import com.torbenix.parser.style_parser_1_1.productinfo.ProductInfoParser;
import com.torbenix.parser.style_parser_1_1.seckill_special.SeckillAndSpecialParser;
import com.torbenix.parser.style_parser_1_1.shop_category.ShopCategoryParser;
import com.torbenix.parser.style_parser_1_1.shop_list_map.Shop_List_MapParser;
import com.torbenix.parser.style_parser_1_1.shopinfo.ShopInfoParser;
import com.torbenix.parser.style_parser_1_1.textlist.TextListViewParser;
import com.torbenix.parser.style_parser_1_1.vancl.VanclParser;
import com.torbenix.parser.style_parser_1_1.vote.VoteParse;
import com.torbenix.parser.style_parser_1_1.web_info.WebInfoParse;
import com.torbenix.tool.GlobalAttribute;

import java.io.UnsupportedEncodingException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.log.Debug;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.parser.AbstractBaseParser;

public class Style_NetTask extends NetTask {

	/**
	 * Sent under different element names depending on the style: pid for the generic, gallery,
	 * vote and web-site bodies, shop_id for the shop detail body and data_id for the shop list
	 * body. In resultProcess it must not be null, and the value "0" means the reply is parsed as a
	 * menu.
	 */
	private String pid = null;
	/**
	 * Must be non-null, because getSendString and resultProcess call equals on it directly. It is
	 * compared as text, so "0004" would not match the "4" branch.
	 */
	private String style_id = null;
	/**
	 * page_num and count are appended as text. Some styles put them inside list_info, the two
	 * shop-list bodies put them at the top level, and the remaining bodies leave them out.
	 */
	private String page_num = null;
	private String count = null;
	/**
	 * Holds the latest parse result so getResult can return it after resultProcess has run.
	 */
	private BaseEntity baseEntity = null;
	/**
	 * Shadows the tag already passed to NetTask so that code in this class can read it back.
	 */
	private Object tag = null;

	/**
	 * Only forwards to NetTask. The public constructor chains through it, so the superclass is set
	 * up before any field of this class is assigned.
	 */
	private Style_NetTask(Object tag, String netAddress,
			NetResultInterface listener) {
		super(tag, netAddress, listener);
	}

	public Style_NetTask(Object tag, String netAddress,
			NetResultInterface listener, String pid, String style_id,
			String page_num, String count) {
		this(tag, netAddress, listener);
		// The tag is kept in this class as well, for getGalleryList_RadioGroup and ShopInfoParser.
		this.tag = tag;
		this.pid = pid;
		this.style_id = style_id;
		this.page_num = page_num;
		this.count = count;
	}

	@Override
	public String getSendString() {

		// Picks the request body by style id. For example, "2032" belongs to the 1004 family and
		// gets mode business_1.1_1004, while "4" gets business_2.8. Ids that are not listed here,
		// such as "2010", "3001" or "55", all reach the generic business_1.1 body in the else
		// branch.
		if (style_id.equals("1004") || style_id.equals("2024")
				|| style_id.equals("2032") || style_id.equals("2040")
				|| style_id.equals("2048")) {
			return sendStyle_1_1_1004();

		} else if (style_id.equals("4")) {// 关于我们
			return sendStyle_AboutUs();
		} else if (style_id.equals("11")) {// 联系我们

			return sendStyle_ContactUs();
		} else if (style_id.equals("10")) {// 企业简介

			return sendComIntro();
		} else if (style_id.equals("15")) {// 签到

			return getBodyInfo_Sign();// 风格id15 签到
		} else if (style_id.equals("64")) {// 店铺列表

			return getShopList();
		} else if (style_id.equals("16")) {// 店铺列表-地图

			return getShopMapList();
		} else if (style_id.equals("69")) {// 店铺详情

			return getShopInfo();
		} else if (style_id.equals("65")) {// 店铺搜索

			return getShopChoice();
		} else if (style_id.equals("66")) {// 根据城市搜索店铺

			return getShopCity();
		} else if (style_id.equals("2100") || style_id.equals("2101")) {
			return getGalleryList_RadioGroup();
		} else if (style_id.equals("17")) {
			return getVoteList();
		} else if (style_id.equals("18")) {// 官网样板风格
			return getWebSite();
		} else {
			// This is the default for every style with a parser in resultProcess but no dedicated
			// request builder. The style_id element inside that body is what tells the server
			// which style is being asked for.
			return sendStyle_1_1();
		}
	}

	/**
	 * Unlike the other builders, this one replaces a null pid with "" and writes that back to the
	 * field. A later resultProcess call therefore sees the empty string and takes the non-menu
	 * path. The body carries no paging and no screen size.
	 */
	private String getWebSite() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		sb.append("<mode>business_4.9</mode>");
		sb.append("<company_id>");
		sb.append(GlobalAttribute.companyId);
		sb.append("</company_id>");
		if (this.pid == null) {
			this.pid = "";
		}
		sb.append("<pid>");
		sb.append(this.pid);
		sb.append("</pid>");
		sb.append("</dns>");
		return sb.toString().trim();
	}

	/**
	 * Mode business_4.8 with paging nested in list_info. The body has no style_id and no screen
	 * dimensions, unlike the generic body it otherwise resembles.
	 */
	private String getVoteList() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns version=\"\">");
		sb.append("<mode>business_4.8</mode>");
		sb.append("<from>android</from>");

		sb.append("<company_id>");
		sb.append(GlobalAttribute.companyId);
		sb.append("</company_id>");

		sb.append("<pid>");
		sb.append(this.pid);
		sb.append("</pid>");

		sb.append("<list_info>");

		sb.append("<page_num>");
		sb.append(this.page_num);
		sb.append("</page_num>");

		sb.append("<count>");
		sb.append(this.count);
		sb.append("</count>");

		sb.append("</list_info>");

		sb.append("</dns>");
		return sb.toString().trim();
	}

	/**
	 * Shared by styles 2100 and 2101. This is the only builder that sends a category_id, and it
	 * also echoes style_id, so the server can tell the two styles apart. Screen size follows the
	 * paging block.
	 */
	private String getGalleryList_RadioGroup() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns version=\"\">");
		sb.append("<mode>business_4.7</mode>");
		sb.append("<from>android</from>");

		sb.append("<company_id>");
		sb.append(GlobalAttribute.companyId);
		sb.append("</company_id>");

		sb.append("<pid>");
		sb.append(this.pid);
		sb.append("</pid>");

		sb.append("<style_id>");
		sb.append(this.style_id);
		sb.append("</style_id>");

		sb.append("<category_id>");
		// The tag's string form is sent as the category id; no tag (a page opened from a tab or a
		// list item) asks for the first category, which the page keeps under "".
		sb.append(this.tag == null ? "" : this.tag.toString());
		sb.append("</category_id>");

		sb.append("<list_info>");

		sb.append("<page_num>");
		sb.append(this.page_num);
		sb.append("</page_num>");

		sb.append("<count>");
		sb.append(this.count);
		sb.append("</count>");

		sb.append("</list_info>");

		sb.append("<screen_width>");
		sb.append(GlobalAttribute.ScreenWidth);
		sb.append("</screen_width>");

		sb.append("<screen_height>");
		sb.append(GlobalAttribute.ScreenHeight);
		sb.append("</screen_height>");

		sb.append("</dns>");
		return sb.toString().trim();
	}

	/**
	 * Carries only the mode and company id, so the request is the same for every call. Style 66's
	 * reply is read by CityStyle_ListParser.
	 */
	private String getShopCity() {// 根据城市搜索店铺

		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");

		sb.append("<mode>business_4.4</mode>");

		sb.append("<company_id>");
		sb.append(GlobalAttribute.companyId);
		sb.append("</company_id>");
		sb.append("</dns>");
		return sb.toString().trim();
	}

	/**
	 * Identical to getShopCity apart from the mode, business_4.5. Its reply for style 65 goes to
	 * ShopCategoryParser.
	 */
	private String getShopChoice() {// 店铺搜索

		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");

		sb.append("<mode>business_4.5</mode>");

		sb.append("<company_id>");
		sb.append(GlobalAttribute.companyId);
		sb.append("</company_id>");
		sb.append("</dns>");
		return sb.toString().trim();
	}

	/**
	 * Sends pid under shop_id, so for style 69 the pid field must hold the shop's id rather than a
	 * page id.
	 */
	public String getShopInfo() {// 店铺详情

		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");

		sb.append("<mode>business_4.6</mode>");

		sb.append("<company_id>");
		sb.append(GlobalAttribute.companyId);
		sb.append("</company_id>");

		sb.append("<shop_id>");
		sb.append(this.pid);
		sb.append("</shop_id>");

		sb.append("</dns>");

		return sb.toString().trim();
	}

	/**
	 * Paging sits directly under dns rather than in list_info. No pid is sent, so the map list
	 * depends only on company id, page and count.
	 */
	public String getShopMapList() {// 店铺列表----MAP

		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");

		sb.append("<mode>business_4.2</mode>");

		sb.append("<company_id>");
		sb.append(GlobalAttribute.companyId);
		sb.append("</company_id>");

		sb.append("<page_num>");
		sb.append(this.page_num);
		sb.append("</page_num>");

		sb.append("<count>");
		sb.append(this.count);
		sb.append("</count>");

		sb.append("</dns>");
		return sb.toString().trim();
	}

	/**
	 * Sends pid as data_id together with top-level paging, and marks the client as android. For
	 * style 64 the reply is parsed by MoreShopListParser.
	 */
	public String getShopList() {// 店铺列表

		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");

		sb.append("<mode>business_4.1</mode>");

		sb.append("<from>");
		sb.append("android");
		sb.append("</from>");

		sb.append("<company_id>");
		sb.append(GlobalAttribute.companyId);
		sb.append("</company_id>");

		sb.append("<data_id>");
		sb.append(this.pid);
		sb.append("</data_id>");

		sb.append("<page_num>");
		sb.append(this.page_num);
		sb.append("</page_num>");

		sb.append("<count>");
		sb.append(this.count);
		sb.append("</count>");

		sb.append("</dns>");
		return sb.toString().trim();
	}

	/**
	 * 提交签到
	 * 
	 * @return 签到字符串
	 */
	public String getBodyInfo_Sign() {
		// The body has only mode, source and company id. Nothing in it depends on pid, page_num or
		// count.
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		{

			sb.append("<mode>business_3.7</mode>");

			sb.append("<from>");
			sb.append("android");
			sb.append("</from>");

			sb.append("<company_id>");
			sb.append(GlobalAttribute.companyId);
			sb.append("</company_id>");
		}
		sb.append("</dns>");
		return sb.toString().trim();
	}

	private String sendComIntro() {// 企业简介

		// Same three elements as the sign body, differing only in mode business_3.6.
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		{

			sb.append("<mode>business_3.6</mode>");

			sb.append("<from>");
			sb.append("android");
			sb.append("</from>");

			sb.append("<company_id>");
			sb.append(GlobalAttribute.companyId);
			sb.append("</company_id>");

		}
		sb.append("</dns>");
		return sb.toString().trim();
	}

	private String sendStyle_ContactUs() {

		// Differs from sendStyle_AboutUs only in mode: business_2.7 here against business_2.8
		// there. Both send company id before from and then the screen size.
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		{

			sb.append("<mode>business_2.7</mode>");

			sb.append("<company_id>");
			sb.append(GlobalAttribute.companyId);
			sb.append("</company_id>");

			sb.append("<from>");
			sb.append("android");
			sb.append("</from>");

			sb.append("<screen_width>");
			sb.append(GlobalAttribute.ScreenWidth);
			sb.append("</screen_width>");

			sb.append("<screen_height>");
			sb.append(GlobalAttribute.ScreenHeight);
			sb.append("</screen_height>");
		}
		sb.append("</dns>");
		return sb.toString().trim();
	}

	private String sendStyle_AboutUs() {

		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		{

			sb.append("<mode>business_2.8</mode>");

			sb.append("<company_id>");
			sb.append(GlobalAttribute.companyId);
			sb.append("</company_id>");

			sb.append("<from>");
			sb.append("android");
			sb.append("</from>");

			sb.append("<screen_width>");
			sb.append(GlobalAttribute.ScreenWidth);
			sb.append("</screen_width>");

			sb.append("<screen_height>");
			sb.append(GlobalAttribute.ScreenHeight);
			sb.append("</screen_height>");
		}
		sb.append("</dns>");
		return sb.toString().trim();
	}

	/**
	 * Element layout matches sendStyle_1_1 exactly, and only the mode string differs. Any change
	 * to one body's fields likely needs mirroring in the other.
	 */
	private String sendStyle_1_1_1004() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns version=\"\">");
		{

			sb.append("<mode>business_1.1_1004</mode>");

			sb.append("<from>android</from>");

			sb.append("<company_id>");
			sb.append(GlobalAttribute.companyId);
			sb.append("</company_id>");

			sb.append("<pid>");
			sb.append(this.pid);
			sb.append("</pid>");

			sb.append("<style_id>");
			sb.append(this.style_id);
			sb.append("</style_id>");

			sb.append("<list_info>");

			sb.append("<page_num>");
			sb.append(this.page_num);
			sb.append("</page_num>");

			sb.append("<count>");
			sb.append(this.count);
			sb.append("</count>");

			sb.append("</list_info>");

			sb.append("<screen_width>");
			sb.append(GlobalAttribute.ScreenWidth);
			sb.append("</screen_width>");

			sb.append("<screen_height>");
			sb.append(GlobalAttribute.ScreenHeight);
			sb.append("</screen_height>");
		}
		sb.append("</dns>");
		return sb.toString().trim();
	}

	private String sendStyle_1_1() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns version=\"\">");
		{

			sb.append("<mode>business_1.1</mode>");

			sb.append("<from>android</from>");

			sb.append("<company_id>");
			sb.append(GlobalAttribute.companyId);
			sb.append("</company_id>");

			sb.append("<pid>");
			sb.append(this.pid);
			sb.append("</pid>");

			sb.append("<style_id>");
			sb.append(this.style_id);
			sb.append("</style_id>");

			sb.append("<list_info>");

			sb.append("<page_num>");
			sb.append(this.page_num);
			sb.append("</page_num>");

			sb.append("<count>");
			sb.append(this.count);
			sb.append("</count>");

			sb.append("</list_info>");

			sb.append("<screen_width>");
			sb.append(GlobalAttribute.ScreenWidth);
			sb.append("</screen_width>");

			sb.append("<screen_height>");
			sb.append(GlobalAttribute.ScreenHeight);
			sb.append("</screen_height>");
		}
		sb.append("</dns>");
		return sb.toString().trim();
	}

	@Override
	public Object resultProcess(byte[] result) {
		// Stays null when the menu branch and every style branch are skipped. In that case
		// baseEntity is not reassigned at all.
		AbstractBaseParser parser = null;
		try {
			// Decodes the reply as UTF-8 and trims surrounding whitespace before parsing. The Java
			// platform must support UTF-8, so the catch below is not reached for this charset.
			String backstring = new String(result, "UTF-8").trim();

			// Logs the whole decoded reply, which can be long for list styles.
			Debug.out("backstring = " + backstring);

			// The menu check comes before any style check. A task with pid "0" is parsed by
			// Menu_Parser whatever its style_id is, for example even "2010". A null pid throws
			// here.
			if (pid.equals("0")) {
				parser = new Menu_Parser();
				baseEntity = parser.parser(backstring);

				// 菜单列表保存原始XML内容
				if (baseEntity != null && baseEntity instanceof Menu_List) {
					((Menu_List) baseEntity).setXmlContent(backstring);
				}

			} else {

				// Ids are grouped into families that share one parser. Each list-style family has
				// five ids, such as 1003, 2023, 2031, 2039 and 2047, all mapped to
				// TextListViewParser. A new id must be added both here and, if it needs its own
				// body, in getSendString.
				if (style_id.equals("1004") || style_id.equals("2024")
						|| style_id.equals("2032") || style_id.equals("2040")
						|| style_id.equals("2048")) {
					parser = new GalleryListParser();// 样板风格1004
					baseEntity = parser.parser(backstring);
				} else if (style_id.equals("1003") || style_id.equals("2023")
						|| style_id.equals("2031") || style_id.equals("2039")
						|| style_id.equals("2047")) {

					parser = new TextListViewParser();// 样板风格1003
					baseEntity = parser.parser(backstring);
				} else if (style_id.equals("1001") || style_id.equals("2021")
						|| style_id.equals("2029") || style_id.equals("2037")
						|| style_id.equals("2045")) {
					parser = new ImgListParser();// 样板风格1001
					baseEntity = parser.parser(backstring);
				} else if (style_id.equals("1002") || style_id.equals("2022")
						|| style_id.equals("2030") || style_id.equals("2038")
						|| style_id.equals("2046")) {
					parser = new ImgListContentParser();// 样板风格1002
					baseEntity = parser.parser(backstring);
				}

				else if (style_id.equals("2010")) {
					parser = new CouponParser();// 团购风格2010
					baseEntity = parser.parser(backstring);
				}

				else if (style_id.equals("2008")) {
					parser = new ProductAndCommonParser();// 商城和产品目录样式
															// 2008
					baseEntity = parser.parser(backstring);
				}

				else if (style_id.equals("2009")) {
					parser = new SeckillAndSpecialParser();// 限时秒杀 & 商城专题
															// 2009
					baseEntity = parser.parser(backstring);
				}

				else if (style_id.equals("2011")) {
					parser = new NewsAndAtlasParser(); // 新闻 & 图册 2011
					baseEntity = parser.parser(backstring);
				}

				else if (style_id.equals("2005") || style_id.equals("2013")
						|| style_id.equals("2014")) {
					// GridParser also handles style 1011 further down, so four ids in total reach
					// this parser.
					parser = new GridParser(); // 2005
					baseEntity = parser.parser(backstring);
				}

				else if (style_id.equals("2004")) {
					parser = new GridText1Parser(); // 2004
					baseEntity = parser.parser(backstring);
				}

				else if (style_id.equals("3001")) {
					parser = new ProductInfoParser(); // 商品详情3001
					baseEntity = parser.parser(backstring);
				}

				else if (style_id.equals("3004")) {
					parser = new AtlasInfoParser(); // 图册详情3004
					baseEntity = parser.parser(backstring);
				}

				else if (style_id.equals("3003")) {
					parser = new NewsInfoParser(); // 新闻详情3003
					baseEntity = parser.parser(backstring);
				}

				else if (style_id.equals("2015")) {
					parser = new GridText2Parser(); // 表格文字 2015
					baseEntity = parser.parser(backstring);
				}

				else if (style_id.equals("1007") || style_id.equals("2026")
						|| style_id.equals("2034") || style_id.equals("2042")
						|| style_id.equals("2050")) {
					parser = new VanclParser(); // VANCL的风格
					baseEntity = parser.parser(backstring);
				}

				else if (style_id.equals("3002")) {
					parser = new CouponInfoParser(); // 团购详情
					baseEntity = parser.parser(backstring);
				}

				else if (style_id.equals("2016")) {
					parser = new MultipleListParser();// 2016
					baseEntity = parser.parser(backstring);
				}

				else if (style_id.equals("4")) {// 关于我们
					parser = new AboutUsParser();
					baseEntity = parser.parser(backstring);
				}

				else if (style_id.equals("11")) {// 联系我们
					parser = new ContactUsParser();
					baseEntity = parser.parser(backstring);
				}

				else if (style_id.equals("10")) {// 企业简介
					parser = new ComIntroParser();
					baseEntity = parser.parser(backstring);
				} else if (style_id.equals("1010") || style_id.equals("2028")
						|| style_id.equals("2036") || style_id.equals("2044")
						|| style_id.equals("2052")) {// 封面流体的风格
					parser = new CoverFlowParser();
					baseEntity = parser.parser(backstring);
				} else if (style_id.equals("1006") || style_id.equals("2025")
						|| style_id.equals("2033") || style_id.equals("2041")
						|| style_id.equals("2049")) {// 图文混排(竖图)（带部分字段）
					parser = new GalleryImg_VerticalParser();
					baseEntity = parser.parser(backstring);
				} else if (style_id.equals("1008") || style_id.equals("2027")
						|| style_id.equals("2035") || style_id.equals("2043")
						|| style_id.equals("2051")) {// 图文混排(横图)（不带部分字段）
					parser = new GalleryImg_HorizontalParser();
					baseEntity = parser.parser(backstring);
				}

				else if (style_id.equals("2017")) {// 产品目录
					parser = new GridThree_ProductParser();
					baseEntity = parser.parser(backstring);
				}

				else if (style_id.equals("2019") || style_id.equals("2018")
						|| style_id.equals("2020")) {// 新闻，团购，图册混合
					parser = new News_Coupon_AtlasParser();
					baseEntity = parser.parser(backstring);
				}

				else if (style_id.equals("15")) {// 签到
					parser = new SignParser();
					baseEntity = parser.parser(backstring);
				}

				else if (style_id.equals("64")) {// 商户列表
					parser = new MoreShopListParser();
					baseEntity = parser.parser(backstring);
				}

				else if (style_id.equals("16")) {// 店铺列表-地图
					parser = new Shop_List_MapParser();
					baseEntity = parser.parser(backstring);
				}

				else if (style_id.equals("69")) {// 商户详情
					// The parser's public tag field is set before parser() runs, so the parse can
					// read the task's tag. The order matters: assigning it after parsing would
					// have no effect on this result.
					parser = new ShopInfoParser();
					((ShopInfoParser) parser).tag = tag;
					baseEntity = parser.parser(backstring);
				} else if (style_id.equals("65")) {// 店铺搜索-分类
					parser = new ShopCategoryParser();
					baseEntity = parser.parser(backstring);
				} else if (style_id.equals("66")) {// 根据城市搜索店铺
					parser = new CityStyle_ListParser();
					baseEntity = parser.parser(backstring);
				}

				else if (style_id.equals("1011")) {// 表格布局风格
					parser = new GridParser();
					baseEntity = parser.parser(backstring);
				}

				else if (style_id.equals("2100") || style_id.equals("2101")) {
					parser = new GalleryList_RadioGroupParse();
					baseEntity = parser.parser(backstring);
				} else if (style_id.equals("17")) {// 全新投票
					parser = new VoteParse();
					baseEntity = parser.parser(backstring);
				} else if (style_id.equals("18")) {// 官网样板
					parser = new WebInfoParse();
					baseEntity = parser.parser(backstring);
				} else if (style_id.equals("55")) {// 搜索结果的下一页
					parser = new SearchResultListParser();
					baseEntity = parser.parser(backstring);
				}

			}

			// Stamps the request's pid onto whatever entity was produced, including a menu list,
			// so that callers can match the result to its page. It is skipped when parsing gave
			// null.
			if (baseEntity != null) {
				baseEntity.setPid(pid);
			}
		} catch (UnsupportedEncodingException e) {
			// After logging the trace the method still returns baseEntity, which at that point
			// holds whatever it held before this call.
			e.printStackTrace();
		}

		return baseEntity;
	}

	@Override
	public Object getResult() {
		// Returns the same object resultProcess returned last. It is null until resultProcess has
		// stored a parsed entity.
		return baseEntity;
	}

	@Override
	public String getDownLoadImgUrl() {

		// Returns null for every style, so this task supplies no image address.
		return null;
	}

}
