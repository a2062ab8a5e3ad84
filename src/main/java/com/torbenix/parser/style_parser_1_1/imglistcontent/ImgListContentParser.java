/*
 * Builds an ImgList_Content from an image-list XML stream whose items also carry descriptive text.
 * Each item start tag opens a new ImgItem_Content, child tags fill it through nextText, and the
 * item end tag appends it; page_flag and style_id are stored on the list wherever they occur.
 */
package com.torbenix.parser.style_parser_1_1.imglistcontent;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ImgListContentParser extends AbstractBaseParser {

	@Override
	public BaseEntity myParser(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		ImgList_Content entity=new ImgList_Content();
		int event = parser.getEventType();
		
		
		ImgItem_Content item=null;

while(event != XmlPullParser.END_DOCUMENT){  
    switch(event){  
        case XmlPullParser.START_DOCUMENT:  
            parser.nextTag();  
            break;  
        case XmlPullParser.START_TAG:  
        	String temp=parser.getName();  
        	
        	if(temp.equals("item")){
        			item=new ImgItem_Content();
        	}
        	else if(temp.equals("title") || temp.equals("name")){
        		
        		item.setName(parser.nextText());  
        		
        	}
        	else if(temp.equals("img")){
        			
        		item.setImg(parser.nextText());  
        		
        	}else if(temp.equals("id")){
        			
        		item.setId(parser.nextText());  
        		
        	}
        	else if(temp.equals("descr")){
    			
        		item.setContent(parser.nextText());  
        		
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
            if(temp.equals("item")){
            	
            	entity.addImgItem_Content(item);
            	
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
