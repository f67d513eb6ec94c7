/*
 * Kinds of ad the library distinguishes: banner and interstitial.
 */
package com.utils.library.ads.commons;

public enum AdsType {
	BANNER, INTERSTITIAL;
}
