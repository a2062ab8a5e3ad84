package com.torbenix.parser.style_parser_1_1.gridtext1;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GridText1Parser extends AbstractBaseParser {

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
		GridText1List	 gridText1List = new GridText1List();
		GridText1Item gridText1Item = null;
		String name = null;
		int 	evenTyPe 		= parser.getEventType();
		while(evenTyPe != XmlPullParser.END_DOCUMENT) {
			
			switch (evenTyPe) {
			case XmlPullParser.START_DOCUMENT:
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals("item")) {
					gridText1Item = new GridText1Item();
				} else if (name.equals("id")) {
					// nextText leaves the parser on this element's end tag, and the next() at the
					// loop bottom passes it, so only the item end tag reaches the END_TAG case.
					gridText1Item.setId(parser.nextText());
				}else if(name.equals("img")){
					gridText1Item.setImg(parser.nextText());
				}else if(name.equals("title") || name.equals("name")){
					gridText1Item.setName(parser.nextText());
				}else if("item_style_id".equals(name)){
					gridText1Item.setItem_style_id(parser.nextText());
				}else if("price".equals(name)){
					gridText1Item.setPrice(parser.nextText());
				}else if(name.equals("style_id")){
					gridText1List.setStyleId(parser.nextText());
				}else if (name.equals("page_flag")) {
					gridText1List.setPageFlag(parser.nextText());
				}
				break;
			case XmlPullParser.TEXT:
				name = parser.getText();
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				// Example: <item><id>3</id><price>9</price></item> appends one entry with id 3 and
				// price 9; tags not listed above are passed over.
				if ("item".equals(name)) {
					
					gridText1List.addGridText1Item(gridText1Item);
				}

				break;
			default:
				break;
			}
			
			evenTyPe= parser.next();
			
		}
		
		
		return gridText1List;
	}

}
