package com.torviro.adventure.junglerun;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the full-screen ad between screens; loadAd(true) shows it as soon as it has loaded.
 */
public class InterstitialController
{
	public final InterstitialAd interstitial = new InterstitialAd();

	public void loadAd(final boolean show)
	{
		// Each call replaces the listener, so whether the ad shows on load follows the latest call
		// only.
		interstitial.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				if(show)
					interstitial.show();
			}
		});
		interstitial.loadAd();
	}
}
