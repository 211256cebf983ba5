// Stand-in for the InMobi ad SDK's native ad: no network. It serves the content JSON that the
// caller handed to serve(), and answers no fill when none was given.
package com.inmobi.monetization;

import android.view.ViewGroup;

import java.util.HashMap;

public final class IMNative {

	private static String served;

	private IMNativeListener listener;
	private String content;

	public IMNative(IMNativeListener listener) {
		this.listener = listener;
	}

	/** Sets the content that later loads get; null for no fill. */
	public static void serve(String content) {
		served = content;
	}

	/**
	 * Calls the listener before returning, unlike the real SDK, which loads over the network.
	 */
	public void loadAd() {
		content = served;
		if (content == null) {
			listener.onNativeRequestFailed(IMErrorCode.NO_FILL);
		} else {
			listener.onNativeRequestSucceeded(this);
		}
	}

	public String getContent() {
		return content;
	}

	/**
	 * Does nothing here; the real SDK tracks impressions.
	 */
	public void attachToView(ViewGroup view) {
	}

	public void handleClick(HashMap<String, String> params) {
	}
}
