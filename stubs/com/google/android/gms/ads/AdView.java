/*
 * Stand-in for the ad SDK's banner AdView (the ad service is not here): in place of an ad it
 * shows a plain text that tells what the app last did with the banner.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView here, not the SDK's ViewGroup.
 */
public class AdView extends TextView {

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	/** No ad service here, so the unit id picks nothing. */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (adSize.width * density));
		setMinimumHeight((int) (adSize.height * density));
	}

	public void loadAd(AdRequest adRequest) {
		// Sets text only; the SDK fetches an ad asynchronously.
		setText("Ad loaded");
	}

	public void destroy() {
		setText("Ad destroyed");
	}

	public void pause() {
		setText("Ad paused");
	}

	public void resume() {
		setText("Ad resumed");
	}
}
