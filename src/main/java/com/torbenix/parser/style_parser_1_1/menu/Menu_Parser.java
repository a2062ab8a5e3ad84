/*
 * Parses a menu XML stream into a Menu_List and, along the way, writes several static fields of
 * GlobalAttribute. Item tags build Menu_Item objects that are appended on their end tag, while
 * style_id, longitude and latitude go onto the list. A sort_list tag replaces the global search
 * collection and each sort element inside it adds a Search_CollectionItemTag; buy_way, iscomment
 * and isask overwrite the pay types and the comment and ask flags. Those globals change only when
 * their tags appear, so otherwise the values left by an earlier parse remain.
 */
package com.torbenix.parser.style_parser_1_1.menu;

import com.torbenix.parser.style_parser_1_1.search.Search_CollectionItemTag;
import com.torbenix.parser.style_parser_1_1.search.Search_CollectionTag;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.Tool;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Menu_Parser extends AbstractBaseParser {

	@Override
	public BaseEntity myParser(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		Menu_List entity=new Menu_List();
		int event = parser.getEventType();
		
		
Menu_Item item=null;
// Holds the sort entry being built between a sort start tag and its end tag, which the sort_id and
// sort_name tags fill.
Search_CollectionItemTag item_collection = null; 

while(event != XmlPullParser.END_DOCUMENT){  
    switch(event){  
        case XmlPullParser.START_DOCUMENT:  
            parser.nextTag();  
            break;  
        case XmlPullParser.START_TAG:  
        	String temp=parser.getName();  
        	
        	
        	
        	if (temp.equals("style_id")) {
        		entity.setStyle_Id(parser.nextText());
			}
        	else if(temp.equals("item")){
        			item=new Menu_Item();
					 
        	} else if(temp.equals("visit_permission")){
        			
        		item.setVisit_permission(parser.nextText());
					      
        	}
        	else if(temp.equals("item_style_id")){
    			
        		item.setItem_Style_Id(parser.nextText());
					      
        	}
        	else if(temp.equals("icon")){
    			
        		item.setIcon(parser.nextText());
					      
        	}
        	
        	
        	
        	
        	else if(temp.equals("title") || temp.equals("name")){
        		
        		item.setName(parser.nextText());  
        		
        	}
        	else if (temp.equals("id")) {
				item.setId(parser.nextText());
			}
        	else if(temp.equals("longitude")){
        		
        		entity.setLongitude(parser.nextText());
        		
        	}
        	else if (temp.equals("latitude")) {
        		entity.setLatitude(parser.nextText());
			}
        	else if(temp.equals("sort_list")){
				// A fresh collection replaces the global one, so sort entries from this document
				// never mix with those of an earlier parse.
				GlobalAttribute.search_collectionTag = new Search_CollectionTag();
							
			}else if(temp.equals("sort")){
				item_collection = new Search_CollectionItemTag();
							
			}else if(temp.equals("sort_id")){
				item_collection.setId(parser.nextText());
						
			}else if(temp.equals("sort_name")){
				item_collection.setName(parser.nextText());
					
			}else if(temp.equals("buy_way")){
				// Example: "1,3" splits into {"1","3"}, while "2" has no comma and is wrapped in a
				// one-element array; text for which Tool.isNull is true leaves payType unchanged.
				String payTypeNum = parser.nextText();
				
				if (!Tool.isNull(payTypeNum)) {
					if(payTypeNum.indexOf(",") != -1){
				    	String[] payTypeNumS=payTypeNum.split(",");

				    	GlobalAttribute.payType = payTypeNumS;
					} else {
						String[] payTypeNumS = new String[1];
						payTypeNumS[0] = payTypeNum;
						GlobalAttribute.payType = payTypeNumS;
					}	
				}
				
			}else if(temp.equals("iscomment")){
				String isComment = parser.nextText();
				
				if (!Tool.isNull(isComment)) {
					// Boolean.valueOf yields true only for "true" in any letter case; "1" or "yes"
					// give false.
					GlobalAttribute.isComment = Boolean.valueOf(isComment);
				}		
			}else if(temp.equals("isask")){
				String isaks = parser.nextText();    		
				
				if (!Tool.isNull(isaks)) {
					GlobalAttribute.isAsk = Boolean.valueOf(isaks);
				}		
			}
								
        	
        	break;
        	
        case XmlPullParser.TEXT:  
            parser.getText();
            break;  
        case XmlPullParser.END_TAG:  
           temp=parser.getName();  
            if(temp.equals("item")){
            	
            	entity.addStyle_Item(item);
            	
            }
            else if(temp.equals("sort")){
            	// Appends the finished sort entry to the collection opened by sort_list, which
            	// must therefore come before any sort.
            	GlobalAttribute.search_collectionTag.addSearch_CollectionItemTag(item_collection);;
            						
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
