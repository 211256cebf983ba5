/*
 * Shows AdsMogo banner and interstitial ads in an Android activity, keeping all state in static
 * fields. initBanner and resumeBanner each build a new banner layout and pin it top-center,
 * stopping the earlier one first. InitInterstitial registers the default interstitial and a shared
 * listener, and the show, cancel and remove methods then act on it through the manager.
 * isRunningBackground(Context) raises a flag when the app has left the foreground, and
 * resumeShowInsterstitial uses that flag to show one interstitial on return.
 */
package com.box.stat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout.LayoutParams;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.interstitial.AdsMogoInterstitial;
import com.adsmogo.interstitial.AdsMogoInterstitialListener;
import com.adsmogo.interstitial.AdsMogoInterstitialManager;

import java.util.List;

public class mogostat {

	private static AdsMogoLayout adview;
	/**
	 * Set only by isRunningBackground(Context), and cleared by InitInterstitial and
	 * resumeShowInsterstitial.
	 */
	public static boolean isRunningBackground;
	private static String mogoID = "YOUR_MOGO_APP_KEY";

	/**
	 * 判断程序是否在前台运行
	 */
	public static boolean isAppOnForeground(Context mContext) {
		// Returns a list of application processes that are running on the
		// device
		boolean isAppOnForeground = false;

		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = mContext.getPackageName();

		// A process counts only if its name equals the package name exactly and its importance is
		// IMPORTANCE_FOREGROUND, so a matching process at any other importance still yields false.
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// With no process list the method reports false, the same as background.
		if (appProcesses == null) {
			return isAppOnForeground;
		}
		for (RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isAppOnForeground = true;
				break;
			}
		}

		return isAppOnForeground;
	}

	public static void showBanner(final Activity mainActivity) {
		// Adds the banner 20000 ms (20 seconds) later on the calling thread's Looper, unless the
		// activity has been destroyed by then.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!mainActivity.isDestroyed())
					mogostat.initBanner(mainActivity);
			}
		}, 20000);

	}

	public static void isRunningBackground(Context mContext) {
		// A foreground result leaves the flag as it was, so an earlier true survives until it is
		// consumed.
		if (!isAppOnForeground(mContext)) {
			isRunningBackground = true;
		}
	}

	public static void resumeShowInsterstitial(Activity mainActivity) {
		if (isRunningBackground) {
			showInsterstitial();
			// The flag is cleared at once, while the ad appears 3000 ms later, so repeated resumes
			// within that gap schedule only one show.
			isRunningBackground = false;
		}
	}

	public static void initBanner(Activity mainActivity) { // 初始化banner
		// The old banner's thread is stopped before the static reference is replaced by the new
		// layout.
		if (adview != null) {
			adview.clearThread();
		}
		adview = new AdsMogoLayout(mainActivity, mogoID);
		LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p.topMargin = 0;
		// The layout is wrap-content and centered at the top, and addContentView places it over
		// the activity's existing content.
		p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		mainActivity.addContentView(adview, p); // 将Banner添加的布局中
	}

	/**
	 * Stops the previous banner's thread and removes its view before replacing it.
	 */
	public static void resumeBanner(Activity mainActivity) { // 从后台返回重新加载banner
		if (adview != null) {
			adview.clearThread();
			AdsMogoLayout.clear();
			if (adview.getParent() != null)
				((ViewGroup) adview.getParent()).removeView(adview);
		}
		adview = new AdsMogoLayout(mainActivity, mogoID);
		LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p.topMargin = 0;
		p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		mainActivity.addContentView(adview, p);
	}

	AdsMogoInterstitial interstitial;
	public static Button showBt;

	public static void InitInterstitial(final Activity mainActivity) {
		isRunningBackground = false;
		// showBt is what onInterstitialGetView returns, so the listener hands back null until this
		// method has run.
		showBt = new Button(mainActivity);
		AdsMogoInterstitialManager.setDefaultInitAppKey(mogoID);
		AdsMogoInterstitialManager.setInitActivity(mainActivity);
		AdsMogoInterstitialManager.shareInstance().initDefaultInterstitial();
		AdsMogoInterstitialManager.shareInstance().defaultInterstitial()
				.setAdsMogoInterstitialListener(adsMogoInterstitialListener);

	}

	public static void showInsterstitial() {
		// The Handler posts to the calling thread's Looper, and whether an interstitial exists is
		// checked when the delay ends, not when it is scheduled.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (AdsMogoInterstitialManager.shareInstance()
						.containDefaultInterstitia()) {
					AdsMogoInterstitialManager.shareInstance()
							.defaultInterstitial().interstitialShow(true);
				}
			}
		}, 3000);

	}

	public static void cancelShow() {
		if (AdsMogoInterstitialManager.shareInstance()
				.containDefaultInterstitia()) {
			AdsMogoInterstitialManager.shareInstance().defaultInterstitial()
					.interstitialCancel();
		}
	}

	/**
	 * Drops the default interstitial, then also stops the banner thread and clears the layout's
	 * shared state, so banners go quiet too.
	 */
	public static void removeInterstitial() {
		AdsMogoInterstitialManager.shareInstance()
				.removeDefaultInterstitialInstance();
		if (adview != null) {
			adview.clearThread();
		}
		AdsMogoLayout.clear();

	}

	static AdsMogoInterstitialListener adsMogoInterstitialListener = new AdsMogoInterstitialListener() {

		/**
		 * 关闭广告时调用。
		 */
		@Override
		public void onInterstitialCloseAd(boolean arg0) {
		}

		/** 点击插屏广告触发 */
		@Override
		public void onInterstitialClickAd(String arg0) {
		}

		/** 初始化完成 */
		@Override
		public void onInitFinish() {
		}

		@Override
		public Class getCustomEvemtPlatformAdapterClass(
				AdsMogoCustomEventPlatformEnum arg0) {
			return null;
		}

		@Override
		public boolean onInterstitialStaleDated(String arg0) {
			return false;
		}

		@Override
		public View onInterstitialGetView() {

			return showBt;
		}

		/** 显示插屏广告时触发 */
		@Override
		public void onShowInterstitialScreen(String arg0) {
		}

		@Override
		public boolean onInterstitialClickCloseButton() {
			// The ad is closed only if a default interstitial is still registered, and false is
			// returned in either case.
			if (AdsMogoInterstitialManager.shareInstance()
					.defaultInterstitial() != null) {
				AdsMogoInterstitialManager.shareInstance()
						.defaultInterstitial().closeAdsMogoInterstitial();
			}
			return false;
		}

		@Override
		public void onVideoReward(String arg0, double arg1) {
		}

		@Override
		public void onInterstitialRealClickAd(String arg0) {
		}

	};

}
