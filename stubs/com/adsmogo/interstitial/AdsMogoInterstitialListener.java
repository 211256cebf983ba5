// Stand-in for the interstitial ad SDK's listener.
package com.adsmogo.interstitial;

import android.view.View;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

public interface AdsMogoInterstitialListener {

	void onInterstitialCloseAd(boolean isWait);

	void onInterstitialClickAd(String name);

	void onInitFinish();

	Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platform);

	boolean onInterstitialStaleDated(String name);

	View onInterstitialGetView();

	void onShowInterstitialScreen(String name);

	boolean onInterstitialClickCloseButton();

	void onVideoReward(String name, double reward);

	void onInterstitialRealClickAd(String name);
}
