/*
 * Tests drive the main menu through the Game harness: each test starts a fresh game, taps items at
 * fixed camera points, advances simulated time with run, then checks the scene type, the stored
 * preferences, the started intents and the engine volumes. The exit test swaps in a security
 * manager so that System.exit throws instead of ending the JVM. The games-client tests remove the
 * active network before the game starts.
 */
package com.torviro.adventure.junglerun.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.android.gms.ads.AdView;
import com.torviro.adventure.junglerun.Game;
import com.torviro.adventure.junglerun.extras.SoundAdjustScreen;
import com.torviro.adventure.junglerun.manager.SceneManager.SceneType;

import java.security.Permission;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

/** The main menu's items, tapped where MainMenuScene places them (camera coordinates). */
@RunWith(RobolectricTestRunner.class)
public class MainMenuSceneTest
{
	/**
	 * Each pair is x then y, passed unchanged to Game.tap by tap.
	 */
	private static final float[] PLAY = {600, 352}, SOUND = {900, 100}, RATE = {600, 100}, EXIT = {300, 100},
			ACHIEVEMENTS = {900, 350}, LEADERBOARDS = {300, 350};

	/**
	 * Set by each test from Game.start, so tap and prefs work only after that call.
	 */
	private Game game;

	private void tap(float[] item)
	{
		game.tap(item[0], item[1]);
	}

