package com.raltanix.escape.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts events: each tracked id's count grows by one in a prefs file of its own.
 */
public final class Tracker {
	private static Context context;

	public static void init(final Context context) {
		Tracker.context = context;
	}

	/** Before init, as after a restart straight into a later screen, nothing is recorded. */
	public static void track(final int eventId) {
		// Drops the event without failing when init was never called in this process.
		if (context == null) {
			return;
		}
		SharedPreferences counts = context.getSharedPreferences("tracker", Context.MODE_PRIVATE);
		String key = "event_" + eventId;
		// commit writes before returning, so a count can be read right after track.
		counts.edit().putInt(key, counts.getInt(key, 0) + 1).commit();
	}
}
