/*
 * AdMob backend for the Advertiser contract. getAds creates one smart banner on first use, loads
 * it and appends it to a LinearLayout of the activity. prepareInterstitialAds creates the
 * interstitial once and preloads it, so showInterstitialAd can display it later. Pause, resume and
 * destroy act on the banner only.
 */
package com.utils.library.ads.impl;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.utils.library.interfaces.Advertiser;

public class Admob implements Advertiser {

	private AdView adView;
	private Activity context;
	private String bannerId, intersticialId;
	/**
	 * One interstitial per instance, for its own activity.
	 */
	private InterstitialAd interstitialAd;
	
	public Admob(Activity context, String bannerId, String intersticialId) {
		this.context = context;
		this.bannerId = bannerId;
		if (intersticialId != null)
			this.intersticialId = intersticialId;
	}
	
	@Override
	public void getAds(int pnlLayout) {
		// Once the banner exists, repeated calls do nothing, so it is added to the layout only
		// once.
		if (adView == null) {
			adView = new AdView(context);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(bannerId);
			if (adView != null) {
				adView.loadAd(getAdRequest());
				// The view with id pnlLayout must be a LinearLayout, or the cast fails.
				LinearLayout adLayout = (LinearLayout) context.findViewById(pnlLayout);
				adLayout.addView(adView);
			}
		}
	}
	
	@Override
	public void prepareInterstitialAds() {
		if (interstitialAd == null) {
			interstitialAd = new InterstitialAd(context);
			interstitialAd.setAdUnitId(intersticialId);
		}
		if (interstitialAd != null) {
			if (!interstitialAd.isLoaded()) // Preload
				interstitialAd.loadAd(getAdRequest());
		}
	}
	
	@Override
	public Boolean showInterstitialAd() {
		Boolean intersticialIndicator = false;
		// Shows nothing and returns false until the preload has finished.
		if (interstitialAd != null  && interstitialAd.isLoaded()) {
			interstitialAd.show();
			intersticialIndicator = true;
		}
		return intersticialIndicator;
	}

	@Override
	public void destroyAd() {
		if (adView != null)
			adView.destroy();
	}

	@Override
	public void pauseAd() {
		if (adView != null)
			adView.pause();
	}

	@Override
	public void resumeAd() {
		if (adView != null)
			adView.resume();
	}
	
	private AdRequest getAdRequest() {
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		// Emulators always receive test ads
		adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		return adRequestBuilder.build();
	}

}
