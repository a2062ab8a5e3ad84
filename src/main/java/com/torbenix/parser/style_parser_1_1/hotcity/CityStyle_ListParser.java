/*
 * Reads an XML pull stream in one pass and builds a CityStyle_List from cityStyle elements, each
 * carrying a lable and city entries with cityId, cityName and py_index. A start tag creates a
 * fresh CityStyle or City in a local variable, later child tags fill whichever one is current, and
 * the matching end tag attaches the City to its style or the style to the list. The field tags
 * therefore expect their parent start tag to have come first.
 */
package com.torbenix.parser.style_parser_1_1.hotcity;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CityStyle_ListParser extends AbstractBaseParser {

	@Override
	public BaseEntity myParser(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		CityStyle_List entity=new CityStyle_List();
		int event = parser.getEventType();
		
		
CityStyle ctyStyle=null;
City city=null;

while(event != XmlPullParser.END_DOCUMENT){  
    switch(event){  
        case XmlPullParser.START_DOCUMENT:  
            // nextTag lands on the root element and the next() at the loop's end steps past it, so
            // the root start tag never reaches the switch.
            parser.nextTag();  
            break;  
        case XmlPullParser.START_TAG:  
        	String temp=parser.getName();  
        	
        	if(temp.equals("cityStyle")){
        		ctyStyle=new CityStyle();
        			
        	}
    		else if(temp.equals("lable")){
        		
        		ctyStyle.setLable(parser.nextText());  
        		
        	}
    		else if(temp.equals("city")){
        		city=new City();
        			
        	}
    		else if(temp.equals("cityId")){
        			
        		city.setCityId(parser.nextText());
        		
        	}
    		else if(temp.equals("cityName")){
    			
        		city.setCityName(parser.nextText());
        		
        	}
    		else if(temp.equals("py_index")){
    			
        		city.setPy_index(parser.nextText());
        		
        	}
    		
    		
        	break;
        	
        case XmlPullParser.TEXT:  
            parser.getText();
            break;
        case XmlPullParser.END_TAG:  
           temp=parser.getName();  
            if(temp.equals("city")){
            	
            	ctyStyle.addCity(city);
            	
            }
            else if(temp.equals("cityStyle")){
    			
            	entity.addCityStyle(ctyStyle);
            	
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
