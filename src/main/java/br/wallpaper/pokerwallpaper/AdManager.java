/*
 * Creates an interstitial ad for the given unit id and keeps it in a static field, so other code
 * reaches it through getAd without holding this manager; getAd returns null until createAd has run
 * and the ad reports loaded.
 */
package br.wallpaper.pokerwallpaper;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
	/**
	 * Static, so it is shared by every AdManager and each createAd call replaces the previous ad.
	 */
	private static InterstitialAd interstitialAd;
	private final Context context;
	private final String adUnitId;

	public AdManager(Context context, String adUnitId) {
		this.context = context;
		this.adUnitId = adUnitId;
	}

	public void createAd() {
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(adUnitId);
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	/** The interstitial once it is loaded, null before and after it is shown. */
	public static InterstitialAd getAd() {
		return interstitialAd != null && interstitialAd.isLoaded() ? interstitialAd : null;
	}
}
