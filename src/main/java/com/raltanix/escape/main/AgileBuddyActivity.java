/*
 * Runs one round of the tilt game. onCreate reads the level from the private prefs file, builds
 * the playfield view for that level and registers an accelerometer listener at game rate. onPause
 * and onResume stop and restart the view's frame loop, and finish drops the listener. When the
 * view reports a hit it calls gameOver, which stores the results, opens the game-over screen and
 * closes this one.
 */
package com.raltanix.escape.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.raltanix.escape.util.ScoreFormat;

/**
 * Game screen: the stickman is steered by tilt and the score is the milliseconds survived.
 */
public class AgileBuddyActivity extends Activity {
	boolean isPaused = false;
	/**
	 * Defaults to 1 when no level is stored; it sets both the view's drop speeds and which score
	 * keys gameOver writes.
	 */
	int playLevel;
	SharedPreferences prefs;
	AgileBuddyView gameView;
	private SensorManager sensorManager;
	private AgileBuddySensorListener sensorListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		prefs = getBaseContext().getSharedPreferences("com.gastudio.game.ninja", Context.MODE_PRIVATE);
		playLevel = prefs.getInt("playLevel", 1);
		gameView = new AgileBuddyView(this, playLevel);
		setContentView(gameView);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensorListener = new AgileBuddySensorListener(this);
		// Only finish unregisters this, so tilt events keep arriving while paused; they change
		// nothing because the view moves the stickman only inside its stopped frame loop.
		sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
		// Stopping removes the pending frame, and start resets the tick clock, so the paused gap
		// is never counted into the score.
		gameView.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
		gameView.start();
	}

	@Override
	public void finish() {
		// A back press also ends in finish, so the listener is dropped on both ways out.
		sensorManager.unregisterListener(sensorListener);
		super.finish();
	}

	/**
	 * Stores the score, the best score when beaten and the play count, all before the game-over
	 * screen reads them.
	 */
	final void gameOver(final int score) {
		String highScoreTag = ScoreFormat.getHighScoreKey(playLevel);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(ScoreFormat.getScoreKey(playLevel), score);
		// A tie or a lower score leaves the best alone: with a best of 70000, a score of 61250
		// changes only the last-score key.
		if (score > prefs.getInt(highScoreTag, 0)) {
			editor.putInt(highScoreTag, score);
		}
		editor.putInt("playCounter", prefs.getInt("playCounter", 0) + 1);
		// commit writes synchronously, unlike apply.
		editor.commit();
		startActivity(new Intent(this, GameoverActivity.class));
		finish();
	}
}
