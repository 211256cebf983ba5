/*
 * Holds the code and message of a failed VAST load for listeners to read.
 */
package com.adsmogo.interstitial.video.vast;

public final class VastError {

	private ErrorCode code;
	private String message;

	public VastError(ErrorCategory category, ErrorCode code, String message) {
		this.code = code;
		this.message = message;
	}

	public ErrorCode getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
