// Stand-in for the interstitial ad SDK's manager: holds the one default interstitial.
package com.adsmogo.interstitial;

import android.app.Activity;

public final class AdsMogoInterstitialManager {

	private static String appKey;
	private static Activity activity;
	private static AdsMogoInterstitialManager instance = new AdsMogoInterstitialManager();

	private AdsMogoInterstitial defaultInterstitial;

	public static void setDefaultInitAppKey(String key) {
		appKey = key;
	}

	public static void setInitActivity(Activity initActivity) {
		activity = initActivity;
	}

	public static AdsMogoInterstitialManager shareInstance() {
		return instance;
	}

	public void initDefaultInterstitial() {
		defaultInterstitial = new AdsMogoInterstitial(activity, appKey);
	}

	public AdsMogoInterstitial defaultInterstitial() {
		return defaultInterstitial;
	}

	public boolean containDefaultInterstitia() {
		return defaultInterstitial != null;
	}

	public void removeDefaultInterstitialInstance() {
		defaultInterstitial.interstitialCancel();
		defaultInterstitial = null;
	}
}
