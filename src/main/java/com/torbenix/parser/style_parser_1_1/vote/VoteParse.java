/*
 * Reads a vote-list XML stream into a Vote. Each vote element becomes a VoteItem filled from its
 * id, name, count and url children, and it is appended when the vote element closes. page_num and
 * page_flag tags set paging fields on the Vote itself, and all other tags are passed over. The
 * loop ends at END_DOCUMENT and returns the Vote even when no vote elements occurred.
 */
package com.torbenix.parser.style_parser_1_1.vote;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VoteParse extends AbstractBaseParser {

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

        // Kept across loop iterations so that child tags write into the item the latest vote start
        // tag created; those child tags must therefore appear inside a vote element.
        VoteItem voteItem = null;
        Vote vote = new Vote();

        int eventType=xmlPullParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
        String tmp=null;
        switch (eventType) {
        case XmlPullParser.START_DOCUMENT:
            xmlPullParser.nextTag();
            break;
        case XmlPullParser.START_TAG:
            tmp=xmlPullParser.getName();
            if(tmp.equals("vote")) {
                voteItem = new VoteItem();
            } else if (tmp.equals("id")) {
                voteItem.setId(xmlPullParser.nextText());
            } else if (tmp.equals("name")) {
                voteItem.setName(xmlPullParser.nextText());
            } else if (tmp.equals("count")) {
                voteItem.setCount(xmlPullParser.nextText());
            } else if (tmp.equals("url")) {
                voteItem.setUrl(xmlPullParser.nextText());
            } else if (tmp.equals("page_num")) {
                vote.setPage_num(xmlPullParser.nextText());
            } else if (tmp.equals("page_flag")) {
                vote.setPage_flag(xmlPullParser.nextText());
            }
            break;
        case XmlPullParser.TEXT:
            tmp=xmlPullParser.getText();
        	break;
        case XmlPullParser.END_TAG:
            tmp=xmlPullParser.getName();
            if(tmp.equals("vote")) {
                vote.addVoteItem(voteItem);
            }
            break;
        }
        eventType=xmlPullParser.next();
    }
    return vote;
	}

}
