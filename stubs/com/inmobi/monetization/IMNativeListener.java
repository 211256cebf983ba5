// Stand-in for the InMobi ad SDK's native-ad listener.
package com.inmobi.monetization;

public interface IMNativeListener {

	void onNativeRequestSucceeded(IMNative ad);

	void onNativeRequestFailed(IMErrorCode errorCode);
}
