package com.adsmogo.interstitial.video.vast;

import com.adsmogo.util.L;

/**
 * Hears whether a loader's error URL was reached, and logs it.
 */
final class PingCallback {

	private String url;

	/**
	 * The loader is not kept; only url is used, in the log line.
	 */
	PingCallback(VastLoader loader, String url) {
		this.url = url;
	}

	void onPing(boolean ok) {
		if (ok) {
			L.d("AdsMOGO SDK", "ping ok: " + url);
		} else {
			L.e("AdsMOGO SDK", "ping failed: " + url);
		}
	}
}
