/*
 * Walks an XML pull stream event by event and builds one SeckillAndSpecialList. An "item" start
 * tag creates a fresh current item, the field tags that follow fill it through nextText, and the
 * closing "item" tag appends it. "page_flag" and "style_id" set list-level values wherever they
 * occur.
 */
package com.torbenix.parser.style_parser_1_1.seckill_special;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SeckillAndSpecialParser extends AbstractBaseParser {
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
        // The current item stays null until the first "item" start tag, so field tags are expected
        // inside an item.
        SeckillAndSpecialItem seckillAndSpecialItem = null;
        SeckillAndSpecialList seckillAndSpecialList = new SeckillAndSpecialList();
        int event_type = parser.getEventType();
        while(event_type != XmlPullParser.END_DOCUMENT){
            switch(event_type){
                case XmlPullParser.START_TAG:
                    String start_name = parser.getName();
                    if("item".equals(start_name)){
                        seckillAndSpecialItem = new SeckillAndSpecialItem();
                    }else if(start_name.equals("title") || start_name.equals("name")){
                        // Both "title" and "name" write the same name field; if an item carries
                        // both, the later one wins.
                        seckillAndSpecialItem.setName(parser.nextText());
                    }else if(start_name.equals("img")){
                        seckillAndSpecialItem.setImg(parser.nextText());
                    }else if(start_name.equals("id")){
                        seckillAndSpecialItem.setId(parser.nextText());
                    }else if(start_name.equals("original_price")){
                        seckillAndSpecialItem.setOriginalPrice(parser.nextText());
                    }else if(start_name.equals("descr")){
                        seckillAndSpecialItem.setContent(parser.nextText());
                    }else if(start_name.equals("price")){
                        seckillAndSpecialItem.setNowPrice(parser.nextText());
                    }else if(start_name.equals("start_time")){
                        seckillAndSpecialItem.setStartTime(parser.nextText());
                    }else if(start_name.equals("end_time")){
                        seckillAndSpecialItem.setEndTime(parser.nextText());
                    }else if(start_name.equals("item_style_id")){
                        seckillAndSpecialItem.setItem_style_id(parser.nextText());
                    }else if(start_name.equals("page_flag")){
                        seckillAndSpecialList.setPageFlag(parser.nextText());
                    }else if(start_name.equals("style_id")){
                        seckillAndSpecialList.setStyleId(parser.nextText());
                    }
                    break;
                case XmlPullParser.TEXT:
                    parser.getText();
                    break;
                case XmlPullParser.END_TAG:
                    String end_name = parser.getName();
                    if("item".equals(end_name)){
                        // Adds the current reference, not a copy. A field tag seen after this and
                        // before the next "item" would still change this already-added item.
                        seckillAndSpecialList.addSeckillAndSpecialItem(seckillAndSpecialItem);
                    }
                    break;
                case XmlPullParser.START_DOCUMENT:
                    // nextTag lands on the root start tag, and the next() below steps past it, so
                    // the root element's name never reaches the switch.
                    parser.nextTag();
                    break;
            }

            // After nextText the parser sits on the field's END_TAG. This call moves past it, so
            // the END_TAG case only sees closings of tags that were not read with nextText.
            event_type = parser.next();
        }
        return seckillAndSpecialList;
    }
}
