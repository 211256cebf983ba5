// Stand-in for the banner and interstitial ad SDK's list of custom event platforms.
package com.adsmogo.adapters;

public enum AdsMogoCustomEventPlatformEnum {
}
