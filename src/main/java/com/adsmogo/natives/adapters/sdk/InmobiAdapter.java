/*
 * Adapts InMobi native ads to the AdsMogo native ad interface. handle initializes InMobi with the
 * ration key and starts an asynchronous load. Its InmobiListener callback maps the returned JSON
 * into one AdsMogoNativeAdInfo and reports success or failure through sendResult. The keys read
 * from InMobi's content come from the inbis JSON in the config data's extra section. Each ad info
 * carries an AdapterListener that forwards attach and click to the IMNative and reports impression
 * and click counts through the outer adapter.
 */
package com.adsmogo.natives.adapters.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.adsmogo.natives.AdsMogoNativeAdInfo;
import com.adsmogo.natives.adapters.AdsMogoNativeAdapter;
import com.adsmogo.natives.adapters.AdsMogoNativeAdapterCountListeneParent;
import com.adsmogo.natives.adapters.AdsMogoNativeAdapterListener;
import com.adsmogo.natives.config.AdsMogoNativeConfigData;
import com.adsmogo.natives.model.Ration;
import com.adsmogo.natives.statistics.AdsCount;
import com.adsmogo.natives.util.L;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMNative;
import com.inmobi.monetization.IMNativeListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Inmobi适配器实现
 */
public class InmobiAdapter extends AdsMogoNativeAdapter {
	/**
	 * 本地广告对象
	 */
	public IMNative nativeAd;

	public InmobiAdapter(Ration ration, Activity activity) {
		super(ration, activity);
	}

