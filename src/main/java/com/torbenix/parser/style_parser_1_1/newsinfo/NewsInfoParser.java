/*
 * Fills a single NewsInfo from a pull-parser event stream, with no list or item nesting. Each
 * recognised tag copies its text into the matching field, and unrecognised tags are passed over.
 */
package com.torbenix.parser.style_parser_1_1.newsinfo;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NewsInfoParser extends AbstractBaseParser {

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
		NewsInfo news_info = new NewsInfo();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT: {
				// Moves to the root start tag, which the next() at the loop's end then skips.
				parser.nextTag();
				break;
			}
			case XmlPullParser.START_TAG: {
				String tagname = parser.getName();
				// Tags are matched wherever they sit in the tree, so a repeated tag overwrites the
				// earlier value and the last one wins.
				if (tagname.equals("url")) {
					// nextText reads the element's text and stops on its end tag. Under the
					// XmlPullParser contract it throws if the element holds child elements.
					news_info.setUrl(parser.nextText());
					break;
				}
				if (tagname.equals("sort")) {
					news_info.setSort(parser.nextText());
					break;
				}
				if (tagname.equals("id")) {
					news_info.setId(parser.nextText());
					break;
				}
				if (tagname.equals("commentcount")) {
					news_info.setCommentCount(parser.nextText());
					break;
				}
				if (tagname.equals("tel")) {
					news_info.setTel(parser.nextText());
					break;
				}
				if (tagname.equals("img")) {
					news_info.setImg(parser.nextText());
					break;
				}
				if (tagname.equals("title")) {
					news_info.setTitle(parser.nextText());
					break;
				}
				break;
			}
			case XmlPullParser.END_TAG: {
				parser.getName();
				break;

			}
			case XmlPullParser.TEXT: {
				parser.getText();
				break;

			}
			default:
				break;
			}
			eventType = parser.next();
		}
		return news_info;
	}

}
