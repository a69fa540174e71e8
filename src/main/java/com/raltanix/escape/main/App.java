package com.raltanix.escape.main;

import java.util.Locale;

/**
 * App-wide facts about the device.
 */
final class App {
	/** The country of the device's locale, e.g. "CN". */
	static String getCountryCode() {
		// Read on each call, so a changed default locale applies at once.
		return Locale.getDefault().getCountry();
	}
}
