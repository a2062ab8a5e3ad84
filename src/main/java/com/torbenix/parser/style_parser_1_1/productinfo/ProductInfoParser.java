/*
 * Turns a product XML stream into one ProductInfo by walking pull-parser events until the document
 * ends. Leaf start tags are matched by name, and nextText reads their text into ProductInfo
 * fields. A custom or shop_item tag opens a new ProductCustomItem or ShopItem, later leaf tags
 * fill it in, and the matching end tag appends it to the product. Because of that pending-object
 * state, child tags must appear inside their container tag. Unknown tags are ignored.
 */
package com.torbenix.parser.style_parser_1_1.productinfo;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProductInfoParser extends AbstractBaseParser{

	/**
	 * Returns null; this parser supplies no canned test XML.
	 */
	@Override
	public String getBackTestXML() {
		return null;
	}

	/**
	 * Returns null; no outgoing XML is built here.
	 */
	@Override
	public String getSendXML() {
		return null;
	}

	@Override
	public BaseEntity myParser(XmlPullParser parser) throws XmlPullParserException, IOException {
		ProductInfo info=new ProductInfo();
		// Pending custom option and shop, kept across loop iterations between a container's start
		// and end tags.
		ProductCustomItem item = null;
		ShopItem shop=null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = null;
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// 跳到第一个开始标签（根节点随后被跳过）
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				name = parser.getName();
				// nextText leaves the parser on this element's END_TAG, which the next() call at
				// the bottom of the loop then steps past, so leaf end tags never reach the END_TAG
				// case.
				if(name.equals("id")){
					info.setId(parser.nextText());
				}
				else if(name.equals("img1")||
						name.equals("img2") ||
						name.equals("img3") ||
						name.equals("img4") ||
						name.equals("img5") ||
						name.equals("img6") ||
						name.equals("img7") ||
						name.equals("img8") ||
						name.equals("img9") ||
						name.equals("img10")){
					// Only img1 through img10 are collected, appended in document order; img11 and
					// beyond are ignored.
					info.addImgUrl(parser.nextText());
				}
				else if(name.equals("descr")){
					info.setContent(parser.nextText());
				}else if(name.equals("start_time")){
					info.setStart_time(parser.nextText());
				}else if(name.equals("original_price")){
					info.setOriginalPrice(parser.nextText());
				}else if(name.equals("end_time")){
					info.setEnd_time(parser.nextText());
				}else if(name.equals("price")){
					info.setNowPrice(parser.nextText());
				}else if(name.equals("title") || name.equals("name")){
					// Both title and name feed the title, and whichever comes later in the
					// document wins.
					info.setTitle(parser.nextText());
				}
				else if(name.equals("sell_count")){
					info.setSell_count(parser.nextText());
				}
				else if(name.equals("tel")){
					info.setTel(parser.nextText());
				}
				else if(name.equals("remark")){
					info.setOther(parser.nextText());
				}
				else if(name.equals("img")){
					info.setListImg(parser.nextText());
				}
				else if(name.equals("freight")){
					info.setFreight(parser.nextText());
				}
				else if(name.equals("status")){
					info.setState(parser.nextText());
				}
				else if(name.equals("status_descr")){
					info.setStateContent(parser.nextText());
				}
				else if(name.equals("product_type")){
					String type=parser.nextText();
					// Maps codes to labels: "2" gives 特价商品, "3" gives 秒杀商品, and anything else,
					// including empty text, gives 普通商品.
					if(type.equals("2")){
						info.setType("特价商品");
					}else if(type.equals("3")){
						info.setType("秒杀商品");
					}else{
						info.setType("普通商品");
					}
				}
				else if(name.equals("custom")){
					item=new ProductCustomItem();
				}
				else if(name.equals("custom_name")){
					item.setCustomName(parser.nextText());
				}
				else if(name.equals("custom_values")){
					// addValue replaces earlier values, so a repeated custom_values keeps only the
					// last one.
					item.addValue(parser.nextText());
				}
				else if(name.equals("sort")){
					info.setSort(parser.nextText());
				}
				else if(name.equals("commentcount")){
					info.setCommentCount(parser.nextText());
				}
				else if(name.equals("askcount")){
					info.setAdvisoryCount(parser.nextText());
				}
				//店铺列表中的店铺
				else if(name.equals("shop_item")){
					shop=new ShopItem();
				}
				else if(name.equals("shop_name")){
					shop.setName(parser.nextText());
				}
				else if(name.equals("shop_tel")){
					shop.setTel(parser.nextText());
				}
				else if(name.equals("shop_address")){
					shop.setAddress(parser.nextText());
				}
				else if(name.equals("shop_latitude")){
					shop.setLatitude(parser.nextText());
				}
				else if(name.equals("shop_longitude")){
					shop.setLongitude(parser.nextText());
				}
				//店铺列表中是否有更多本店商品
				else if(name.equals("is_more")){
					info.setShopMore(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				// Appends on close, after the children have filled the object; the same reference
				// stays until the next opening tag replaces it.
				if(name.equals("custom")){
					info.addProductCustomItem(item);
				}
				else if(name.equals("shop_item")){
					info.addVec_shop(shop);
				}
				break;
			case XmlPullParser.TEXT:
				parser.getText();
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
		return info;
	}

}
