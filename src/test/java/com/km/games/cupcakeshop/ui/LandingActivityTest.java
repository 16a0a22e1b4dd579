/*
 * Robolectric tests of the level picker. They launch it through the manifest's launcher intent,
 * follow the intents that its buttons start, and read a level's lock from the button's right-hand
 * compound drawable. The saved level from PreferencesManager decides which level buttons are
 * unlocked; clicking level n sets Constant.GAME_LEVEL to n-1 and starts GameActivity, while More
 * and Back open the app wall.
 */
package com.km.games.cupcakeshop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.km.games.cupcakeshop.Constant;
import com.km.games.cupcakeshop.PreferencesManager;
import com.km.games.cupcakeshop.R;
import com.rennero.adclient.AppWall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {

	/**
	 * Button ids in level order; level(n) reads index n-1, so level 3 is LEVELS[2].
	 */
	private static final int[] LEVELS = { R.id.activity_landing_button_level1,
			R.id.activity_landing_button_level2, R.id.activity_landing_button_level3,
			R.id.activity_landing_button_level4, R.id.activity_landing_button_level5,
			R.id.activity_landing_button_level6 };

	private final Context context = RuntimeEnvironment.getApplication();

	/** Starts the activity that the manifest names as the launcher, as Android does. */
	private ActivityController<LandingActivity> launch() throws Exception {
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails if the manifest's launcher activity is not the picker.
		assertEquals(LandingActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(LandingActivity.class, launcher).setup();
	}

	private static Button level(Activity activity, int number) {
		return (Button) activity.findViewById(LEVELS[number - 1]);
	}

	private static boolean locked(Activity activity, int number) {
		// Compound drawables come as left, top, right, bottom, so index 2 is the right-hand lock
		// icon.
		return level(activity, number).getCompoundDrawables()[2] != null;
	}

	@Test
	public void pickerStartsFromLauncherAndOpensEveryScreen() throws Exception {
		LandingActivity picker = launch().get();
		assertEquals("Level 1", level(picker, 1).getText().toString());
		assertEquals("Level 6", level(picker, 6).getText().toString());

		level(picker, 1).performClick();
		Intent game = shadowOf(picker).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		// The Level 1 button starts the game at level index 0.
		assertEquals(0, Constant.GAME_LEVEL);
		GameActivity play = Robolectric.buildActivity(GameActivity.class, game).setup().pause().get();
		assertNotNull(play.mGameView);

		picker.findViewById(R.id.activity_landing_button_more).performClick();
		assertEquals(AppWall.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());

		picker.findViewById(R.id.activity_landing_button_help).performClick();
		Intent help = shadowOf(picker).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		assertTrue(((TextView) helpScreen.findViewById(R.id.help_text)).getText().toString().contains("Tap the finished cupcake to serve it"));

		// Back opens the app wall and finishes the picker.
		picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(AppWall.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
		assertTrue(picker.isFinishing());
	}

	@Test
	public void savedLevelUnlocksTheLevelsUpToTheNextOne() throws Exception {
		ActivityController<LandingActivity> controller = launch();
		LandingActivity picker = controller.get();
		for (int n = 2; n <= 6; n++) {
			assertTrue("level " + n + " locked", locked(picker, n));
		}

		// With a saved level of 2, buttons 1 to 3 are open and 4 to 6 stay locked. The change
		// shows only after pause and resume, so the picker reads the saved level when it resumes.
		PreferencesManager.setGameLevel(context, 2);
		controller.pause().resume();
		assertTrue(!locked(picker, 2) && !locked(picker, 3));
		for (int n = 4; n <= 6; n++) {
			assertTrue("level " + n + " locked", locked(picker, n));
		}

		level(picker, 3).performClick();
		assertEquals(GameActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
		// Level 3 starts the game at index 2.
		assertEquals(2, Constant.GAME_LEVEL);
	}

	@Test
	public void tapOnLockedLevelStartsNothing() throws Exception {
		LandingActivity picker = launch().get();
		// With no saved level, level 3 is locked, and tapping it starts no activity.
		level(picker, 3).performClick();
		assertNull(shadowOf(picker).getNextStartedActivity());
	}
}
