// Stand-in for the ad network's bridge: the ad service is not rebuilt, so no ad is shown.
package com.adinfoout;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

public class adinterface {
	public void setinterface_admobCp(InterstitialAd interstitial, Activity activity) {
	}

	public void setinterface_admobBanner(Activity activity) {
	}
}
