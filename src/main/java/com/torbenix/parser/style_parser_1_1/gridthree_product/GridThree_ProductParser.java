package com.torbenix.parser.style_parser_1_1.gridthree_product;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GridThree_ProductParser extends AbstractBaseParser {

	@Override
	public String getBackTestXML() {
		return null;
	}
	@Override
	public String getSendXML() {
		return null;
	}

	@Override
	public BaseEntity myParser(XmlPullParser parser) throws XmlPullParserException, IOException {
		GridThreeList	 gridThreeList = new GridThreeList();
		GridThreeItem gridThreeItem = null;
		String name = null;
		int 	evenTyPe 		= parser.getEventType();
		while(evenTyPe != XmlPullParser.END_DOCUMENT) {
			
			switch (evenTyPe) {
			case XmlPullParser.START_DOCUMENT:
				// Skips to the root start tag; the next() below then moves past it, so the root
				// itself is never matched.
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals("item")) {
					gridThreeItem = new GridThreeItem();
				} else if (name.equals("id")) {
					gridThreeItem.setId(parser.nextText());
				}else if(name.equals("img")){
					gridThreeItem.setImg(parser.nextText());
				}else if(name.equals("title") || name.equals("name")){
					gridThreeItem.setName(parser.nextText());
				}else if("item_style_id".equals(name)){
					gridThreeItem.setItem_style_id(parser.nextText());
				}else if("price".equals(name)){
					// Prices are stored as raw text with no number parsing, so a value like 12.50
					// stays the string 12.50.
					gridThreeItem.setPrice(parser.nextText());
				}else if("original_price".equals(name)){
					gridThreeItem.setOriginalPrice(parser.nextText());
				}else if("product_type".equals(name)){
					gridThreeItem.setProduct_type(parser.nextText());
				}else if(name.equals("style_id")){
					gridThreeList.setStyleId(parser.nextText());
				}else if (name.equals("page_flag")) {
					gridThreeList.setPageFlag(parser.nextText());
				}
				break;
			case XmlPullParser.TEXT:
				name = parser.getText();
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equals("item")) {
					
					gridThreeList.addGridThreeItem(gridThreeItem);
				}

				break;
			default:
				break;
			}
			
			// Advancing here, after every case, is what moves the loop on; END_DOCUMENT ends it
			// and the list is returned.
			evenTyPe= parser.next();
			
		}
		
		
		
		return gridThreeList;
	}

}
