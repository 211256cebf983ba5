/*
 * Wraps a result map. getVideoAds casts its "videoAds" entry, which gives null if that key is
 * absent.
 */
package com.adsmogo.interstitial.video.vast;

import java.util.HashMap;
import java.util.List;

public final class VastSuccess {

	private HashMap result;

	public VastSuccess(HashMap result) {
		this.result = result;
	}

	public List getVideoAds() {
		return (List) result.get("videoAds");
	}
}
