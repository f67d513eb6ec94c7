package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the Google Mobile Ads SDK (not served here): the banner is a plain placeholder of
 * a banner's height with the word 'Ad' on it. No network call is made.
 */
public class AdView extends TextView {

	public AdView(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(255, 213, 79));
	}

	public void setAdSize(AdSize adSize) {
		setHeight(Math.round(adSize.heightDp * getResources().getDisplayMetrics().density));
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	/** A destroyed banner leaves the screen. */
	public void destroy() {
		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
	}

	public void pause() {
	}

	public void resume() {
	}
}
