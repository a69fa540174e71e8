package com.raltanix.escape.util;

import java.util.Locale;

/**
 * Score keys and formats; a score is the milliseconds a level was survived.
 */
public final class ScoreFormat {
	/** The banner's key, handed to AdLoader. */
	public static final String adKey = "escape_banner";

	/** Prefs key of the level's last score. */
	public static String getScoreKey(final int level) {
		return "score_level" + level;
	}

	/** Prefs key of the level's best score. */
	public static String getHighScoreKey(final int level) {
		return "highscore_level" + level;
	}

	/** Seconds with hundredths, e.g. 61250 -> "61.25". */
	public static String formatSeconds(final long millis) {
		// Digits below hundredths are cut, not rounded: 61259 gives "61.25".
		return String.format(Locale.US, "%d.%02d", millis / 1000, millis % 1000 / 10);
	}

	/** Minutes, seconds and hundredths, e.g. 61250 -> "1:01.25". */
	public static String formatScore(final int millis) {
		// Minutes are not capped and digits are cut: 3600000 gives "60:00.00", 61259 gives
		// "1:01.25".
		return String.format(Locale.US, "%d:%02d.%02d", millis / 60000, millis / 1000 % 60, millis % 1000 / 10);
	}
}
