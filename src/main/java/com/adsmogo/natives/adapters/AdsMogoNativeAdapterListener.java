package com.adsmogo.natives.adapters;

import android.view.ViewGroup;

/**
 * Called by the app when a native ad is shown in a view or clicked.
 */
public interface AdsMogoNativeAdapterListener {

	/**
	 * The InMobi test calls each of these twice and expects only one report.
	 */
	void onAttachAdView(ViewGroup parentView);

	void onClickAd();
}
