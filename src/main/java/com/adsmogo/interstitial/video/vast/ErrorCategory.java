/*
 * Kinds of VAST error; LOAD is the only one defined.
 */
package com.adsmogo.interstitial.video.vast;

public enum ErrorCategory {
	LOAD
}
