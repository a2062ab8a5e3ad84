/*
 * Builds one ShopInfo entity from a shop-detail XML stream by walking pull-parser events until
 * END_DOCUMENT. The caller's tag object is set as the entity's position before any XML is read.
 * Each recognised start tag has its text passed to the matching ShopInfo setter, and other tags
 * are walked past. The same ShopInfo is returned whatever was found, and a missing tag leaves its
 * setter uncalled.
 */
package com.torbenix.parser.style_parser_1_1.shopinfo;

import com.torbenix.parser.position.Position;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShopInfoParser extends AbstractBaseParser {

    @Override
    public String getSendXML() {
        return null;
    }

    @Override
    public String getBackTestXML() {
        return null;
    }
    
/**
 * Set this before myParser runs, because it is cast to Position there: another non-null type
 * raises ClassCastException, and null passes through as a null position.
 */
public Object tag = null;
    
    @Override
    public BaseEntity myParser(XmlPullParser xmlPullParser)
            throws XmlPullParserException, IOException {
        ShopInfo shopdata=new ShopInfo();
        int eventType=xmlPullParser.getEventType();
        
        shopdata.setPosition((Position) tag);
    	
        // nextText leaves the parser on the element's END_TAG, and the next() at the loop's end
        // steps past it, so matched elements never reach the END_TAG case.
        while (eventType != XmlPullParser.END_DOCUMENT) {
        String tmp=null;
        switch (eventType) {
        case XmlPullParser.START_DOCUMENT:
            xmlPullParser.nextTag();
            break;
        case XmlPullParser.START_TAG:
            tmp=xmlPullParser.getName();
            // Up to ten image slots, img1 through img10, are each handed to addImgUrl in document
            // order; a tag such as img11 matches nothing.
            if(tmp.equals("img1")||tmp.equals("img2")||tmp.equals("img3")||tmp.equals("img4")
            		||tmp.equals("img5")||tmp.equals("img6")||tmp.equals("img7")||tmp.equals("img8")
            		||tmp.equals("img9")||tmp.equals("img10"))  {
            	shopdata.addImgUrl(xmlPullParser.nextText());
        	} else if (tmp.equals("title")) {
        		shopdata.setTitle(xmlPullParser.nextText());
        	} else if (tmp.equals("remark")) {
        		shopdata.setRemark(xmlPullParser.nextText());
        	} else if (tmp.equals("address")) {
        		shopdata.setAddress(xmlPullParser.nextText());
        	} else if (tmp.equals("tel")) {
        		shopdata.setTel(xmlPullParser.nextText());
        	} else if (tmp.equals("descr")) {
        		shopdata.setDescr(xmlPullParser.nextText());
        	} else if (tmp.equals("comment_count")) {
        		shopdata.setComment_count(xmlPullParser.nextText());
        	} else if (tmp.equals("ask_count")) {
        		shopdata.setAsk_count(xmlPullParser.nextText());
        	} else if (tmp.equals("type_id")) {
        		shopdata.setType_id(xmlPullParser.nextText());
        	} else if (tmp.equals("style_id")) {
        		shopdata.setStyle_id(xmlPullParser.nextText());
        	} else if (tmp.equals("shop_id")) {
        		shopdata.setId(xmlPullParser.nextText());
        	}
        	
            break;
        case XmlPullParser.TEXT:
        	xmlPullParser.getText();
            break;
        case XmlPullParser.END_TAG:
        	xmlPullParser.getName();
        }
        eventType=xmlPullParser.next();
    }
    return shopdata;
    }
    
}
