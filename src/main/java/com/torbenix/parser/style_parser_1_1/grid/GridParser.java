package com.torbenix.parser.style_parser_1_1.grid;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GridParser extends AbstractBaseParser {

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
		GridList	 gridList = new GridList();
		GridItem item = null;
		String name = null;
		int 	evenTyPe 		= parser.getEventType();
		while(evenTyPe != XmlPullParser.END_DOCUMENT) {
			switch (evenTyPe) {
			case XmlPullParser.START_DOCUMENT:
				// Moves to the root start tag; the next() at the bottom then steps past it, so the
				// root element is never matched below.
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals("item")) {
					item = new GridItem();
				} else if (name.equals("id")) {
					item.setId(parser.nextText());
				}else if(name.equals("img")){
					item.setImg(parser.nextText());
				}else if(name.equals("title") || name.equals("name")){
					item.setName(parser.nextText());
				}else if("item_style_id".equals(name)){
					item.setItem_style_id(parser.nextText());
				}else if(name.equals("style_id")){
					gridList.setStyleId(parser.nextText());
				}else if (name.equals("page_flag")) {
					gridList.setPageFlag(parser.nextText());
				}
				break;
			case XmlPullParser.TEXT:
				name = parser.getText();
			
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equals("item")) {
					
					gridList.addGridItem(item);
				}

				break;
			default:
				break;
			}
			
			evenTyPe= parser.next();
			
		}
		
		
		
		
		return gridList;
	}

}
