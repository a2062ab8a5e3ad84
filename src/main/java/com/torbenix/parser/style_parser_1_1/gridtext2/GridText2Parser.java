package com.torbenix.parser.style_parser_1_1.gridtext2;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GridText2Parser extends AbstractBaseParser {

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
		GridText2List	 gridText2List = new GridText2List();
		GridText2Item gridText2Item = null;
		String name = null;
		int 	evenTyPe 		= parser.getEventType();
		while(evenTyPe != XmlPullParser.END_DOCUMENT) {
			
			switch (evenTyPe) {
			case XmlPullParser.START_DOCUMENT:
				// Positions on the root start tag; the next() at the loop bottom then passes it,
				// so the root element is never examined.
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals("item")) {
					gridText2Item = new GridText2Item();
				} else if (name.equals("id")) {
					gridText2Item.setId(parser.nextText());
				}else if(name.equals("img")){
					gridText2Item.setImg(parser.nextText());
				}else if(name.equals("title") || name.equals("name")){
					gridText2Item.setName(parser.nextText());
				}else if("item_style_id".equals(name)){
					gridText2Item.setItem_style_id(parser.nextText());
				}else if("price".equals(name)){
					gridText2Item.setPrice(parser.nextText());
				}else if("original_price".equals(name)){
					gridText2Item.setOriginalPrice(parser.nextText());
				}else if("product_type".equals(name)){
					gridText2Item.setProduct_type(parser.nextText());
				}else if(name.equals("style_id")){
					gridText2List.setStyleId(parser.nextText());
				}else if (name.equals("page_flag")) {
					gridText2List.setPageFlag(parser.nextText());
				}
				break;
			case XmlPullParser.TEXT:
				name = parser.getText();
			
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				// Each item is appended once here, and the next item start tag replaces the
				// reference with a new object, so entries never share state.
				if (name.equals("item")) {
					
					gridText2List.addGridText2Item(gridText2Item);
				}

				break;
			default:
				break;
			}
			
			evenTyPe= parser.next();
			
		}
		
		
		return gridText2List;
	}

}
