/*
 * Sends one GET to a tracking URL on AsyncTask's background thread and hands the outcome to a
 * PingCallback on the main thread. setCallback must be called before the task runs, because
 * onPostExecute calls the callback with no null check.
 */
package com.adsmogo.interstitial.video.vast;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs a tracking URL off the main thread and tells its callback whether that worked.
 */
final class UrlPingTask extends AsyncTask<Integer, Void, Boolean> {

	private String url;
	private PingCallback callback;

	UrlPingTask(String url) {
		this.url = url;
	}

	void setCallback(PingCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(Integer... args) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setReadTimeout(60000);
			conn.setConnectTimeout(60000);
			// getResponseCode sends the request. A status below 400, such as 204, counts as
			// reached; 404 does not. A malformed URL or a failed connection is caught below and
			// also gives false.
			int status = conn.getResponseCode();
			conn.disconnect();
			return status < 400;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		callback.onPing(ok);
	}
}
