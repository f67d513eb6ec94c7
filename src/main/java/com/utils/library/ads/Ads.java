/*
 * Facade that builds one Admob backend from the banner_id and intersticial_id string resources in
 * its constructor and forwards every ad call to it. The backend is created eagerly, so getAds,
 * prepareInterstitialAds and showInterstitialAd call it without a null check.
 */
package com.utils.library.ads;

import android.app.Activity;

import com.utils.library.R;
import com.utils.library.ads.impl.Admob;
import com.utils.library.interfaces.Advertiser;

public class Ads {

	private Advertiser admob = null;
	private Activity context;

	public Ads(Activity context) {
		this.context = context;
		admob = initializeAdsSettings();
	}
	
	public void getAds(int pnlLayout) {
		admob.getAds(pnlLayout);
	}
	
	public void prepareInterstitialAds() {
		admob.prepareInterstitialAds();
	}
	
	public Boolean showInterstitialAd() {
		return admob.showInterstitialAd();
	}

	public void destroyAd() {
		if (admob != null)
			admob.destroyAd();
	}
	
	public void pauseAd() {
		if (admob != null)
			admob.pauseAd();
	}

	public void resumeAd() {
		if (admob != null)
			admob.resumeAd();
	}
	
	private Advertiser initializeAdsSettings() {	
		return new Admob(context, context.getString(R.string.banner_id), context.getString(R.string.intersticial_id));
	}
	
}
