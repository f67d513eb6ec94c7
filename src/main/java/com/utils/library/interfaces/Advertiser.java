/*
 * Contract for an ad backend: banner loading, interstitial preload and display, and banner
 * lifecycle calls.
 */
package com.utils.library.interfaces;

public interface Advertiser {

	public void getAds(int pnlLayout);
	public void prepareInterstitialAds();
    public Boolean showInterstitialAd();
	public void destroyAd();
	public void pauseAd();
	public void resumeAd();
	
}
