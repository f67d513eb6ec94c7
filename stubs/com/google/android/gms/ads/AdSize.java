package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (not served here): a banner size, its height in dp.
 */
public final class AdSize {

	public static final AdSize SMART_BANNER = new AdSize(50);

	final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}
}
