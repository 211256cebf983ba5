/*
 * Loads a VAST ad on a background thread and reports the outcome to every listener registered on
 * the owning VastLoader. parseVast parses the given URL, follows a wrapper through the loader's
 * fetchVast, and returns either a VastSuccess or the caught exception. onPostExecute turns that
 * object into success or failure callbacks on the main thread. The loader's errorUrl field is
 * written during the background work and read afterwards to ping it on failure.
 */
package com.adsmogo.interstitial.video.vast;

import android.os.AsyncTask;

import com.adsmogo.util.L;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

final class VastLoadTask extends AsyncTask {

	private VastLoader owner;
	private String url;

	VastLoadTask(VastLoader loader, String url) {
		owner = loader;
		this.url = url;
	}
	
	/**
	 * Returns a VastSuccess holding the ad, the caught exception, or null when parsing or the
	 * wrapper chain yielded no ad. It never throws, so onPostExecute can branch purely on the
	 * result's type.
	 */
	private Object parseVast() {
		Object result = null;
		try {
			String url = this.url;
			L.d("AdsMOGO SDK", "开始加载Vast....");
			VastParser parser = new VastParser();
			VastAd vastad = parser.parse(this.url, null);
			// Stored on the owner so onPostExecute can ping it when loading fails; fetchVast may
			// later replace it with a deeper layer's value.
			this.owner.errorUrl = parser.getErrorUrl();
			if (vastad != null) {
				VastAd inlineAd;
				if (vastad.isInvalidWrapper()) {
					throw new XmlPullParserException(
							"Not a valid wrapper response.");
				}
				if (vastad.isWrapper()) {
					// Whole seconds since the epoch, e.g. 123456789 ms gives "123456", substituted
					// for both spellings of the timestamp macro.
					String timestamp = String.format("%d",
							System.currentTimeMillis() / 1000);
					url = vastad.getWrapperUrl()
							.replace("[timestamp]", timestamp)
							.replace("[TIMESTAMP]", timestamp);
					// The top-level wrapper is passed in so fetchVast counts it toward the
					// MAX_WRAPPERS depth limit.
					inlineAd = owner.fetchVast(url, vastad);
				} else {
					inlineAd = vastad;
				}
				if (inlineAd != null && !inlineAd.hasValidMediaUrl()) {
					throw new XmlPullParserException(
							"No valid Media URL present");
				}

				vastad = inlineAd;
			}
			if (vastad != null) {
				// The success payload is a map whose "videoAds" key holds a one-element list with
				// the resolved inline ad.
				HashMap videoAds = new HashMap();
				List videoList = new ArrayList();
				videoList.add(vastad);
				videoAds.put("videoAds", videoList);
				result = new VastSuccess(videoAds);
				L.d("AdsMOGO SDK", "加载Vast成功....");
				return result;
			}
		} catch (IOException ex) {
			result = ex;
			L.e("AdsMOGO SDK", "加载Vast失败....");
		} catch (XmlPullParserException ex) {
			result = ex;
			L.e("AdsMOGO SDK", "加载Vast失败....");
		} catch (Exception ex) {
			result = ex;
			L.e("AdsMOGO SDK", "加载Vast失败....");
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return parseVast();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The instanceof checks go from specific to general because XmlPullParserException and
		// IOException are both Exception subclasses and would otherwise be caught by the generic
		// branch.
		VastError vasterror = null;
		if (result instanceof VastSuccess) {
			VastSuccess success = (VastSuccess) result;
			Iterator<VastListener> successIterator = owner.listeners.iterator();
			while (successIterator.hasNext()) {
				successIterator.next().onSuccess(success);
			}
			return;
		}
		// Null means no ad was produced and nothing was thrown; the error then carries the owner's
		// errorUrl as its third argument instead of a message.
		if (result == null) {
			vasterror = new VastError(ErrorCategory.LOAD,
					ErrorCode.UNEXPECTED_LOADING_ERROR, this.owner.errorUrl);
		} else if (result instanceof XmlPullParserException) {
			((XmlPullParserException) result).printStackTrace();
			String errmsg = ((XmlPullParserException) result).getMessage();
			if (errmsg == null) {
				errmsg = ((XmlPullParserException) result).toString();
			}
			vasterror = new VastError(ErrorCategory.LOAD,
					ErrorCode.UNEXPECTED_LOADING_ERROR, errmsg);
		} else if (result instanceof IOException) {
			((IOException) result).printStackTrace();
			String errmsg = ((IOException) result).getMessage();
			if (errmsg == null) {
				errmsg = ((IOException) result).toString();
			}
			// Any I/O failure is reported with the timeout code, whatever its actual cause.
			vasterror = new VastError(ErrorCategory.LOAD,
					ErrorCode.VAST_LOAD_TIMEOUT,
					errmsg);
		} else if (result instanceof Exception) {
			((Exception) result).printStackTrace();
			vasterror = new VastError(ErrorCategory.LOAD,
					ErrorCode.UNKNOWN_ERROR,
					"Unknown error occurred.");
		}
		// Any result that is neither null nor an Exception ends here without notifying listeners.
		if (vasterror == null)
			return;

		// 加载失败时请求错误地址
		UrlPingTask pingTask = new UrlPingTask(
				this.owner.errorUrl);

		// The ping runs as its own task; listeners below are notified without waiting for it.
		pingTask.setCallback(new PingCallback(this.owner, this.owner.errorUrl));
		pingTask.execute();
		VastFailure failure = new VastFailure(this.owner.context, vasterror);
		Iterator<VastListener> failIterator = this.owner.listeners.iterator();
		while (failIterator.hasNext()) {
			failIterator.next().onFailure(failure);
		}
	}

}
