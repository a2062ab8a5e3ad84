/*
 * Turns an image-list XML stream into an ImgList in one pass of pull events. An item start tag
 * creates a new ImgItem, its child tags title or name, img, id and item_style_id fill it through
 * nextText, and the item end tag appends it to the list. page_flag and style_id are set on the
 * list itself wherever they appear.
 */
package com.torbenix.parser.style_parser_1_1.imglist;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ImgListParser extends AbstractBaseParser {

	@Override
	public BaseEntity myParser(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		ImgList entity=new ImgList();
		int event = parser.getEventType();
		
		
ImgItem item=null;

while(event != XmlPullParser.END_DOCUMENT){  
    switch(event){  
        case XmlPullParser.START_DOCUMENT:  
            parser.nextTag();  
            break;  
        case XmlPullParser.START_TAG:  
        	String temp=parser.getName();  
        	
        	if(temp.equals("item")){
        			item=new ImgItem();
        	}
        	else if(temp.equals("title") || temp.equals("name")){
        		
        		item.setName(parser.nextText());  
        		
        	}
        	else if(temp.equals("img")){
        			
        		item.setImg(parser.nextText());  
        		
        	}else if(temp.equals("id")){
        			
        		item.setId(parser.nextText());  
        		
        	}
        	else if(temp.equals("item_style_id")){
    			
        		item.setItem_style_id(parser.nextText());  
        		
        	}
        	else if(temp.equals("page_flag")){
    			
    			entity.setPageFlag(parser.nextText());
    			
          	}
        	else if (temp.equals("style_id")) {
        		entity.setStyleId(parser.nextText());
			}
        	
        	break;
        	
        case XmlPullParser.TEXT:  
            parser.getText();
            break;  
        case XmlPullParser.END_TAG:  
           temp=parser.getName();  
            // nextText already consumed the end tags of the field elements, so only item end tags
            // reach here and trigger the append.
            if(temp.equals("item")){
            	
            	entity.addImgItem(item);
            	
            }
           
            break;  
    }  
    event = parser.next();  
} 
		return entity;
	}

	@Override
	public String getSendXML() {
		return null;
	}

	@Override
	public String getBackTestXML() {
		return null;
	}
	
}
