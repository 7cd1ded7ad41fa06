/*
 * Stand-in for the ad SDK's AdRequest (the ad service is not here): a request that asks for
 * nothing, since no ad is fetched.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		/** Names a test device; no device gets real ads from the stand-in. */
		public Builder addTestDevice(String testDevice) {
			// The id is ignored; the SDK builder records it.
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
