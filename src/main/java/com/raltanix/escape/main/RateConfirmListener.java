package com.raltanix.escape.main;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Rate button of the rate popup: opens the market page, marks rated and unlocks role 2; the
 * game-over screen stays open so the unlock shows.
 */
final class RateConfirmListener implements OnClickListener {
	final GameoverActivity activity;

	RateConfirmListener(final GameoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		GameoverActivity.openMarket(activity);
		// Once marked rated, later menu presses finish without offering the popup.
		GameoverActivity.markRated(activity);
		GameoverActivity.unlockRole2(activity);
		// Redraws the role icons so role 2 shows unlocked while this screen stays open.
		activity.refreshRoleImages();
		activity.ratePopup.dismiss();
	}
}
