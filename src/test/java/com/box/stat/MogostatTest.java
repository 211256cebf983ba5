/*
 * Exercises mogostat's static helpers on a Robolectric activity: the delayed banner, the delayed
 * interstitial and its close control, showing on return from the background, cancel and remove.
 * InitInterstitial runs before each test.
 */
package com.box.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adsmogo.adview.AdsMogoLayout;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MogostatTest {

	private Activity activity;
	private ViewGroup content;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// addContentView adds views under this container, so its children are the ads on screen.
		content = activity.findViewById(android.R.id.content);
		mogostat.InitInterstitial(activity);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * isShown is true only while showBt and all its ancestors are visible and attached to a
	 * window.
	 */
	private static boolean interstitialShown() {
		return mogostat.showBt.isShown();
	}

	@Test
	public void theBannerIsAddedAtTheTopCentre20SecondsLater() {
		mogostat.showBanner(activity);
		// Nothing at 19999 ms and the banner at 20000 ms pins the delay to exactly 20 s.
		idle(19999);
		assertEquals(0, content.getChildCount());
		idle(1);
		AdsMogoLayout banner = (AdsMogoLayout) content.getChildAt(0);
		assertTrue(banner.isShown());
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP,
				((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		// Two resumes still leave one banner, and it is a new one replacing the first.
		mogostat.resumeBanner(activity);
		mogostat.resumeBanner(activity);
		assertEquals(1, content.getChildCount());
		assertTrue(content.getChildAt(0) != banner);
	}

	@Test
	public void theInterstitialShows3SecondsLaterAndItsCloseControlClosesIt() {
		mogostat.showInsterstitial();
		idle(2999);
		assertFalse(interstitialShown());
		idle(1);
		assertTrue(interstitialShown());
		// performClick returns true only if a click listener ran, so the close control must have
		// one.
		assertTrue(mogostat.showBt.performClick());
		assertFalse(interstitialShown());
	}

	@Test
	public void aResumeFromTheBackgroundShowsTheInterstitialOnce() {
		// Called while the process list is still the default, this call leaves the flag false.
		mogostat.isRunningBackground(activity);
		assertFalse(mogostat.isRunningBackground);
		RunningAppProcessInfo info = new RunningAppProcessInfo(activity.getPackageName(), 1, null);
		// A cached process counts as not in the foreground, as the next assertion checks.
		info.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(List.of(info));
		assertFalse(mogostat.isAppOnForeground(activity));
		mogostat.isRunningBackground(activity);
		mogostat.resumeShowInsterstitial(activity);
		idle(3000);
		assertTrue(interstitialShown());
		mogostat.showBt.performClick();
		// A second resume after closing must not show it again, because the show happens once per
		// return from the background.
		mogostat.resumeShowInsterstitial(activity);
		idle(3000);
		assertFalse(interstitialShown());
	}

	@Test
	public void cancelShowHidesAndRemoveInterstitialStopsShowing() {
		mogostat.showInsterstitial();
		idle(3000);
		mogostat.cancelShow();
		assertFalse(interstitialShown());
		mogostat.showInsterstitial();
		// Removing before the 3 s delay runs out must stop the pending show and clear the
		// manager's default interstitial.
		mogostat.removeInterstitial();
		idle(3000);
		assertFalse(interstitialShown());
		assertNull(com.adsmogo.interstitial.AdsMogoInterstitialManager.shareInstance().defaultInterstitial());
	}
}
