// Stand-in for the interstitial ad SDK's interstitial: a plain placeholder over the activity,
// closed through the listener's close control.
package com.adsmogo.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdsMogoInterstitial {

	private Activity activity;
	private String appKey;
	private AdsMogoInterstitialListener listener;
	private FrameLayout shown;

	AdsMogoInterstitial(Activity activity, String appKey) {
		this.activity = activity;
		this.appKey = appKey;
	}

	public void setAdsMogoInterstitialListener(AdsMogoInterstitialListener listener) {
		this.listener = listener;
	}

	public void interstitialShow(boolean isWait) {
		if (shown != null) {
			return;
		}
		shown = new FrameLayout(activity);
		shown.setBackgroundColor(Color.rgb(60, 60, 60));
		View close = listener.onInterstitialGetView();
		if (close instanceof TextView && ((TextView) close).getText().length() == 0) {
			((TextView) close).setText("Close");
		}
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onInterstitialClickCloseButton();
			}
		});
		shown.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		activity.addContentView(shown, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listener.onShowInterstitialScreen(appKey);
	}

	public void interstitialCancel() {
		if (shown != null) {
			shown.removeAllViews();
			((ViewGroup) shown.getParent()).removeView(shown);
			shown = null;
		}
	}

	public void closeAdsMogoInterstitial() {
		interstitialCancel();
		listener.onInterstitialCloseAd(false);
	}
}
