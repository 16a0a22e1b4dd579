/*
 * Robolectric tests play GameActivity levels on an 800x480 landscape screen: building cupcakes
 * from shelf parts, serving them, tips, order layers and the end-of-level dialog. start() must run
 * first in every test, because it sets the controller, activity, view and recording canvas that
 * the other helpers use, and stopTimer() relies on the controller after each test. Helpers reach
 * PlayAreaView's private fields by reflection and tap the view with ACTION_DOWN events. They read
 * the drawn list, which the overriding canvas fills, and the players list, which the MediaPlayer
 * create listener fills. The static Constant.GAME_LEVEL carries over between tests, so each test
 * sets it through start().
 */
package com.km.games.cupcakeshop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.km.games.cupcakeshop.Cake;
import com.km.games.cupcakeshop.Constant;
import com.km.games.cupcakeshop.Customer;
import com.km.games.cupcakeshop.Flavours;
import com.km.games.cupcakeshop.Order;
import com.km.games.cupcakeshop.Parts;
import com.km.games.cupcakeshop.PreferencesManager;
import com.km.games.cupcakeshop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Plays levels of GameActivity on a landscape 800x480 screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameActivityTest {

	/**
	 * Each MediaPlayer made after registerSounds(). The create listener and player() both touch it
	 * only while holding the list's own lock.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	/**
	 * These four are set by start(); canvas writes into drawn instead of painting.
	 */
	private ActivityController<GameActivity> controller;
	private GameActivity game;
	private PlayAreaView view;
	private Canvas canvas;
	/** What the last frames drew: bitmaps as "id@x,y" and texts as "text@x,y". */
	private final List<String> drawn = new ArrayList<String>();

	/** Lets MediaPlayer.create open the sounds, and keeps every player that it makes. */
	private void registerSounds() {
		// Every sound gets a 1000 ms length and no preparation delay, so idling one second after
		// the success sound starts lets that player reach END at the check near the end of the
		// first test.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			synchronized (players) {
				players.add(player);
			}
		});
	}

	@After
	public void stopTimer() {
		// This runs after each test and needs the controller that start() set. Pausing, then
		// stopping, takes the activity through onPause and onStop.
		controller.pause().stop();
	}

	/** Starts the level as the picker does and draws until the first order shows. */
	private void start(int level) throws Exception {
		// The level is a static field, so it must be set before the activity is built for onCreate
		// to see it; its value also outlives the test.
		Constant.GAME_LEVEL = level;
		// setup() runs create, start, resume and makes the activity visible, so the view is laid
		// out and has its 800x480 size.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		game = controller.get();
		view = game.mGameView;
		// The canvas is backed by a bitmap of the view's size. Only the Matrix overload of
		// drawBitmap and this drawText overload are recorded; drawBitmap takes the position from
		// the matrix's translation.
		canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
				float[] at = new float[9];
				matrix.getValues(at);
				drawn.add(at(bitmap, at[Matrix.MTRANS_X], at[Matrix.MTRANS_Y]));
			}

			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				// On 800x480, text at x=700, y=40 is recorded as "top right" because 700 > 640 and
				// 40 < 240; text at x=100 is kept as "100.0,40.0". This way the HUD checks don't
				// depend on exact coordinates.
				drawn.add(text + "@" + (x > 0.8f * getWidth() && y < 0.5f * getHeight() ? "top right" : x + "," + y));
			}
		};
		// The tag holds the seconds left that the timer last showed, so a non-null tag means the
		// timer has ticked at least once.
		await(() -> view.getTag() != null);
		view.draw(canvas);
		view.draw(canvas);
	}

	/**
	 * Throws NoSuchFieldException if PlayAreaView has no field by that name; setAccessible lets
	 * private fields be read and written.
	 */
	private static Field declared(String name) throws Exception {
		Field f = PlayAreaView.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	@SuppressWarnings("unchecked")
	private <T> T field(String name) throws Exception {
		return (T) declared(name).get(view);
	}

	/** Serves the cupcake as if the order had shown that many ms ago. */
	private void serveAfter(long ms) throws Exception {
		// Moves the time the order appeared back by ms, so serve() sees about that many
		// milliseconds elapsed; for example, 5500 makes the tip rule see 5.5 s.
		declared("mTimeTakentoserve").setLong(view, System.currentTimeMillis() - ms);
		serve();
	}

	private Order order() throws Exception {
		return field("mCurrentOrder");
	}

	private Cake cupcake() throws Exception {
		return field("mCurrentCupCakeOrder");
	}

	private static String at(Bitmap bitmap, float x, float y) {
		return System.identityHashCode(bitmap) + "@" + x + "," + y;
	}

	/**
	 * Sends only ACTION_DOWN, with no UP, so the view must act on the down event alone.
	 */
	private void tap(float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** Taps the shelf part of that type and flavour. */
	private void tapShelf(String type, String flavour) throws Exception {
		// Taps the first shelf part whose type and flavour both match, at its original shelf
		// position.
		ArrayList<Parts> shelf = field("mListParts");
		for (Parts p : shelf) {
			if (p.Type.equals(type) && p.SubType.equals(flavour)) {
				tap(p.xOriginal, p.yOriginal);
				return;
			}
		}
		throw new AssertionError("no " + type + " " + flavour + " on the shelf");
	}

	private void serve() throws Exception {
		// Needs a cupcake already started on the counter; serving is a tap at the centre of its
		// bounds.
		RectF counter = cupcake().bounds;
		tap(counter.centerX(), counter.centerY());
	}

	/** Builds the ordered cupcake, layer by layer, each layer drawn at the counter once added. */
	private void buildOrder() throws Exception {
		// Taps the order's layers in order. After each tap, the counter cupcake must have exactly
		// i+1 layers, and the layer just added must be drawn at the cupcake's x,y in a fresh
		// frame.
		List<Parts> layers = order().OverLappedPiece;
		for (int i = 0; i < layers.size(); i++) {
			tapShelf(layers.get(i).Type, layers.get(i).SubType);
			assertEquals(i + 1, cupcake().OverLappedPiece.size());
			// Cleared so that the check looks only at this frame's draws.
			drawn.clear();
			view.draw(canvas);
			Cake counter = cupcake();
			assertTrue(drawn.contains(at(counter.OverLappedPiece.get(i).bmp, counter.x, counter.y)));
		}
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		// Polls up to 200 times, 50 ms apart (about 10 s), and idles the main looper each time so
		// that posted work runs; the final assert fails if the condition never held.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	/**
	 * Returns the first recorded player whose source resource is that sound, or null if none has
	 * been created yet.
	 */
	private ShadowMediaPlayer player(int sound) {
		synchronized (players) {
			for (MediaPlayer p : players) {
				ShadowMediaPlayer shadow = shadowOf(p);
				if (shadow.getSourceResId() == sound) {
					return shadow;
				}
			}
		}
		return null;
	}

	private boolean played(int sound) {
		ShadowMediaPlayer player = player(sound);
		// Only STARTED counts, so a player that has completed or been released reads as not
		// playing.
		return player != null && player.getState() == ShadowMediaPlayer.State.STARTED;
	}

	@Test
	public void servingTheOrderedCupcakeEarnsTheLevelsDollarsAndTip() throws Exception {
		registerSounds();
		start(0);
		assertEquals(800, view.getWidth());
		assertEquals(480, view.getHeight());
		await(() -> played(R.raw.background));
		// The background music player must be set to loop.
		assertTrue(((MediaPlayer) field("mp")).isLooping());

		Order first = order();
		buildOrder();
		// Collects every shelf part, the customer, the order bubble and the counter cupcake, then
		// checks all n(n-1)/2 pairs; for example, 10 rectangles give 45 pairs. Each must fit in
		// the 800x480 screen and no two may intersect.
		List<RectF> onScreen = new ArrayList<RectF>();
		for (Parts p : this.<ArrayList<Parts>>field("mListParts")) {
			onScreen.add(p.bounds);
		}
		onScreen.add(this.<Customer>field("mCurrCustomer").bounds);
		onScreen.add(first.bounds);
		onScreen.add(cupcake().bounds);
		for (int i = 0; i < onScreen.size(); i++) {
			assertTrue(onScreen.get(i) + " on screen", new RectF(0, 0, 800, 480).contains(onScreen.get(i)));
			for (int j = i + 1; j < onScreen.size(); j++) {
				assertFalse(onScreen.get(i) + " apart from " + onScreen.get(j), RectF.intersects(onScreen.get(i), onScreen.get(j)));
			}
		}
		// Before serving, the HUD's top right shows the timer value and "$0".
		assertTrue(drawn.contains(view.getTag() + "@top right"));
		assertTrue(drawn.contains("$0@top right"));

		serve();
		assertEquals("Good", ShadowToast.getTextOfLatestToast());
		assertEquals(1, view.mHappyCustomer);
		// Serving right after the order shows earns the level's dollars plus a tip of 2.
		assertEquals(Constant.DOLLARS[0] + 2, view.mMoneyEarned);
		// A served order is replaced by a new one and the counter is emptied.
		assertNotSame(first, order());
		assertNull(cupcake());
		await(() -> played(R.raw.success));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(ShadowMediaPlayer.State.END, player(R.raw.success).getState());
	}

	@Test
	public void completeCupcakeThatIsNotTheOrderUpsetsTheCustomer() throws Exception {
		registerSounds();
		start(0);
		// The order's flavours by layer: index 0 is the cup and index 1 is the cake.
		List<String> ordered = order().getmCompostion();
		String cup = null;
		// Keeps the last cup flavour that the order doesn't contain, so the bottom layer is wrong.
		for (String flavour : Flavours.Cups) {
			if (!ordered.contains(flavour)) {
				cup = flavour;
			}
		}
		tapShelf("bottom", cup);
		// Level 0 orders have only a bottom and a cake, so these two taps complete a cupcake that
		// is not the order.
		tapShelf("cake", ordered.get(1));
		serve();
		assertEquals("This is not My Order", ShadowToast.getTextOfLatestToast());
		assertEquals(1, view.mUnHappyCustomer);
		assertEquals(0, view.mHappyCustomer);
		assertEquals(0, view.mMoneyEarned);
		await(() -> played(R.raw.fail));
	}

	/** Gives the customer an order whose cake flavour is another cream's and whose cream is another cake's. */
	private List<String> swappableOrder() throws Exception {
		// Draws random orders at the current level until the cake flavour is also a cream flavour,
		// the cream flavour is also a cake flavour, and the two differ. The chosen order is then
		// put in place of the customer's order by reflection.
		Order order;
		do {
			order = view.getRandomOrder();
		} while (!Arrays.asList(Flavours.Creams).contains(order.getmCompostion().get(1))
				|| !Arrays.asList(Flavours.Cakes).contains(order.getmCompostion().get(2))
				|| order.getmCompostion().get(1).equals(order.getmCompostion().get(2)));
		declared("mCurrentOrder").set(view, order);
		return order.getmCompostion();
	}

	@Test
	public void layerGivenTwiceOrFlavoursOnTheWrongPartsAreNotTheOrder() throws Exception {
		// Level index 1 orders have bottom, cake and creame layers.
		start(1);
		List<String> ordered = swappableOrder();
		// First try: the cake layer is given twice, so the third layer is a cake instead of the
		// cream.
		tapShelf("bottom", ordered.get(0));
		tapShelf("cake", ordered.get(1));
		tapShelf("cake", ordered.get(1));
		serve();
		ordered = swappableOrder();
		// Second try: the cake carries the cream's flavour and the cream carries the cake's, so
		// the flavours are right but on the wrong parts. Both tries count as unhappy customers.
		tapShelf("bottom", ordered.get(0));
		tapShelf("cake", ordered.get(2));
		tapShelf("creame", ordered.get(1));
		serve();
		assertEquals("This is not My Order", ShadowToast.getTextOfLatestToast());
		assertEquals(2, view.mUnHappyCustomer);
		assertEquals(0, view.mMoneyEarned);
	}

	@Test
	public void cupStartsANewCupcakeAndAnIncompleteOneIsNotServed() throws Exception {
		start(1);
		Order wanted = order();
		tapShelf("bottom", wanted.getmCompostion().get(0));
		tapShelf("cake", wanted.getmCompostion().get(1));
		// Tapping a cup while building throws away the layers so far and starts a new cupcake with
		// only that cup.
		tapShelf("bottom", "purple");
		assertEquals(1, cupcake().OverLappedPiece.size());

		// One cake after the restart leaves two of the three layers, so serving does nothing: no
		// toast, no counts, and the same order stays.
		tapShelf("cake", wanted.getmCompostion().get(1));
		serve();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(0, view.mHappyCustomer + view.mUnHappyCustomer);
		assertSame(wanted, order());
	}

	@Test
	public void tipIsTwoWithinFiveSecondsOneAtFiveAndNoneLater() throws Exception {
		start(0);
		buildOrder();
		// 5.5 s earns the level's dollars plus 1. The 6.5 s serve below earns no tip, so the total
		// becomes 2*DOLLARS[0]+1.
		serveAfter(5500);
		assertEquals(Constant.DOLLARS[0] + 1, view.mMoneyEarned);

		buildOrder();
		serveAfter(6500);
		assertEquals(2 * Constant.DOLLARS[0] + 1, view.mMoneyEarned);
	}

	@Test
	public void orderAddsACreamFromLevelTwoAndADecorationFromLevelFour() throws Exception {
		start(0);
		String[][] layers = { { "bottom", "cake" }, { "bottom", "cake", "creame" },
				{ "bottom", "cake", "creame" }, { "bottom", "cake", "creame", "decore" } };
		// Only the static level is changed before each getRandomOrder call. Index 1 (level two)
		// adds creame, and index 3 (level four) adds decore.
		for (int level = 0; level < layers.length; level++) {
			Constant.GAME_LEVEL = level;
			List<Parts> order = view.getRandomOrder().OverLappedPiece;
			assertEquals(layers[level].length, order.size());
			for (int i = 0; i < order.size(); i++) {
				assertEquals(layers[level][i], order.get(i).Type);
			}
		}
	}

	/** The time left that the timer last showed, in whole seconds. */
	private int secondsLeft() {
		// Throws NumberFormatException if the tag isn't a whole number.
		return Integer.parseInt((String) view.getTag());
	}

	/** Runs the level's time out and waits for the end-of-level dialog. */
	private Dialog timeOut() throws Exception {
		// Moving the start back 61 s runs out the time of the levels these tests use; the dialog
		// then reports 61 s or more played.
		game.mStart -= 61000;
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Collects every TextView, Buttons included, depth-first in child order.
	 */
	private static void texts(View v, List<TextView> into) {
		if (v instanceof TextView) {
			into.add((TextView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), into);
			}
		}
	}

	private static List<TextView> texts(Dialog dialog) {
		List<TextView> views = new ArrayList<TextView>();
		texts(dialog.getWindow().getDecorView(), views);
		return views;
	}

	/**
	 * Joins the texts, each followed by '|', for example "Level Cleared|...|Continue|".
	 */
	private static String text(Dialog dialog) {
		StringBuilder all = new StringBuilder();
		for (TextView t : texts(dialog)) {
			all.append(t.getText()).append('|');
		}
		return all.toString();
	}

	/**
	 * Labels must match exactly, spaces included, as with " Back ".
	 */
	private static void press(Dialog dialog, String label) {
		for (TextView t : texts(dialog)) {
			if (t instanceof Button && t.getText().toString().equals(label)) {
				t.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + label + " in " + text(dialog));
	}

	@Test
	public void clearedLevelContinuesToTheNextAndUnlocksIt() throws Exception {
		start(0);
		buildOrder();
		serve();
		// Reaching level 0's earning target makes the time-out a cleared level; the dialog then
		// names level 1's target.
		view.mMoneyEarned = Constant.EARLING_LIMIT[0];
		Dialog dialog = timeOut();
		String shown = text(dialog);
		assertTrue(shown, shown.matches("Level Cleared\\|Target for Next Level : " + Constant.EARLING_LIMIT[1] + "\n\nTime Played: 6\\d+Sec \n"
				+ "Customer Served: 1 \nHappy Customers: 1 \nUnHappy Customers: 0 \n\\| Back \\|Continue\\|"));

		// Continue closes the dialog, moves to level 1, saves it, zeroes the earnings and restarts
		// the timer, which then shows 40 to 49 s left.
		press(dialog, "Continue");
		assertFalse(dialog.isShowing());
		assertEquals(1, Constant.GAME_LEVEL);
		assertEquals(1, PreferencesManager.getGameLevel(game));
		assertEquals(0, view.mMoneyEarned);
		await(() -> secondsLeft() / 10 == 4);

		LandingActivity picker = Robolectric.buildActivity(LandingActivity.class).setup().get();
		// A fresh picker shows level 2 without the right-hand lock drawable.
		assertNull(((Button) picker.findViewById(R.id.activity_landing_button_level2)).getCompoundDrawables()[2]);
	}

	@Test
	public void notClearedLevelRetriesFromZeroAndBackClosesTheGame() throws Exception {
		start(0);
		// Both timestamps move back 30 s while paused, as if 30 s passed away from the game. The
		// tag is cleared so the await waits for a tick after resume.
		controller.pause();
		game.mStart -= 30000;
		game.mPausedAt -= 30000;
		view.setTag(null);
		controller.resume();
		await(() -> view.getTag() != null);
		assertEquals("30 s away are not played", 5, secondsLeft() / 10);
		Dialog dialog = timeOut();
		String shown = text(dialog);
		assertTrue(shown, shown.startsWith("Not Cleared|Earning target is : " + Constant.EARLING_LIMIT[0] + "\n\n"));
		assertTrue(shown, shown.endsWith("|Retry|"));

		// Retry keeps level 0, both the static level and the saved one, and restarts the timer
		// with 50 to 59 s left.
		press(dialog, "Retry");
		assertEquals(0, Constant.GAME_LEVEL);
		assertEquals(0, PreferencesManager.getGameLevel(game));
		await(() -> secondsLeft() / 10 == 5);

		// After a second time-out, Back finishes the activity.
		press(timeOut(), " Back ");
		assertTrue(game.isFinishing());
	}

	@Test
	public void lastLevelRetriesUntilClearedThenFinishesTheGame() throws Exception {
		start(5);
		// At the last level, index 5, Retry after a miss stays on level 5 and keeps the game open.
		press(timeOut(), "Retry");
		assertFalse(game.isFinishing());
		assertEquals(5, Constant.GAME_LEVEL);
		await(() -> secondsLeft() >= 0);

		view.mMoneyEarned = Constant.EARLING_LIMIT[5];
		Dialog dialog = timeOut();
		String shown = text(dialog);
		// The cleared dialog for the last level shows no next target and offers Finish, which
		// closes the game.
		assertTrue(shown, shown.startsWith("Level Cleared|Time Played"));
		press(dialog, "Finish");
		assertTrue(game.isFinishing());
	}
}
