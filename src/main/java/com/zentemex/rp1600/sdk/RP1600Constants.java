/*
 * Holds the SDK version string and one int flag whose only set bit is the sign bit.
 */
package com.zentemex.rp1600.sdk;

public class RP1600Constants {
	public final static String VERSION = "1.1";
	public static final int WINDOW_LAYOUT_PARAMS_FLAG_INHIBIT_HOME = 0x80000000;
}
