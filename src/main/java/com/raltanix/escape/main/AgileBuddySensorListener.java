/*
 * Feeds tilt readings into the game: each sensor change passes the first axis value of the event
 * to the activity's game view unless the activity is paused.
 */
package com.raltanix.escape.main;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class AgileBuddySensorListener implements SensorEventListener {
	final AgileBuddyActivity activity;
	
	AgileBuddySensorListener(final AgileBuddyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSensorChanged(final SensorEvent event) {
		// Readings that arrive while paused are dropped, so the view only moves while play is
		// running.
		if (activity.isPaused) {
			return;
		}
		activity.gameView.tilt(event.values[0]);
	}

	@Override
	public final void onAccuracyChanged(final Sensor sensor, final int accuracy) {
	}
}
