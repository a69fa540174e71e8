// Stand-in for the promotion service: it is not rebuilt, so no promotion is ever loaded here.
package com.promo.ads;

public class PromoAds {
	public static boolean isAdReady() {
		return false;
	}

	/** The promoted game's package. */
	public static String getMorePackage() {
		return "com.raltanix.escape.more";
	}

	/** The promoted game's store page. */
	public static String getMoreUrl() {
		return "market://details?id=" + getMorePackage();
	}

	public static boolean isInstalled(String packageName) {
		return false;
	}
}
