package com.adsmogo.natives;

import com.adsmogo.natives.statistics.AdsCount;

import java.util.List;

/**
 * Implemented by the mediation core: hears an adapter's result, impressions and clicks.
 */
public interface AdsMogoNativeCoreListener {

	/**
	 * infos is the adapter's current list, which may be null.
	 */
	void onResult(boolean success, AdsCount ads, List<AdsMogoNativeAdInfo> infos);

	void onAttachAdView(AdsCount count);

	void onClickAd(AdsCount count);
}
