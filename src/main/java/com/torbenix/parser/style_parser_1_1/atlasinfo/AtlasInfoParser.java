/*
 * Reads one XML document from a pull parser into a single AtlasInfo, copying the text of each
 * known child tag into a field and passing over unknown tags. The loop runs until END_DOCUMENT, so
 * the entity is returned only after all the input is read.
 */
package com.torbenix.parser.style_parser_1_1.atlasinfo;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AtlasInfoParser extends AbstractBaseParser {

	@Override
	public String getBackTestXML() {
		return null;
	}

	@Override
	public String getSendXML() {
		return null;
	}

	@Override
	public BaseEntity myParser(XmlPullParser xpp) throws XmlPullParserException, IOException {
		AtlasInfo ah = new AtlasInfo();
		
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// skips ahead to the root tag, which is then passed over
					xpp.nextTag();
					break;
				case XmlPullParser.START_TAG:
					String name = xpp.getName();
					if (name.equals("id")) {
						// nextText() leaves the parser on this element's end tag, which the next()
						// at the bottom of the loop then steps past.
						ah.setId(xpp.nextText());
					}
					else if (name.equals("title") || name.equals("name")) {
						// Either title or name sets the title, and if both appear the later one
						// wins.
						ah.setTitle(xpp.nextText());
					}
					else if (name.equals("img1") ||
							name.equals("img2") ||
							name.equals("img3") ||
							name.equals("img4") ||
							name.equals("img5") ||
							name.equals("img6") ||
							name.equals("img7") ||
							name.equals("img8") ||
							name.equals("img9") ||
							name.equals("img10")) {
						// img1 to img10 are added in document order, not by their digit, so img3
						// then img1 gives img3's text first; any other imgN tag is ignored.
						ah.addImgUrl(xpp.nextText());
					}
					else if (name.equals("descr")) {
						ah.setContent(xpp.nextText());
					}
					else if (name.equals("sort")) {
						ah.setSort(xpp.nextText());
					}
					else if (name.equals("commentcount")) {
						ah.setCommentCount(xpp.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					String endName = xpp.getName();
					break;
				case XmlPullParser.TEXT:
						String text = xpp.getText();
					break;
			}
			
			eventType = xpp.next();
		}
		
		return ah;
	}
}
