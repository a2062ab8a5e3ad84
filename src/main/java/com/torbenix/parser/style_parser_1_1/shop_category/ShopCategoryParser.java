/*
 * Builds a CategoryList from an XML pull stream with two nesting levels. A "category" tag opens a
 * Category and a "content" tag opens a CategoryContent. The id and name tags fill whichever object
 * is current, and closing tags attach the content to the current category and the category to the
 * list.
 */
package com.torbenix.parser.style_parser_1_1.shop_category;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShopCategoryParser extends AbstractBaseParser {

	@Override
	public String getBackTestXML() {
		return null;
	}

	@Override
	public String getSendXML() {
		return null;
	}

	@Override
	public BaseEntity myParser(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		CategoryList categoryList = new CategoryList();
		// Both current objects start null, so id and name tags must follow their opening tag.
		Category category = null;
		CategoryContent categoryContent = null;
		int event_type = parser.getEventType();
		
		while(event_type != XmlPullParser.END_DOCUMENT){
			
			switch(event_type){
			case XmlPullParser.START_TAG:
				String start_name = parser.getName();
				if(start_name.equals("searchType")){
					String search = parser.nextText();
					categoryList.setSearchType(search);
				}
				
				else if(start_name.equals("category")){
					category = new Category();
				}else if(start_name.equals("categoryId")){
					category.setCategoryId(parser.nextText());
				}else if(start_name.equals("categoryName")){
					category.setCategoryName(parser.nextText());
				}
				
				else if(start_name.equals("content")){
					categoryContent = new CategoryContent();
				}else if(start_name.equals("contentId")){
					categoryContent.setContentId(parser.nextText());
				}else if(start_name.equals("contentName")){
					categoryContent.setContentName(parser.nextText());
				}
				
				break;
			case XmlPullParser.TEXT:
				parser.getText();
				break;
			case XmlPullParser.END_TAG:
				String end_name = parser.getName();
				
				if(end_name.equals("content")){
					// Content goes to the most recently opened category, before that category is
					// itself added to the list at its own closing tag.
					category.addCategoryContent(categoryContent);
				}
				
				else if(end_name.equals("category")){
					categoryList.addCategory(category);
				}
				
				break;
				
			case XmlPullParser.START_DOCUMENT:
				// nextTag plus the next() below skip the root start tag, so a root element named
				// "category" would not create a Category.
				parser.nextTag();
				break;
			}
			event_type = parser.next();
		}
		return categoryList;
	}

}
