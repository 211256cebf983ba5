/*
 * Callbacks through which a VAST load reports success or failure.
 */
package com.adsmogo.interstitial.video.vast;

public interface VastListener {

	void onSuccess(VastSuccess success);

	void onFailure(VastFailure failure);
}
