package com.torviro.adventure.junglerun.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.torviro.adventure.junglerun.Game;
import com.torviro.adventure.junglerun.manager.ResourcesManager;
import com.torviro.adventure.junglerun.scene.CountDownScene;

import org.andengine.audio.music.Music;
import org.andengine.entity.scene.Scene;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rate window as a component: nothing in the game shows it yet, so it is set here as level 1's
 * child scene, in place of the countdown, as a caller would set it. Its confirm button is at
 * (746, 229) on the screen and its cancel button at (454, 229).
 */
@RunWith(RobolectricTestRunner.class)
public class RateWindowTest
{
	private Game game;
	private Scene level;
	private Music music;

	@Before
	public void showOnLevel1()
	{
		game = Game.start();
		game.enterLevel(1);
		level = game.scene();
		music = ResourcesManager.getInstance().world1_music;
		// Draw is not modal while update and touch are, so the level still draws behind the window
		// but neither updates nor takes touches.
		level.setChildScene(new RateWindow(ResourcesManager.getInstance().vbom, level, true, music), false, true, true);
		// 0.3 s lets the window settle before a tap.
		game.run(0.3);
	}

	@Test
	public void confirmOpensTheMarketPageAndPutsACountdownInItsPlace()
	{
		game.tap(746, 229);
		Intent market = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.torviro.adventure.junglerun", market.getDataString());
		// A countdown takes the window's place, so the level resumes through that countdown.
		assertTrue(level.getChildScene() instanceof CountDownScene);
	}

	@Test
	public void cancelClosesItAndPlaysTheMusic()
	{
		// The music is stopped while the window is shown.
		assertFalse(music.isPlaying());
		game.tap(454, 229);
		// 0.1 s lets the close run on the engine.
		game.run(0.1);
		assertNull(level.getChildScene());
		assertTrue(music.isPlaying());
	}

	@Test
	public void confirmWithTypeFalseStoresConnectedAndClosesItAsCancelDoes()
	{
		// This second window replaces the first as the level's child scene.
		level.setChildScene(new RateWindow(ResourcesManager.getInstance().vbom, level, false, music), false, true, true);
		game.run(0.3);
		game.tap(746, 229);
		game.run(0.1);
		assertTrue(game.activity.getSharedPreferences("facebook", Context.MODE_PRIVATE).getBoolean("connected", false));
		assertNull(level.getChildScene());
		assertTrue(music.isPlaying());
		// With type false, confirm opens no market page.
		assertNull(shadowOf(game.activity).getNextStartedActivity());
	}
}
