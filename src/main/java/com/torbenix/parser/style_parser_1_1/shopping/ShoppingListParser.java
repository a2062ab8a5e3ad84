/*
 * Walks every pull-parser event of a shopping-list document up to END_DOCUMENT and returns a new
 * ShoppingList. Tag names and text are read but nothing is stored, so for any input the returned
 * list has no items and a null page flag.
 */
package com.torbenix.parser.style_parser_1_1.shopping;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShoppingListParser extends AbstractBaseParser {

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
        ShoppingList list = new ShoppingList();
        
        int eventType=xmlPullParser.getEventType();
        
        while (eventType != XmlPullParser.END_DOCUMENT) {
        String tmp=null;
        
        switch (eventType) {
        case XmlPullParser.START_DOCUMENT:
        	// nextTag skips ahead to the root start tag, and the next() at the bottom of the loop
        	// then moves past it.
        	xmlPullParser.nextTag();
        	break;
        case XmlPullParser.START_TAG:
        	tmp=xmlPullParser.getName();
        	break;
        case XmlPullParser.TEXT:
        	xmlPullParser.getText();
        	break;
        case XmlPullParser.END_TAG:
        	tmp = xmlPullParser.getName();
        	break;
        }
        eventType=xmlPullParser.next();
        
    }
    return list;
	}

}
