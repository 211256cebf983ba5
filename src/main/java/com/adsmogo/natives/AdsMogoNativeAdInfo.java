package com.adsmogo.natives;

import com.adsmogo.natives.adapters.AdsMogoNativeAdapterListener;

import java.util.HashMap;

/**
 * One native ad as the app sees it: its content and the listener that reports its display and
 * clicks.
 */
public class AdsMogoNativeAdInfo {

	/**
	 * The InMobi test reads the keys title, description, link, rating, icon_url and image_height.
	 */
	private HashMap<String, Object> content;
	private AdsMogoNativeAdapterListener adapterListener;

	public HashMap<String, Object> getContent() {
		return content;
	}

	public void setContent(HashMap<String, Object> content) {
		this.content = content;
	}

	public AdsMogoNativeAdapterListener getAdsMogoNativeAdapterListener() {
		return adapterListener;
	}

	public void setAdsMogoNativeAdapterListener(AdsMogoNativeAdapterListener listener) {
		adapterListener = listener;
	}
}
