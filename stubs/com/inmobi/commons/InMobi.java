// Stand-in for the InMobi ad SDK's entry point: no network, nothing to set up.
package com.inmobi.commons;

import android.app.Activity;

public final class InMobi {

	/**
	 * Does nothing, unlike the real SDK.
	 */
	public static void initialize(Activity activity, String appId) {
	}
}
