/*
 * Builds a TextList from an XML stream. Each item element produces a TextItem whose name, id and
 * item_style_id come from its child tags, and the item joins the list at its closing tag.
 * page_flag and style_id tags set fields on the list itself, wherever they appear.
 */
package com.torbenix.parser.style_parser_1_1.textlist;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TextListViewParser extends AbstractBaseParser {

    @Override
    public String getSendXML() {
        return null;
    }

    @Override
    public String getBackTestXML() {
        return null;
    }

	@Override
	public BaseEntity myParser(XmlPullParser xmlPullParser) throws XmlPullParserException,
			IOException {
		// Holds the current item: child tags write into whichever item the most recent item start
		// tag created, so they must come after one.
		TextItem item = null;
		
        TextList list = new TextList();
        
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
            	item = new TextItem();
            }else if (tmp.equals("title") || tmp.equals("name")){
            	item.setName(xmlPullParser.nextText());
            }else if (tmp.equals("id")){
            	item.setId(xmlPullParser.nextText());
            }else if (tmp.equals("item_style_id")){
            	item.setItem_style_id(xmlPullParser.nextText());
            }else if (tmp.equals("page_flag")){
            	list.setPageFlag(xmlPullParser.nextText());
            }else if (tmp.equals("style_id")){
            	list.setStyleId(xmlPullParser.nextText());
            }
            break;
        case XmlPullParser.TEXT:
        	tmp=xmlPullParser.getText();
            break;
        case XmlPullParser.END_TAG:
        	tmp=xmlPullParser.getName();
            // Leaf elements read with nextText stop on their own END_TAG, which next() then skips,
            // so this check sees only item closings and unmatched closings.
            if(tmp.equals("item")) {
            	list.addTextItem(item);
            }

        }
        eventType=xmlPullParser.next();
    }
    return list;
	}

}
