package com.adsmogo.interstitial.video.vast;

import android.content.Context;

public final class VastFailure {

	private Context context;
	private VastError error;

	public VastFailure(Context context, VastError error) {
		this.context = context;
		this.error = error;
	}

	public VastError getError() {
		return error;
	}
}
