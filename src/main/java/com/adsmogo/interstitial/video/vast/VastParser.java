/*
 * Reads a VAST document with a pull parser, either fetched over HTTP by parse or given as a stream
 * to parseStream. The VastAd is built from the first Ad start tag and the tags that follow it. The
 * first Error text is kept in errorUrl, which is never reset, so one parser instance remembers the
 * first error URL across every document it reads.
 */
package com.adsmogo.interstitial.video.vast;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a VAST document: its first ad (wrapper or inline) and its error URL.
 */
final class VastParser {

	private String errorUrl;

	/** Loads the document at url and parses it like parseStream. */
	VastAd parse(String url, VastAd from) throws IOException, XmlPullParserException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setReadTimeout(60000);
		conn.setConnectTimeout(60000);
		// HttpURLConnection throws here for a 4xx or 5xx status, so such a reply never reaches the
		// parser.
		InputStream stream = conn.getInputStream();
		try {
			return parseStream(stream, from);
		} finally {
			stream.close();
		}
	}

	/** Returns null when the document holds no Ad. */
	VastAd parseStream(InputStream stream, VastAd from) throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		// A null encoding lets the parser detect the encoding from the document itself.
		parser.setInput(stream, null);
		VastAd ad = null;
		// Tags are matched by name alone, not by how they nest. Before the first Ad, only Error is
		// recorded.
		for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Ad") && ad == null) {
				ad = new VastAd(from);
			} else if (name.equals("Wrapper") && ad != null) {
				ad.isWrapper = true;
			} else if (name.equals("VASTAdTagURI") && ad != null) {
				ad.wrapperUrl = parser.nextText().trim();
			} else if (name.equals("MediaFile") && ad != null) {
				ad.mediaUrls.add(parser.nextText().trim());
			} else if (name.equals("Error") && errorUrl == null) {
				errorUrl = parser.nextText().trim();
			}
		}
		// Null when no Ad tag was seen, for example in a document holding only an Error.
		return ad;
	}

	String getErrorUrl() {
		return errorUrl;
	}
}
