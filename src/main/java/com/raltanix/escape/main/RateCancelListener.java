package com.raltanix.escape.main;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Cancel button of the rate popup: closes the popup and the game-over screen, as the menu press
 * that opened it asked.
 */
final class RateCancelListener implements OnClickListener {
	final GameoverActivity activity;

	RateCancelListener(final GameoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Dismiss first so the popup is closed before its activity finishes.
		activity.ratePopup.dismiss();
		activity.finish();
	}
}
