/*
 * Holds the parsed vote list: page number and page flag strings, both null until set, and VoteItem
 * entries kept in the order added. getVoteItem returns the backing Vector itself, so changes made
 * through it reach this object.
 */
package com.torbenix.parser.style_parser_1_1.vote;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * 
 * Vote entity
 * 
 */

public class Vote extends BaseEntity {
    private String page_num = null;
    private String page_flag = null;

    private Vector<VoteItem> vec = new Vector<VoteItem>();

    public String getPage_num() {
        return page_num;
    }

    public void setPage_num(String pageNum) {
        this.page_num = pageNum;
    }

    public String getPage_flag() {
        return page_flag;
    }

    public void setPage_flag(String page_flag) {
        this.page_flag = page_flag;
    }

    public void addVoteItem(VoteItem voteItem) {
        vec.add(voteItem);
    }

    public Vector<VoteItem> getVoteItem() {
        return vec;
    }
}
