package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Google Mobile Ads SDK (not served here): loadAd makes the ad ready at once
 * (no network call), show() shows it as a toast with the word 'Ad' and uses it up.
 */
public class InterstitialAd {

	private final Context context;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAd(AdRequest adRequest) {
		loaded = true;
	}

	public void show() {
		if (loaded) {
			Toast.makeText(context, "Ad", Toast.LENGTH_SHORT).show();
			loaded = false;
		}
	}
}
