/*
 * Exercises the menu screen under Robolectric at a default height of 800dp: the layout chosen by
 * height, the level buttons, localized share text, the more button, the back key and the exit
 * button. Some tests change the JVM default locale, so restoreLocale puts the captured one back
 * after each test to keep later tests unaffected.
 */
package com.raltanix.escape.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.promo.ads.PromoAds;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MenuActivityTest {
	/**
	 * Captured when JUnit builds the instance for each test, before any test changes the default
	 * locale.
	 */
	private final Locale defaultLocale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(defaultLocale);
	}

	private MenuActivity menu() {
		return Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	private int prefInt(String file, String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, 0);
	}

	@Test
	public void layoutFollowsScreenHeight() {
		// Each new qualifier applies to the next activity built: heights of 480dp and below get a
		// layout without ad_layout, 533dp and above include it.
		RuntimeEnvironment.setQualifiers("h400dp");
		assertNull(menu().findViewById(R.id.ad_layout));
		RuntimeEnvironment.setQualifiers("h480dp");
		assertNull(menu().findViewById(R.id.ad_layout));
		RuntimeEnvironment.setQualifiers("h533dp");
		assertNotNull(menu().findViewById(R.id.ad_layout));
		RuntimeEnvironment.setQualifiers("h800dp");
		assertNotNull(menu().findViewById(R.id.ad_layout));
	}

	@Test
	public void levelButtonsStoreTheLevelAndStartTheGame() {
		MenuActivity menu = menu();
		int[] buttons = { R.id.btn_normal, R.id.btn_genius, R.id.btn_alien };
		for (int level = 1; level <= 3; level++) {
			menu.findViewById(buttons[level - 1]).performClick();
			// Each click overwrites playLevel with 1, 2, then 3, and getNextStartedActivity takes
			// that click's intent off the queue.
			assertEquals(level, prefInt("com.gastudio.game.ninja", "playLevel"));
			assertEquals(AgileBuddyActivity.class.getName(),
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		// The tracker prefs count event 19 once per level click; a count of 3 also shows the menu
		// called Tracker.init, as track records nothing before it.
		assertEquals(3, prefInt("tracker", "event_19"));
	}

	private String sharedText(Locale locale) {
		// Set before the menu is built, so the share text is chosen for this locale.
		Locale.setDefault(locale);
		MenuActivity menu = menu();
		menu.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void shareTextIsLocalizedAndEndsWithTheStoreLink() {
		// The leading space is part of the expected ending, so both languages must join text and
		// link with a single space.
		String link = " http://market.android.com/details?id=com.raltanix.escape.main";
		String chinese = sharedText(Locale.CHINA);
		assertTrue(chinese.startsWith("天才"));
		assertTrue(chinese.endsWith(link));
		String english = sharedText(Locale.US);
		assertTrue(english.startsWith("Are you genius"));
		assertTrue(english.endsWith(link));
	}

	@Test
	public void moreOpensThePromotedGame() {
		MenuActivity menu = menu();
		menu.findViewById(R.id.btn_more).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The more button must open the exact store URL that PromoAds supplies, as a view intent.
		assertEquals(PromoAds.getMoreUrl(), intent.getDataString());
	}

	@Test
	public void backIsSwallowedAndExitFinishes() {
		MenuActivity menu = menu();
		// Both halves of a back press are sent; the menu must stay open, and only the exit button
		// finishes it.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(menu.isFinishing());
		menu.findViewById(R.id.btn_exit).performClick();
		assertTrue(menu.isFinishing());
	}
}
