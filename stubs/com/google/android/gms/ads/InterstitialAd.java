// Stand-in for the ad SDK's interstitial type: the ad service is not rebuilt.
package com.google.android.gms.ads;

public class InterstitialAd {
}
