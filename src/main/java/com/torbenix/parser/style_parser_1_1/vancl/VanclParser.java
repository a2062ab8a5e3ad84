/*
 * Turns an XML item list into a VanclList. An item start tag opens a new VanclItem, its title or
 * name, img, id and item_style_id children fill it, and the item end tag appends it. A page_flag
 * tag sets the list's flag instead of an item field.
 */
package com.torbenix.parser.style_parser_1_1.vancl;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VanclParser extends AbstractBaseParser {

	@Override
	public String getBackTestXML() {
		return null;
	}

	@Override
	public String getSendXML() {
		return null;
	}

	@Override
	public BaseEntity myParser(XmlPullParser xmlPullParser)
			throws XmlPullParserException, IOException {

        VanclList list = new VanclList();
        // Holds the item being built between its start and end tags; field tags write into it, so
        // each needs an item start tag before it.
        VanclItem item = null;
        
        int eventType=xmlPullParser.getEventType();
        
        while (eventType != XmlPullParser.END_DOCUMENT) {
        String tmp=null;
        
        switch (eventType) {
        case XmlPullParser.START_DOCUMENT:
        	xmlPullParser.nextTag();
        	break;
        case XmlPullParser.START_TAG:
            tmp=xmlPullParser.getName();
            
        	if(tmp.equals("item")){
        		item = new VanclItem();
        	} else if(tmp.equals("title") || tmp.equals("name")){
        		item.setName(xmlPullParser.nextText());
        	} else if(tmp.equals("img")){
        		item.setImg(xmlPullParser.nextText());
        	} else if(tmp.equals("id")){
        		item.setId(xmlPullParser.nextText());
        	} else if(tmp.equals("item_style_id")){
        		item.setItem_style_id(xmlPullParser.nextText());
        	} else if (tmp.equals("page_flag")){
        		list.setPageFlag(xmlPullParser.nextText());
        	}
        	
            break;
        case XmlPullParser.TEXT:
        	xmlPullParser.getText();
        	break;
        case XmlPullParser.END_TAG:
        	tmp = xmlPullParser.getName();
        	
        	// The same object stays current until the next item start tag replaces it, so each
        	// item closing appends whatever item is current at that moment.
        	if(tmp.equals("item")){
        		list.addVanclItem(item);
        	}
        	
        	break;
        }
        eventType=xmlPullParser.next();
        
    }
    return list;
	}

}
