/*
 * Drives the game screen under Robolectric: each run plants a level in prefs, a shadow
 * accelerometer feeds tilt events, and advancing the main looper's fake clock runs the frame loop.
 * playStill checks that an untilted game ends by itself, finishing and starting the game-over
 * screen, and returns the stored score. The tests compare scores across levels and plays, check
 * the best score and play count, and check that tilt moves the stickman only while not paused.
 */
package com.raltanix.escape.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.raltanix.escape.util.ScoreFormat;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class AgileBuddyActivityTest {
	private SharedPreferences prefs;
	private ShadowSensorManager sensors;
	private Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		prefs = context.getSharedPreferences("com.gastudio.game.ninja", Context.MODE_PRIVATE);
		sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		// The sensor must exist before the activity is built, or there would be no default
		// accelerometer to register with.
		sensors.addSensor(accelerometer);
	}

	private ActivityController<AgileBuddyActivity> start(int level) {
		prefs.edit().putInt("playLevel", level).commit();
		return Robolectric.buildActivity(AgileBuddyActivity.class).setup();
	}

	private void tilt(float x) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { x, 0, 9.8f }).build());
	}

	/** Plays a level without tilting until it ends and returns the stored score. */
	private int playStill(int level) {
		AgileBuddyActivity game = start(level).get();
		// Standing still, every thing drops straight onto the stickman: at level 1 it falls 0.6
		// units/ms and must pass 780 from -60, about 1400 ms, well inside ten seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(game.isFinishing());
		assertEquals(GameoverActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		return prefs.getInt(ScoreFormat.getScoreKey(level), -1);
	}

	@Test
	public void standingStillEndsTheGameAndStoresTheScores() {
		int score = playStill(1);
		assertTrue(score > 0);
		assertEquals(score, prefs.getInt(ScoreFormat.getHighScoreKey(1), 0));
		assertEquals(1, prefs.getInt("playCounter", 0));
		assertTrue(sensors.getListeners().isEmpty());

		// A planted best of 999999 must survive, while the replay scores exactly the same because
		// frames are deterministic under the fake clock.
		prefs.edit().putInt(ScoreFormat.getHighScoreKey(1), 999999).commit();
		assertEquals(score, playStill(1));
		assertEquals(999999, prefs.getInt(ScoreFormat.getHighScoreKey(1), 0));
		assertEquals(2, prefs.getInt("playCounter", 0));
	}

	@Test
	public void higherLevelIsCaughtSooner() {
		int normal = playStill(1);
		// From the speeds, roughly 1400 ms at level 1, 1050 ms at level 2 and 840 ms at level 3.
		int genius = playStill(2);
		assertTrue(genius < normal);
		assertTrue(playStill(3) < genius);
	}

	@Test
	public void tiltMovesTheStickmanExceptWhilePaused() {
		ActivityController<AgileBuddyActivity> controller = start(1);
		AgileBuddyView view = controller.get().gameView;
		float middle = view.manX;
		// Negative tilt moves right: over about 100 ms, 5 × 0.15 × 100 gives some 75 units from
		// the middle at 500.
		tilt(-5f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(view.manX > middle);

		tilt(0f);
		// While paused neither manX nor elapsed may change, even with a strong tilt and five
		// seconds passing.
		controller.pause();
		float x = view.manX;
		long elapsed = view.elapsed;
		tilt(5f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(x, view.manX, 0f);
		assertEquals(elapsed, view.elapsed);
	}
}
