/*
 * Subclasses request ads in handle, fill infos, then report through sendResult. startTimer arms a
 * main-thread timeout, and sendResult disarms it. Impressions and clicks go through
 * sendOnAttachAdView and sendonClickAd. Every send is dropped while no core listener is set.
 * Config data must be set before getAppID is called.
 */
package com.adsmogo.natives.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.adsmogo.natives.AdsMogoNativeAdInfo;
import com.adsmogo.natives.AdsMogoNativeCoreListener;
import com.adsmogo.natives.config.AdsMogoNativeConfigData;
import com.adsmogo.natives.model.Ration;
import com.adsmogo.natives.statistics.AdsCount;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Base of a network's native-ad adapter: requests ads for the mediation core and reports the
 * result, impressions and clicks to it.
 */
public abstract class AdsMogoNativeAdapter {

	/** Milliseconds a request may take before requestTimeOut runs. */
	public static final int TIMEOUT = 10000;

	private Ration ration;
	private AdsMogoNativeConfigData configData;
	protected AdsMogoNativeCoreListener adsMogoNativeCoreListener;
	/**
	 * The constructor keeps the activity only through this weak reference, so the adapter does not
	 * keep it from being collected.
	 */
	protected WeakReference<Activity> weakReference;
	protected Activity activity;
	protected AdsCount ads = new AdsCount();
	protected ArrayList<AdsMogoNativeAdInfo> infos;
	protected AdsMogoNativeAdInfo adsMogoNativeAdInfo;
	/**
	 * Bound to the main looper, so requestTimeOut always runs on the UI thread, whichever thread
	 * called startTimer.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable timer = new Runnable() {
		@Override
		public void run() {
			requestTimeOut();
		}
	};

	public AdsMogoNativeAdapter(Ration ration, Activity activity) {
		this.ration = ration;
		weakReference = new WeakReference<Activity>(activity);
	}

	public abstract void handle(int RequestForAdResult);

	public abstract void requestTimeOut();

	public abstract void finish();

	public void clearCache() {
		// After this, a sendResult reports a null list until a subclass fills infos again.
		infos = null;
		adsMogoNativeAdInfo = null;
	}

	public void setAdsMogoNativeCoreListener(AdsMogoNativeCoreListener listener) {
		adsMogoNativeCoreListener = listener;
	}

	public void setAdsMogoNativeConfigData(AdsMogoNativeConfigData configData) {
		this.configData = configData;
	}

	public AdsMogoNativeConfigData getAdsMogoNativeConfigData() {
		return configData;
	}

	public Ration getRation() {
		return ration;
	}

	public String getAppID() {
		// Throws NullPointerException if setAdsMogoNativeConfigData has not been called.
		return configData.getAppid();
	}

	/** Runs requestTimeOut on the main thread after TIMEOUT unless a result is sent first. */
	public void startTimer() {
		// Each call posts the runnable again, so calling this twice queues two timeouts.
		handler.postDelayed(timer, TIMEOUT);
	}

	protected void sendResult(boolean success, AdsCount ads) {
		// removeCallbacks drops every pending post of timer. For example, a result at 4000 ms
		// stops the timeout due at 10000 ms. A result that comes after requestTimeOut has already
		// run cannot undo it.
		handler.removeCallbacks(timer);
		if (adsMogoNativeCoreListener != null) {
			// Passes the infos field, not an argument, so subclasses must set it before calling.
			adsMogoNativeCoreListener.onResult(success, ads, infos);
		}
	}

	protected void sendOnAttachAdView(AdsCount count) {
		if (adsMogoNativeCoreListener != null) {
			adsMogoNativeCoreListener.onAttachAdView(count);
		}
	}

	protected void sendonClickAd(AdsCount count) {
		if (adsMogoNativeCoreListener != null) {
			adsMogoNativeCoreListener.onClickAd(count);
		}
	}
}
