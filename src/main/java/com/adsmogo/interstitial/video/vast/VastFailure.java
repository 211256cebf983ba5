/*
 * Wraps the VastError that VastListener.onFailure receives.
 */
package com.adsmogo.interstitial.video.vast;

import android.content.Context;

public final class VastFailure {

	private VastError error;

	public VastFailure(Context context, VastError error) {
		this.error = error;
	}

	public VastError getError() {
		return error;
	}
}
