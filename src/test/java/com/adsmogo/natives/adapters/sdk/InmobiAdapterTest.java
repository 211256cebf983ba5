package com.adsmogo.natives.adapters.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.adsmogo.natives.AdsMogoNativeAdInfo;
import com.adsmogo.natives.AdsMogoNativeCoreListener;
import com.adsmogo.natives.adapters.AdsMogoNativeAdapter;
import com.adsmogo.natives.adapters.AdsMogoNativeAdapterListener;
import com.adsmogo.natives.config.AdsMogoNativeConfigData;
import com.adsmogo.natives.model.Ration;
import com.adsmogo.natives.statistics.AdsCount;
import com.inmobi.monetization.IMNative;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Drives InmobiAdapter against IMNative serving fixed JSON. Each core-listener call is recorded as
 * a string in heard, and the last reported list is kept in infos, so the tests compare the exact
 * sequence of reports.
 */
@RunWith(RobolectricTestRunner.class)
public class InmobiAdapterTest {

	private Activity activity;
	private InmobiAdapter adapter;
	private List<String> heard = new ArrayList<String>();
	private List<AdsMogoNativeAdInfo> infos;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Ration ration = new Ration();
		ration.key = "key";
		ration.nid = "n1";
		ration.type = 3;
		adapter = new InmobiAdapter(ration, activity);
		// inbis maps content fields to keys of the served JSON. For example, title reads "t", url
		// reads "u" and screenshots reads "s"; "a" is absent from the served JSON.
		adapter.setAdsMogoNativeConfigData(new AdsMogoNativeConfigData("app",
				"{\"title\":\"t\",\"description\":\"d\",\"url\":\"u\",\"icon\":\"i\","
						+ "\"screenshots\":\"s\",\"rating\":\"r\",\"action\":\"a\"}"));
		adapter.setAdsMogoNativeCoreListener(new AdsMogoNativeCoreListener() {
			@Override
			public void onResult(boolean success, AdsCount ads, List<AdsMogoNativeAdInfo> list) {
				heard.add(success + " adr " + ads.getAdr());
				infos = list;
			}

			@Override
			public void onAttachAdView(AdsCount count) {
				heard.add("show " + count.getNid());
			}

			@Override
			public void onClickAd(AdsCount count) {
				heard.add("click " + count.getNid());
			}
		});
		// Sets what the adapter's next request gets; some tests replace it before calling handle.
		IMNative.serve("{\"t\":\"Title\",\"d\":\"Text\",\"u\":\"http://land.test\",\"r\":\"4.5\","
				+ "\"i\":{\"url\":\"http://i.test/i.png\",\"width\":\"50\",\"height\":\"50\"},"
				+ "\"s\":{\"url\":\"http://i.test/s.png\",\"width\":\"320\",\"height\":\"200\"}}");
	}

	/**
	 * Runs whatever is due within TIMEOUT ms, so a timeout still pending after a result would show
	 * up as an extra report.
	 */
	private void idlePastTimeout() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdsMogoNativeAdapter.TIMEOUT));
	}

	@Test
	public void mapsTheContentIntoOneAdAndReportsSuccess() {
		adapter.handle(1);
		idlePastTimeout();
		// Only one report, so no timeout followed the success.
		assertEquals(List.of("true adr 1"), heard);
		assertEquals(1, infos.size());
		Map<String, Object> content = infos.get(0).getContent();
		assertEquals("Title", content.get("title"));
		assertEquals("Text", content.get("description"));
		// Renaming shown by example: "u" becomes link, the "i" object's url becomes icon_url, and
		// the "s" object's height becomes image_height.
		assertEquals("http://land.test", content.get("link"));
		assertEquals("4.5", content.get("rating"));
		assertEquals("http://i.test/i.png", content.get("icon_url"));
		assertEquals("200", content.get("image_height"));
	}

	@Test
	public void noFillUnreadableContentAndTimeoutReportFailure() {
		IMNative.serve(null);
		adapter.handle(1);
		IMNative.serve("not json");
		adapter.handle(1);
		adapter.startTimer();
		idlePastTimeout();
		// Expected order: no fill, then unparsable JSON, then the timer that fires with no result
		// sent. Each reports failure with adr 0.
		assertEquals(List.of("false adr 0", "false adr 0", "false adr 0"), heard);
	}

	@Test
	public void impressionAndClickAreReportedOnce() {
		adapter.handle(1);
		AdsMogoNativeAdapterListener listener = infos.get(0).getAdsMogoNativeAdapterListener();
		FrameLayout view = new FrameLayout(activity);
		listener.onAttachAdView(view);
		listener.onAttachAdView(view);
		listener.onClickAd();
		listener.onClickAd();
		// Two attaches and two clicks yield one show and one click, each reported with the
		// ration's nid "n1".
		assertEquals(List.of("true adr 1", "show n1", "click n1"), heard);
	}

	@Test
	public void finishSilencesReportsAndClearCacheDropsTheAd() {
		adapter.handle(1);
		adapter.finish();
		// A click after finish must reach the core listener no more.
		infos.get(0).getAdsMogoNativeAdapterListener().onClickAd();
		adapter.clearCache();
		assertEquals(List.of("true adr 1"), heard);
		assertNull(adapter.nativeAd);
	}
}
