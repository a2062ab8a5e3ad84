/*
 * Result object for SeckillAndSpecialParser. It holds one style id and one page flag string, plus
 * the items in the order they were added.
 */
package com.torbenix.parser.style_parser_1_1.seckill_special;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class SeckillAndSpecialList extends BaseEntity {
    private String style_id = null;
    private Vector<SeckillAndSpecialItem> vec = new Vector<SeckillAndSpecialItem>();
    private String page_flag = null;

    public void setStyleId(String style_id){
        this.style_id = style_id;
    }

    public String getStyleId(){
        return style_id;
    }

    public void addSeckillAndSpecialItem(SeckillAndSpecialItem item){
        vec.add(item);
    }

    /**
     * Returns the internal Vector itself, not a copy. It is empty until items are added and
     * reflects any later additions.
     */
    public Vector<SeckillAndSpecialItem> getSeckillAndSpecialItem(){
        return vec;
    }

    public void setPageFlag(String page_flag){
        this.page_flag = page_flag;
    }

    public String getPageFlag(){
        return page_flag;
    }
}
