/*
 * Keeps one interstitial ad in a static field. loadAd builds the ad with the given context and
 * requests it, and getInterstitial returns it, or null before any loadAd call.
 */
package com.dorvivio.android.font.glad.romance.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialHolder {

	private static InterstitialHolder instance;
	private static InterstitialAd interstitial;
	
	public static InterstitialHolder getInstance() {
		if (instance == null) {
			instance = new InterstitialHolder();
		}
		return instance;
	}
	
	public static void loadAd(Context context) {
		// Each call replaces the stored ad with a fresh object, so a reference taken earlier from
		// getInterstitial is not the one being loaded now.
		interstitial = new InterstitialAd(context);
		if (!interstitial.isLoaded()) {
			interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			AdRequest adRequest = new AdRequest.Builder().build();					

			interstitial.loadAd(adRequest);
		}
	}
	
	public static InterstitialAd getInterstitial() {
		return interstitial;
	}
}
