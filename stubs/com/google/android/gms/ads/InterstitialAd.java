// Stand-in for the Google Mobile Ads interstitial, not the real ad service: loading completes on
// the next turn of the main looper with no ad fetched, and show() only counts the showing.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private AdListener listener;
	private boolean loaded;
	private int shownCount;

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded = true;
				if (listener != null)
					listener.onAdLoaded();
			}
		});
	}

	public void show() {
		if (loaded) {
			loaded = false;
			shownCount++;
		}
	}

	public int getShownCount() {
		return shownCount;
	}
}
