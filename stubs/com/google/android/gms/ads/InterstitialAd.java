/*
 * Stand-in for the ad SDK's InterstitialAd (the ad service is not here): a load succeeds at
 * once, and a shown ad is closed at once, as a user would, through its listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	/** No ad service here, so the unit id picks nothing. */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		// Loaded at once; the SDK loads asynchronously.
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Shows the loaded ad, which the user closes at once. */
	public void show() {
		if (!loaded)
			return;
		loaded = false;
		// Closes synchronously inside show(), unlike the SDK.
		if (adListener != null)
			adListener.onAdClosed();
	}
}