	/**
	 * The tests read the "sound" and "facebook" files, the same instances the game writes, so a
	 * commit by either side is seen by the other.
	 */
	private SharedPreferences prefs(String name)
	{
		return game.activity.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void playShowsLoadingThenLevelSelectAndCountsTaps()
	{
		game = Game.start();
		tap(PLAY);
		assertEquals(SceneType.SCENE_LOADING, game.sceneType());
		assertTrue(game.scene() instanceof LoadingScene);
		game.run(0.3);
		assertEquals(SceneType.SCENE_LEVELSELECT, game.sceneType());
		// firstStart starts from the default 0 and is 1 after the first Play that reaches level
		// select.
		assertEquals(1, prefs("sound").getInt("firstStart", 0));

		// Back from level select returns to the menu after 0.3 s; a second Play raises firstStart
		// to 2, so it counts taps rather than acting as a one-time flag.
		game.key(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN);
		game.run(0.3);
		assertEquals(SceneType.SCENE_MENU, game.sceneType());
		tap(PLAY);
		game.run(0.3);
		assertEquals(SceneType.SCENE_LEVELSELECT, game.sceneType());
		assertEquals(2, prefs("sound").getInt("firstStart", 0));
	}

	@Test
	public void soundKnobsSetAndStoreTheVolumes()
	{
		game = Game.start();
		// The menu's child scene from before the sound screen is kept so the end of the test can
		// check that closing the screen restores it.
		Scene menu = game.scene(), items = menu.getChildScene();
		tap(SOUND);
		SoundAdjustScreen screen = (SoundAdjustScreen) menu.getChildScene();
		game.run(0.3);
		// The screen is centred at (600, 372), its 604 x 384 frame's corner at (298, 180): a knob at
		// frame x stands at camera x + 298; a drag to camera x puts it at frame x - 300.
		ButtonSprite music = ReflectionHelpers.getField(screen, "mfx"), effects = ReflectionHelpers.getField(screen, "sfx");
		// Knob x is 150 + volume * 400 in frame coordinates: the music knob starts at 230, which
		// is volume 0.2, and the effects knob at 550, the track's right end, which is volume 1.
		assertEquals(150 + 0.2f * 400, music.getX(), 0.01f);
		assertEquals(550, effects.getX(), 0.01f);

		// Drags the music knob from camera x 230 + 298 = 528 to 750, which is frame x 450, so the
		// volume is (450 - 150) / 400 = 0.75 in both the music manager and the stored preference.
		drag(150 + 0.2f * 400 + 298, 335, 750);
		assertEquals(0.75f, game.activity.getEngine().getMusicManager().getMasterVolume(), 0.01f);
		assertEquals(0.75f, prefs("sound").getFloat("sound_music", -1), 0.01f);
		// The drag ends at frame x 100 - 300 = -200, left of the track start at 150, and the
		// volume expected there is 0.
		drag(550 + 298, 460, 100);
		assertEquals(0f, game.activity.getEngine().getSoundManager().getMasterVolume(), 0.01f);
		assertEquals(0f, prefs("sound").getFloat("sound_effects", -1), 0.01f);

		// (598, 180) lies on the frame's lower edge, 300 right of its corner; after 0.1 s the
		// menu's earlier child scene is back.
		game.tap(598, 180);
		game.run(0.1);
		assertSame(items, menu.getChildScene());

		// Reopening builds a new screen whose knobs follow the stored volumes: music at 150 + 0.75
		// * 400 = 450 and effects at 150 for volume 0.
		tap(SOUND);
		screen = (SoundAdjustScreen) menu.getChildScene();
		assertEquals(150 + 0.75f * 400, ((ButtonSprite) ReflectionHelpers.getField(screen, "mfx")).getX(), 0.01f);
		assertEquals(150, ((ButtonSprite) ReflectionHelpers.getField(screen, "sfx")).getX(), 0.01f);
	}

	/**
	 * A press, one move to the midpoint (639 for 528 to 750), one move to the target and a
	 * release, all at the same y.
	 */
	private void drag(float x, float y, float toX)
	{
		game.touch(MotionEvent.ACTION_DOWN, x, y);
		game.touch(MotionEvent.ACTION_MOVE, (x + toX) / 2, y);
		game.touch(MotionEvent.ACTION_MOVE, toX, y);
		game.touch(MotionEvent.ACTION_UP, toX, y);
	}

	@Test
	public void rateOpensTheGamesMarketPage()
	{
		game = Game.start();
		tap(RATE);
		// No run is needed: the tap starts the activity at once, and Robolectric records the
		// intent for getNextStartedActivity.
		Intent intent = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.torviro.adventure.junglerun", intent.getDataString());
	}

	@Test
	public void exitMovesTheRateCountersAndExits()
	{
		game = Game.start();
		SharedPreferences facebook = prefs("facebook");
		// exit_count equal to when_show_rate_dialog and the rate not accepted: exit, count kept.
		exits(() -> tap(EXIT));
		assertEquals(0, facebook.getInt("exit_count", 0));
		// On this path the game exits while the ad banner is left undestroyed.
		assertFalse(((AdView) ReflectionHelpers.getField(game.activity, "adView")).isDestroyed());

		// With when_show_rate_dialog at 1, the first exit raises exit_count to 1 and destroys the
		// banner; the next exit leaves the count at 1.
		facebook.edit().putInt("when_show_rate_dialog", 1).commit();
		exits(() -> tap(EXIT));
		assertEquals(1, facebook.getInt("exit_count", 0));
		assertTrue(((AdView) ReflectionHelpers.getField(game.activity, "adView")).isDestroyed());
		exits(() -> tap(EXIT));
		assertEquals(1, facebook.getInt("exit_count", 0));

		// Once rate_accepted is true, the next exit raises exit_count to 2.
		facebook.edit().putBoolean("rate_accepted", true).commit();
		exits(() -> tap(EXIT));
		assertEquals(2, facebook.getInt("exit_count", 0));

		// The Back key on the menu exits as well.
		exits(() -> game.key(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN));
	}

	/** Runs the action with System.exit turned into an exception, and fails if it never exits. */
	private static void exits(Runnable action)
	{
		// A local subclass, so the catch below takes only the exception thrown by checkExit, and
		// any other SecurityException still propagates.
		class Exit extends SecurityException
		{
		}
		// Kept so that finally can put it back; otherwise later tests would run with System.exit
		// turned into an exception.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager()
		{
			// Both checkPermission overrides are empty, so every permission check passes and only
			// checkExit throws.
			@Override
			public void checkPermission(Permission permission)
			{
			}

			@Override
			public void checkPermission(Permission permission, Object context)
			{
			}

			@Override
			public void checkExit(int status)
			{
				throw new Exit();
			}
		});
		try
		{
			action.run();
			// fail throws an AssertionError, which is not an Exit, so it passes through the catch
			// and fails the test.
			fail("the game did not exit");
		} catch (Exit e)
		{
			// exited
		} finally
		{
			System.setSecurityManager(before);
		}
	}

	@Test
	public void achievementsConnectsThenOpens()
	{
		connectsThenOpens(ACHIEVEMENTS, "com.google.android.gms.games.SHOW_ACHIEVEMENTS", 1234567);
	}

	@Test
	public void leaderboardsConnectsThenOpens()
	{
		connectsThenOpens(LEADERBOARDS, "com.google.android.gms.games.SHOW_LEADERBOARDS", 123456);
	}

	/** Started without a network, so the menu does not sign in to the games client. */
	private void connectsThenOpens(float[] item, String action, int requestCode)
	{
		// With no active network, the started game does not connect; the first tap then connects,
		// and the second tap opens the screen.
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		game = Game.start();
		assertFalse(game.activity.mGoogleApiClient.isConnected());
		tap(item);
		assertTrue(game.activity.mGoogleApiClient.isConnected());
		// The first tap only connects; no activity is started for a result until the second tap.
		assertNull(shadowOf(game.activity).getNextStartedActivityForResult());
		tap(item);
		IntentForResult started = shadowOf(game.activity).getNextStartedActivityForResult();
		assertEquals(action, started.intent.getAction());
		assertEquals(requestCode, started.requestCode);
	}
}
