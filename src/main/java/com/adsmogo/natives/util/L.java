package com.adsmogo.natives.util;

/**
 * The native-ad code's name for the SDK's one logger.
 */
public class L extends com.adsmogo.util.L {
}
