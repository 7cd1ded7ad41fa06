/*
 * Stand-in for the ad SDK's MobileAds (the ad service is not here): there is nothing to start.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	/**
	 * Empty body; the SDK starts its service here.
	 */
	public static void initialize(Context context, String appId) {
	}
}
