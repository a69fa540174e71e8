package com.raltanix.escape.main;

import java.util.TimerTask;

/**
 * Timer task of the game-over screen's ad retries.
 */
final class AdRetryTask extends TimerTask {
	/**
	 * Runs on the Timer's own thread, not the UI thread.
	 */
	final GameoverActivity activity;

	AdRetryTask(final GameoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		GameoverActivity.onTimerTick(activity);
	}
}
