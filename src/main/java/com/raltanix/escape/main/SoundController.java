/*
 * Keeps a single flag for whether the menu's sound is on, starting true; setSoundEnabled only
 * replaces it.
 */
package com.raltanix.escape.main;

import android.content.Context;

/**
 * Holds the menu's sound setting.
 */
final class SoundController {
	final Context context;
	boolean soundEnabled = true;

	SoundController(final Context context) {
		this.context = context;
	}

	final void setSoundEnabled(final boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}
}
