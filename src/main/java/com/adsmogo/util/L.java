package com.adsmogo.util;

import android.util.Log;

/**
 * The SDK's logger: writes through Android's log.
 */
public class L {

	/**
	 * Tag and message go straight to android.util.Log, with no level filtering here.
	 */
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
