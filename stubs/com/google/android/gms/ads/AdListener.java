/*
 * Stand-in for the ad SDK's AdListener (the ad service is not here).
 */
package com.google.android.gms.ads;

/**
 * Unlike the SDK class, only onAdClosed exists here.
 */
public abstract class AdListener {

	/** Called when a shown ad is closed. */
	public void onAdClosed() {
	}
}
