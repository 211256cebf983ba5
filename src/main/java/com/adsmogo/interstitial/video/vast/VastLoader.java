/*
 * Resolves VAST wrapper chains over HTTP and holds the state VastLoadTask shares with it: the
 * listener list, the latest error URL and the context for failure objects. load starts one
 * background task per call. That task parses the first response and calls fetchVast for each
 * further wrapper layer, then notifies listeners added through addListener.
 */
package com.adsmogo.interstitial.video.vast;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public final class VastLoader {

	/** Wrapper layers followed at most before the load fails. */
	static final int MAX_WRAPPERS = 5;

	ArrayList<VastListener> listeners;

	String errorUrl;

	Context context;

	public VastLoader(Context context) {
		listeners = new ArrayList<VastListener>();
		this.context = context;
	}

	/**
	 * Recursive: each wrapper layer calls this again with the wrapper just parsed, up to
	 * MAX_WRAPPERS layers, so a looping or endless chain fails instead of overflowing the stack.
	 */
	final VastAd fetchVast(String url, VastAd wrapper)
			throws IOException, XmlPullParserException {

		// Counts the wrapper passed in plus every ancestor reached through getWrapper, e.g. a
		// chain of six wrappers gives 6 and fails, while five gives 5 and proceeds.
		int depth = 0;
		for (VastAd w = wrapper; w != null; w = w.getWrapper()) {
			depth++;
		}
		if (depth > MAX_WRAPPERS) {
			throw new XmlPullParserException("Too many wrapper responses.");
		}
		VastAd inlineAd = null;
		InputStream stream = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Both timeouts are 60000 ms, so a stalled layer can wait up to a minute to connect
			// and again to read.
			conn.setReadTimeout(60000);
			conn.setConnectTimeout(60000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.connect();
			stream = conn.getInputStream();

			VastParser parser = new VastParser();
			VastAd vastad = parser.parseStream(stream, wrapper);
			// Overwritten at each layer, so after a chain it holds the error URL of the deepest
			// response parsed.
			errorUrl = parser.getErrorUrl();

			if (vastad != null) {
				if (vastad.isInvalidWrapper()) {
					throw new XmlPullParserException(
							"Not a valid wrapper response.");
				}
				if (vastad.isWrapper()) {
					// wrapper广告: 替换时间戳后加载下一层VAST
					stream.close();
					stream = null;

					String timestamp = String.format("%d",
							System.currentTimeMillis() / 1000);
					url = vastad.getWrapperUrl()
							.replace("[timestamp]", timestamp)
							.replace("[TIMESTAMP]", timestamp);
					inlineAd = fetchVast(url, vastad);

				} else {
					inlineAd = vastad;
				}

				if (inlineAd != null && !inlineAd.hasValidMediaUrl()) {
					throw new XmlPullParserException(
							"No valid Media URL present");
				}
			}

			return inlineAd;
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}

	public final void addListener(VastListener listener) {
		listeners.add(listener);
	}

	public final void load(String url) {
		// Each call starts a new task; every load on this loader notifies the same shared listener
		// list.
		new VastLoadTask(this, url).execute();

	}
}