	/**
	 * 初始化接口和调用接口
	 */
	@Override
	public void handle(int RequestForAdResult) {
	        ads.setAdn(RequestForAdResult);
		// The activity is held weakly; if it has been collected, the request is dropped without
		// sending any result.
		activity = weakReference.get();
		if (activity == null) {
			L.e("AdsMOGO SDK", "activity is null!");
			return;
		} else {
			try {
				startTimer();
				// 初始化
				InMobi.initialize(activity, getRation().key);
				nativeAd = new IMNative(new InmobiListener(getAdsMogoNativeConfigData()));
				// 调用接口
				nativeAd.loadAd();
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "inmobi fail error:" + e.getMessage());
				// Any exception from initialization or loadAd becomes a failed result instead of
				// propagating to the caller.
				ads.setAdr(0);
				sendResult(false, ads);
			}
		}
	}

	/**
	 * 请求超时
	 */
	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "inmobi requestTimeOut");
	        ads.setAdr(0);
		// A timeout is reported the same way as an SDK error, as a failed result.
		sendResult(false, ads);
	}

	/**
	 * 请求结束释放资源
	 */
	@Override
	public void finish() {
		// Dropping the core listener detaches the adapter from its caller; the nativeAd reference
		// is left for clearCache to release.
		adsMogoNativeCoreListener = null;
		L.d("AdsMOGO SDK", "inmobi finished");

	}

	/**
	 * inmobi广告平台不做缓存机制 直接清除
	 */
	@Override
	public void clearCache() {
		if (nativeAd != null) {
			nativeAd = null;
		}
		// Only the IMNative reference is released here; the rest of the cleanup is left to the
		// parent class.
		super.clearCache();
	}

	/**
	 * 本地广告listener 获取广告之后用
	 */
	private class InmobiListener implements IMNativeListener {

		AdsMogoNativeConfigData configData;

		public InmobiListener(AdsMogoNativeConfigData tempConfigData) {
			configData = tempConfigData;
		}

		@Override
		public void onNativeRequestSucceeded(IMNative ad) {
			// 初始化广告集合
			infos = new ArrayList<AdsMogoNativeAdInfo>();
			// Each success replaces infos with a new list holding exactly one ad, so entries from
			// an earlier request are not carried over.
			adsMogoNativeAdInfo = new AdsMogoNativeAdInfo();
			HashMap<String, Object> contentTemp = new HashMap<String, Object>();
			String icon_url = "";
			String icon_width = "";
			String icon_height = "";
			String image_url = "";
			String image_width = "";
			String image_height = "";
			// Every field defaults to "" except the landing URL, which stays null if it cannot be
			// read.
			String landingURL = null;
			String title = "";
			String description = "";
			String rating = "";
			try {
				// Counting record built once per ad and handed to AdapterListener, so impression
				// and click reports carry this ration's nid and type.
				AdsCount ads_ImpAndClk = new AdsCount();
				ads_ImpAndClk.setAppid(getAppID());
				ads_ImpAndClk.setNid(getRation().nid);
				ads_ImpAndClk.setType(getRation().type);
				ads_ImpAndClk.setNwid(getRation().type);
				ads_ImpAndClk.setAdsize("80");
				ads_ImpAndClk.setAdid("");
				
				// If the content or the inbis mapping is not valid JSON, the outer catch reports
				// the whole request as failed.
				JSONObject inMobiJSon = new JSONObject(ad.getContent());

				// inbis maps each logical field to the key used in InMobi's content. For example,
				// with inbis {"title":"t"} and content {"t":"Hi"}, the title becomes "Hi".
				JSONObject inbisJson = new JSONObject(
						configData.getExtra().inbis);

				// 获取图标
				try {
					// Each field is read in its own try, so a missing key only logs and leaves
					// that field at its default while the other fields still load.
					JSONObject iconobject = inMobiJSon.getJSONObject(inbisJson
							.getString("icon"));
					icon_url = iconobject.getString("url");
					icon_width = iconobject.getString("width");
					icon_height = iconobject.getString("height");
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "inmobi parse icon error:"
							+ e.getMessage());
				}

				// 获取大图
				try {
					JSONObject screenshotsobject = inMobiJSon
							.getJSONObject(inbisJson.getString("screenshots"));
					image_url = screenshotsobject.getString("url");
					image_width = screenshotsobject.getString("width");
					image_height = screenshotsobject.getString("height");
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "inmobi parse screenshots error:"
							+ e.getMessage());
				}

				// 获取标题
				try {
					title = inMobiJSon.getString(inbisJson.getString("title"));
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "inmobi parse title error:"
							+ e.getMessage());
				}

				// 获取描述
				try {
					description = inMobiJSon.getString(inbisJson
							.getString("description"));
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "inmobi parse description error:"
							+ e.getMessage());
				}

				// 获取落地页url
				try {
					landingURL = inMobiJSon.getString(inbisJson
							.getString("url"));
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "inmobi parse url error:"
							+ e.getMessage());
				}

				// 获取行为
				try {
					inMobiJSon.getString(inbisJson.getString("action"));
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "inmobi parse action error:"
							+ e.getMessage());
				}

				// 获取评分
				try {
					rating = inMobiJSon.getString(inbisJson.getString("rating"));
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "inmobi parse rating error:"
							+ e.getMessage());
				}

				// 将数据塞入集合中
				contentTemp.put("title", title);
				contentTemp.put("description", description);
				contentTemp.put("link", landingURL);
				contentTemp.put("latype", "10");
				contentTemp.put("rating", rating);
				contentTemp.put("icon_url", icon_url);
				contentTemp.put("icon_width", icon_width);
				contentTemp.put("icon_height", icon_height);
				contentTemp.put("image_url", image_url);
				contentTemp.put("image_width", image_width);
				contentTemp.put("image_height", image_height);
				contentTemp.put("ration_name", "inmobi");

				adsMogoNativeAdInfo.setContent(contentTemp);
				// 绑定listener 处理展示和点击
				adsMogoNativeAdInfo
						.setAdsMogoNativeAdapterListener(new AdapterListener(ad, ads_ImpAndClk));
				infos.add(adsMogoNativeAdInfo);
				// adr records the outcome before the result is sent: 1 on this success path, 0 on
				// every failure path.
				ads.setAdr(1);
				sendResult(true, ads);
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "inmobi fail error:" + e.getMessage());
				ads.setAdr(0);
				sendResult(false, ads);
			}

		}

		@Override
		public void onNativeRequestFailed(IMErrorCode errorCode) {
			L.e("AdsMOGO SDK", "inmobi request fail ,errorCode is" + errorCode);
			ads.setAdr(0);
			sendResult(false, ads);
		}
	}

	/**
	 * inMobi平台对广告的一些简单处理
	 */
	private class AdapterListener extends
			AdsMogoNativeAdapterCountListeneParent implements
			AdsMogoNativeAdapterListener {

		private IMNative adinfo;
		private AdsCount adsCount;

		public AdapterListener(IMNative adinfo, AdsCount adsCount) {
			this.adinfo = adinfo;
			this.adsCount = adsCount;
		}

		@Override
		public void onAttachAdView(ViewGroup parentView) {
			adinfo.attachToView(parentView);
			// The view is attached to the SDK on every call, but the impression is counted only
			// while isSendShow is set. Clearing the flag makes repeated attaches of this ad report
			// once.
			if (isSendShow) {
				InmobiAdapter.this.sendOnAttachAdView(adsCount);
				isSendShow = false;
			} else {
				L.d("AdsMOGO SDK", "Do not send OnAttachAdView");
			}
		}

		@Override
		public void onClickAd() {
			adinfo.handleClick(null);
			// Clicks follow the same once-only rule: handleClick runs on every call, but the click
			// is counted only while isSendClick is set.
			if (isSendClick) {
				InmobiAdapter.this.sendonClickAd(adsCount);

				isSendClick = false;
			} else {
				L.d("AdsMOGO SDK", "Do not send onClickAd");
			}
		}
	}
}
