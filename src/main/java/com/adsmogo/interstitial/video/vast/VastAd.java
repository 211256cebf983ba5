package com.adsmogo.interstitial.video.vast;

import java.util.ArrayList;
import java.util.List;

/**
 * One parsed VAST ad: a wrapper pointing at the next document, or an inline ad with its media
 * files. Keeps the wrapper it was reached through.
 */
public final class VastAd {

	/**
	 * The ad whose VASTAdTagURI led to this document.
	 */
	private VastAd wrapper;
	boolean isWrapper;
	String wrapperUrl;
	List<String> mediaUrls = new ArrayList<String>();

	VastAd(VastAd wrapper) {
		this.wrapper = wrapper;
	}

	public VastAd getWrapper() {
		return wrapper;
	}

	public boolean isWrapper() {
		return isWrapper;
	}

	/** A wrapper without a tag URI to follow. */
	public boolean isInvalidWrapper() {
		return isWrapper && (wrapperUrl == null || wrapperUrl.length() == 0);
	}

	public String getWrapperUrl() {
		return wrapperUrl;
	}

	public boolean hasValidMediaUrl() {
		return getMediaUrl() != null;
	}

	/** The first media file URL that is a usable http(s) URL, or null. */
	public String getMediaUrl() {
		for (String url : mediaUrls) {
			if (url.matches("(?i)https?://\\S+")) {
				return url;
			}
		}
		return null;
	}
}
