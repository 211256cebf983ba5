/*
 * Codes that tell VAST load failures apart, read through VastError.getCode.
 */
package com.adsmogo.interstitial.video.vast;

public enum ErrorCode {
	UNEXPECTED_LOADING_ERROR, VAST_LOAD_TIMEOUT, UNKNOWN_ERROR
}
