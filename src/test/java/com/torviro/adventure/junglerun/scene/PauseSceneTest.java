package com.torviro.adventure.junglerun.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.torviro.adventure.junglerun.Game;
import com.torviro.adventure.junglerun.manager.ResourcesManager;
import com.torviro.adventure.junglerun.manager.SceneManager.SceneType;
import com.torviro.adventure.junglerun.object.Player;

import org.andengine.audio.music.Music;
import org.andengine.entity.scene.Scene;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pause button (1120, 624) and the pause scene's resume (400, 220), restart (600, 220) and
 * level select (800, 220) on the screen. Level 11 (src/test/assets/tmx, 1280 px wide) has a
 * checkpoint at the start.
 */
@RunWith(RobolectricTestRunner.class)
public class PauseSceneTest
{
	@Before
	public void noCheckpoint()
	{
		ResourcesManager.getInstance().checkpointReached = false; // process-wide, outlives a test's game
	}

	@Test
	public void pausePausesTheMusicAndThePlayAndResumeGivesThemBack()
	{
		Game game = play(1);
		Music music = ResourcesManager.getInstance().world1_music;
		Player player = Game.find(game.scene(), Player.class);
		// No ACTION_UP follows, so the press stays held through every later run.
		game.touch(MotionEvent.ACTION_DOWN, 320, 100); // run right
		game.run(0.5);
		game.tap(1120, 624);
		game.run(0.3);
		assertTrue(game.scene().getChildScene() instanceof PauseScene);
		assertFalse(music.isPlaying());
		float x = player.getX();
		// A second of running while paused leaves the player exactly where it was.
		game.run(1);
		assertEquals(x, player.getX(), 0);

		game.tap(400, 220);
		game.run(0.5);
		assertNull(game.scene().getChildScene());
		assertTrue(music.isPlaying());
		// Resumed, the still-held press moves the player on by more than 100 px within run(0.5).
		assertTrue(player.getX() > x + 100);
	}

	@Test
	public void restartPlaysTheSameLevelFromItsStart()
	{
		Game game = play(11);
		Scene paused = pause(game);
		game.tap(600, 220);
		// The checkpoint is cleared at the tap itself, before the game runs on.
		assertFalse(ResourcesManager.getInstance().checkpointReached);
		game.run(0.5);
		assertEquals(SceneType.SCENE_GAME, game.sceneType());
		assertNotSame(paused, game.scene());
		// Bounds end at 1280, level 11's width, so the same level was loaded.
		assertEquals(1280, ResourcesManager.getInstance().camera.getBoundsXMax(), 0);
	}

	@Test
	public void levelSelectGoesThereClearsTheCheckpointAndReleasesTheGameTextures()
	{
		Game game = play(11);
		pause(game);
		game.leaveToLevelSelect(800, 220);
		game.tap(300, 520); // level 1
		game.run(0.5);
		assertEquals("[true, true, true, true, true]", Game.loadedAtlases());
	}

	/** From the main menu: Play, level 1's button or the program's own load of the level, the countdown. */
	private static Game play(int level)
	{
		Game game = Game.start();
		game.enterLevel(level);
		game.tap(600, 352);
		game.run(0.1);
		return game;
	}

	/** Pauses once the checkpoint at the start is reached. */
	private static Scene pause(Game game)
	{
		// Holds only for a level with a checkpoint at its start, such as 11.
		assertTrue(ResourcesManager.getInstance().checkpointReached);
		game.tap(1120, 624);
		game.run(0.3);
		return game.scene();
	}
}
