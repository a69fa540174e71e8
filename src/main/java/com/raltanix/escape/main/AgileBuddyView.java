package com.raltanix.escape.main;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Playfield: things drop from the top, each aimed at where the stickman stands when it appears.
 * Positions are in field units, FIELD by FIELD, scaled to the view when drawn.
 */
final class AgileBuddyView extends View implements Runnable {
	static final float FIELD = 1000f;
	static final float MAN_WIDTH = 80f;
	static final float MAN_HEIGHT = 160f;
	static final float THING_SIZE = 60f;
	/** Field units a millisecond for each m/s² of sideways tilt. */
	static final float TILT_SPEED = 0.15f;
	static final long FRAME_MILLIS = 16;

	final AgileBuddyActivity activity;
	final long dropInterval;
	final float fallSpeed;
	final ArrayList<float[]> things = new ArrayList<float[]>();
	final Handler handler = new Handler(Looper.getMainLooper());
	final Paint paint = new Paint();
	float manX = FIELD / 2;
	float tilt = 0;
	long elapsed = 0;
	long sinceDrop;
	long lastTick;
	boolean over = false;

	AgileBuddyView(final AgileBuddyActivity activity, final int level) {
		super(activity);
		this.activity = activity;
		// Higher levels drop more often and faster.
		dropInterval = 1100 - 200 * level;
		fallSpeed = 0.4f + 0.2f * level;
		// Starts full so the first thing drops on the first step.
		sinceDrop = dropInterval;
	}

	/** Sideways tilt, event.values[0]: negative when the device is tilted to the right. */
	final void tilt(final float x) {
		tilt = x;
	}

	final void start() {
		// Removing first means a second start never runs two loops at once.
		handler.removeCallbacks(this);
		// Reset so time spent paused is not counted as one long step.
		lastTick = SystemClock.uptimeMillis();
		handler.postDelayed(this, FRAME_MILLIS);
	}

	final void stop() {
		handler.removeCallbacks(this);
	}

	@Override
	public final void run() {
		long now = SystemClock.uptimeMillis();
		step(now - lastTick);
		lastTick = now;
		if (!over) {
			handler.postDelayed(this, FRAME_MILLIS);
		}
	}

	final void step(final long millis) {
		elapsed += millis;
		// Negative tilt (to the right) raises manX. The clamp keeps the body inside the field. For
		// example, tilt -5 for 16 ms moves 12 units.
		manX = Math.max(MAN_WIDTH / 2, Math.min(FIELD - MAN_WIDTH / 2, manX - tilt * TILT_SPEED * millis));
		sinceDrop += millis;
		if (sinceDrop >= dropInterval) {
			// Subtracting rather than zeroing keeps the rhythm when a step overshoots; still only
			// one drop per step.
			sinceDrop -= dropInterval;
			// x is aimed at manX now; y starts one size above the top so it enters from
			// off-screen.
			things.add(new float[] { manX, -THING_SIZE });
		}
		for (Iterator<float[]> it = things.iterator(); it.hasNext();) {
			float[] thing = it.next();
			thing[1] += fallSpeed * millis;
			if (thing[1] > FIELD) {
				it.remove();
			} else if (thing[1] + THING_SIZE > FIELD - MAN_HEIGHT
					&& Math.abs(thing[0] - manX) < (THING_SIZE + MAN_WIDTH) / 2) {
				over = true;
				activity.gameOver((int) elapsed);
				// Stop at once: the activity is finishing, and over keeps run from posting another
				// frame.
				return;
			}
		}
		invalidate();
	}

	@Override
	protected final void onDraw(final Canvas canvas) {
		canvas.drawColor(Color.rgb(20, 30, 60));
		// Drawing is in field units, stretched unevenly on views that are not square.
		canvas.scale(getWidth() / FIELD, getHeight() / FIELD);
		paint.setColor(Color.rgb(230, 60, 40));
		for (float[] thing : things) {
			canvas.drawRect(thing[0] - THING_SIZE / 2, thing[1], thing[0] + THING_SIZE / 2, thing[1] + THING_SIZE, paint);
		}
		paint.setColor(Color.WHITE);
		canvas.drawRect(manX - MAN_WIDTH / 2, FIELD - MAN_HEIGHT, manX + MAN_WIDTH / 2, FIELD, paint);
	}
}
