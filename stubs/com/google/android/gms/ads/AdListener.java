// Stand-in for the Google Mobile Ads listener, not the real ad service.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
