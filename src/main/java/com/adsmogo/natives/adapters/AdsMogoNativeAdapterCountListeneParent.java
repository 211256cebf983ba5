package com.adsmogo.natives.adapters;

/**
 * Flags that let an ad's impression and click each be reported once.
 */
public class AdsMogoNativeAdapterCountListeneParent {

	/**
	 * Both start true, so the first impression and the first click can be sent.
	 */
	protected boolean isSendShow = true;
	protected boolean isSendClick = true;
}
