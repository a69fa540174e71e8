/*
 * Checks the game-over screen against prefs planted just before it is built: gameover writes
 * level, score and best score, then runs the activity through setup. The tests read its score
 * texts, the drawable ids behind its images, the intents it starts and the flags it writes. They
 * cover the per-level role unlocks, the level-3 board unlock, share and retry, and when the menu
 * button opens the rate popup instead of finishing.
 */
package com.raltanix.escape.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.raltanix.escape.util.ScoreFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameoverActivityTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.gastudio.game.ninja", Context.MODE_PRIVATE);
	}

	private GameoverActivity gameover(int level, int score, int highScore) {
		prefs.edit().putInt("playLevel", level).putInt(ScoreFormat.getScoreKey(level), score)
				.putInt(ScoreFormat.getHighScoreKey(level), highScore).commit();
		return Robolectric.buildActivity(GameoverActivity.class).setup().get();
	}

	private int background(GameoverActivity activity, int id) {
		// getCreatedFromResId gives the drawable resource the background came from, so locked and
		// unlocked images are told apart by id.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void showsTheLevelsScoresAndImage() {
		GameoverActivity activity = gameover(2, 61250, 70000);
		// 61250 ms is 1 minute, 1 second and 25 hundredths; the screen pads the formatted score
		// with a space on each side, and 70000 becomes 1:10.00.
		assertEquals(" 1:01.25 ", ((TextView) activity.findViewById(R.id.tv_cur_score)).getText().toString());
		assertEquals(" 1:10.00 ", ((TextView) activity.findViewById(R.id.tv_high_score)).getText().toString());
		assertEquals(R.drawable.go_level_genius, background(activity, R.id.img_level));
		assertEquals(R.drawable.go_level_alien, background(gameover(3, 0, 0), R.id.img_level));
	}

	@Test
	public void eachLevelUnlocksItsRoleAtItsThreshold() {
		// Best-score thresholds by level: role 2 at 100000 on level 1, role 3 at 70000 on level 2,
		// role 4 at 60000 on level 3.
		int[] thresholds = { 100000, 70000, 60000 };
		int[] images = { R.id.role2_unlock, R.id.role3_unlock, R.id.role4_unlock };
		int[] locked = { R.drawable.mission_role2_lock, R.drawable.mission_role3_lock, R.drawable.mission_role4_lock };
		int[] unlocked = { R.drawable.mission_role2_unlock, R.drawable.mission_role3_unlock, R.drawable.mission_role4_unlock };
		for (int level = 1; level <= 3; level++) {
			String flag = "isUnlockRole_No" + (level + 1);
			// One below the threshold is checked first, because prefs persist within a test and a
			// flag once set stays set; reaching the threshold exactly then unlocks.
			GameoverActivity activity = gameover(level, 0, thresholds[level - 1] - 1);
			assertFalse(prefs.getBoolean(flag, false));
			assertEquals(locked[level - 1], background(activity, images[level - 1]));
			activity = gameover(level, 0, thresholds[level - 1]);
			assertTrue(prefs.getBoolean(flag, false));
			assertEquals(unlocked[level - 1], background(activity, images[level - 1]));
		}
	}

	@Test
	public void boardUnlocksOnlyOnLevelThreeAt80000() {
		// Level 2 never unlocks the board, even far above 80000.
		gameover(2, 0, 90000);
		assertFalse(prefs.getBoolean("isUnlock_board", false));
		assertEquals(R.drawable.mission_block_lock, background(gameover(3, 0, 79999), R.id.board_lock));
		assertEquals(R.drawable.mission_block_unlock, background(gameover(3, 0, 80000), R.id.board_lock));
	}

	@Test
	public void retryStartsTheGameAndShareSendsTheBestScore() {
		GameoverActivity activity = gameover(3, 1000, 61250);
		activity.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// Sharing uses the best score, 61250 shown as 61.25 seconds, not the current 1000, and
		// names level 3 as ALIEN.
		assertTrue(text.contains("my score is 61.25 seconds in ALIEN mode"));

		activity.findViewById(R.id.btn_tryagain).performClick();
		assertEquals(AgileBuddyActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuFinishesBeforeTheSecondPlayAndOnceRated() {
		// With a play count of 1 the menu press finishes at once, and no popup is ever created.
		prefs.edit().putInt("playCounter", 1).commit();
		GameoverActivity activity = gameover(1, 0, 0);
		activity.findViewById(R.id.btn_menu).performClick();
		assertNull(activity.ratePopup);
		assertTrue(activity.isFinishing());

		// Once rated, the popup is skipped at any play count.
		prefs.edit().putInt("playCounter", 5).putBoolean("isRate", true).commit();
		activity = gameover(1, 0, 0);
		activity.findViewById(R.id.btn_menu).performClick();
		assertNull(activity.ratePopup);
		assertTrue(activity.isFinishing());
	}

	private GameoverActivity pressMenu(int notRateCounter) {
		// A play count of 2 passes the play check, so not_rate_counter alone decides: 0 and 100
		// open the popup, 99 does not.
		prefs.edit().putInt("playCounter", 2).putInt("not_rate_counter", notRateCounter).commit();
		GameoverActivity activity = gameover(1, 0, 0);
		activity.findViewById(R.id.btn_menu).performClick();
		return activity;
	}

	@Test
	public void ratePopupOpensOnceEveryHundredPressesAndOncePerScreen() {
		GameoverActivity activity = pressMenu(0);
		assertTrue(activity.ratePopup.isShowing());
		assertFalse(activity.isFinishing());
		activity.ratePopup.dismiss();
		// A second menu press on the same screen finishes it instead of showing the popup again.
		activity.findViewById(R.id.btn_menu).performClick();
		assertFalse(activity.ratePopup.isShowing());
		assertTrue(activity.isFinishing());

		assertNull(pressMenu(99).ratePopup);
		assertTrue(pressMenu(100).ratePopup.isShowing());
	}

	@Test
	public void rateUnlocksRoleTwoAndCancelClosesTheScreen() {
		GameoverActivity activity = pressMenu(0);
		// Rating opens the store page of the app's own package, sets isRate and swaps the role-2
		// image at once, leaving the screen open.
		activity.ratePopup.getContentView().findViewById(R.id.btn_rate).performClick();
		assertTrue(prefs.getBoolean("isRate", false));
		assertEquals(R.drawable.mission_role2_unlock, background(activity, R.id.role2_unlock));
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.raltanix.escape.main", market.getDataString());
		assertFalse(activity.ratePopup.isShowing());
		assertFalse(activity.isFinishing());

		// isRate is cleared so the next screen offers the popup again.
		prefs.edit().putBoolean("isRate", false).commit();
		activity = pressMenu(0);
		activity.ratePopup.getContentView().findViewById(R.id.btn_cancel).performClick();
		assertFalse(activity.ratePopup.isShowing());
		assertTrue(activity.isFinishing());
	}
}
