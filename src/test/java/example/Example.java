/*
 * Plays three hosts in turn on one Robolectric activity and prints what each sees. The game part
 * advances the main-looper clock and lists the ads on screen after each step. The core part runs
 * the InMobi adapter once on the content file. Each VAST URL is then loaded and its outcome
 * printed. The system properties content and vast must be set; without vast, split throws
 * NullPointerException.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.interstitial.video.vast.VastAd;
import com.adsmogo.interstitial.video.vast.VastFailure;
import com.adsmogo.interstitial.video.vast.VastListener;
import com.adsmogo.interstitial.video.vast.VastLoader;
import com.adsmogo.interstitial.video.vast.VastSuccess;
import com.adsmogo.natives.AdsMogoNativeAdInfo;
import com.adsmogo.natives.AdsMogoNativeCoreListener;
import com.adsmogo.natives.adapters.AdsMogoNativeAdapterListener;
import com.adsmogo.natives.adapters.sdk.InmobiAdapter;
import com.adsmogo.natives.config.AdsMogoNativeConfigData;
import com.adsmogo.natives.model.Ration;
import com.adsmogo.natives.statistics.AdsCount;
import com.box.stat.mogostat;
import com.inmobi.monetization.IMNative;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The hosts' part, run by the README's start command: a game calling mogostat, a mediation core
 * running the InMobi adapter on -Dcontent, and a video player loading each URL of -Dvast.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	private Activity game;
	private List<AdsMogoNativeAdInfo> ads;
	private String vastResult;

	@Test
	public void run() throws Exception {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		playGame();
		playCore();
		// Split on commas without trimming, so "a, b" loads " b" with a leading space.
		for (String url : System.getProperty("vast").split(",")) {
			playVideo(url);
		}
	}

	/**
	 * Advances the main-looper clock by ms, running tasks that come due, then describes each
	 * content child. For example, a banner with top-centre gravity prints "[banner at top
	 * centre]". The cast holds because the content FrameLayout converts each added child's params
	 * to its own type.
	 */
	private void idle(long ms, String when) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		ViewGroup content = game.findViewById(android.R.id.content);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < content.getChildCount(); i++) {
			View view = content.getChildAt(i);
			int gravity = ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
			shown.append(view instanceof AdsMogoLayout ? " [banner" : " [interstitial")
					.append(gravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL) ? " at top centre]" : " over all]");
		}
		System.out.println("game: " + when + ": shows" + shown);
	}

	/**
	 * Replaces the shadow ActivityManager's process list with a single entry for this package, so
	 * mogostat's next check sees the app in that state.
	 */
	private void setImportance(int importance) {
		RunningAppProcessInfo info = new RunningAppProcessInfo(game.getPackageName(), 1, null);
		info.importance = importance;
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(info));
	}

	private void playGame() {
		mogostat.InitInterstitial(game);
		mogostat.showBanner(game);
		// 20000 ms is the banner delay that MogostatTest pins down.
		idle(20000, "20 s after showBanner");
		// The background flag must be set while the app is cached, and the app must be foreground
		// again before resumeShowInsterstitial.
		setImportance(RunningAppProcessInfo.IMPORTANCE_CACHED);
		mogostat.isRunningBackground(game);
		System.out.println("game: in the background, flag " + mogostat.isRunningBackground);
		setImportance(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		mogostat.resumeShowInsterstitial(game);
		mogostat.resumeBanner(game);
		// 3000 ms is the interstitial's delay.
		idle(3000, "3 s after coming back");
		mogostat.showBt.performClick();
		// A zero idle runs only tasks already due and prints the screen.
		idle(0, "after the close control's click");
		mogostat.showInsterstitial();
		idle(3000, "3 s after showInsterstitial");
		mogostat.cancelShow();
		idle(0, "after cancelShow");
		mogostat.showInsterstitial();
		mogostat.removeInterstitial();
		// Removing before the delay ends should leave no interstitial on screen.
		idle(3000, "3 s after showInsterstitial then removeInterstitial");
	}

	private void playCore() throws Exception {
		Ration ration = new Ration();
		ration.key = "inmobi-key";
		ration.nid = "nid-7";
		ration.type = 3;
		InmobiAdapter adapter = new InmobiAdapter(ration, game);
		// Maps content fields to the keys of the file given by -Dcontent.
		adapter.setAdsMogoNativeConfigData(new AdsMogoNativeConfigData("app-1",
				"{\"title\":\"title\",\"description\":\"description\",\"url\":\"landingURL\",\"icon\":\"icon\","
						+ "\"screenshots\":\"screenshots\",\"rating\":\"rating\",\"action\":\"cta\"}"));
		adapter.setAdsMogoNativeCoreListener(new AdsMogoNativeCoreListener() {
			@Override
			public void onResult(boolean success, AdsCount count, List<AdsMogoNativeAdInfo> infos) {
				// A failed result comes with a null list, so only success and adr are printed.
				System.out.println("core: result " + success + ", adr " + count.getAdr()
						+ (infos == null ? "" : ", ad " + infos.get(0).getContent()));
				ads = infos;
			}

			@Override
			public void onAttachAdView(AdsCount count) {
				System.out.println("core: impression of " + count.getNid());
			}

			@Override
			public void onClickAd(AdsCount count) {
				System.out.println("core: click on " + count.getNid());
			}
		});
		// The file is read as UTF-8 and served to the adapter's next request.
		IMNative.serve(new String(Files.readAllBytes(Paths.get(System.getProperty("content"))), "UTF-8"));
		adapter.handle(1);
		// The attach and click calls run only when the result delivered a list. Each is made twice
		// to show the core hearing each event once.
		if (ads != null) {
			AdsMogoNativeAdapterListener shown = ads.get(0).getAdsMogoNativeAdapterListener();
			FrameLayout slot = new FrameLayout(game);
			shown.onAttachAdView(slot);
			shown.onAttachAdView(slot);
			shown.onClickAd();
			shown.onClickAd();
		}
		adapter.finish();
	}

	private void playVideo(String url) throws InterruptedException {
		// Reset so the wait below stops only on this URL's result; if none arrives within 1000
		// rounds, null is printed.
		vastResult = null;
		VastLoader loader = new VastLoader(game);
		loader.addListener(new VastListener() {
			@Override
			public void onSuccess(VastSuccess success) {
				// Prints the first ad's media URL, which is null when none is usable.
				vastResult = "media " + ((VastAd) success.getVideoAds().get(0)).getMediaUrl();
			}

			@Override
			public void onFailure(VastFailure failure) {
				vastResult = failure.getError().getCode() + " " + failure.getError().getMessage();
			}
		});
		loader.load(url);
		for (int i = 0; i < 1000 && vastResult == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		System.out.println("video: " + url + " -> " + vastResult);
	}
}
