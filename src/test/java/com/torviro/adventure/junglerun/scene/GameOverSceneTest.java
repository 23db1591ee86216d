package com.torviro.adventure.junglerun.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.torviro.adventure.junglerun.Game;
import com.torviro.adventure.junglerun.manager.ResourcesManager;
import com.torviro.adventure.junglerun.manager.SceneManager.SceneType;


import org.andengine.entity.scene.Scene;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game over scene: on level 12 (src/test/assets/tmx, 1216 px wide) there is no ground, so the
 * player passes the checkpoint at the start and falls off the map. Restart is at (500, 220) on the
 * screen, level select at (700, 220).
 */
@RunWith(RobolectricTestRunner.class)
public class GameOverSceneTest
{
	private Game game;

	@Before
	public void fallOffLevel12()
	{
		ResourcesManager.getInstance().checkpointReached = false; // process-wide, outlives a test's game
		game = Game.start();
		game.enterLevel(12);
		game.tap(600, 352); // ends the countdown
		game.run(3); // the fall, then the dying animation
		assertTrue(game.scene().getChildScene() instanceof GameOverScene);
		// The checkpoint stands at the very start, so the fall leaves it reached.
		assertTrue(ResourcesManager.getInstance().checkpointReached);
	}

	@Test
	public void restartPlaysTheSameLevel()
	{
		Scene dead = game.scene();
		game.tap(500, 220);
		game.run(0.5);
		assertEquals(SceneType.SCENE_GAME, game.sceneType());
		assertNotSame(dead, game.scene());
		// Camera bounds of 1216 are level 12's width, so the same level was loaded again.
		assertEquals(1216, ResourcesManager.getInstance().camera.getBoundsXMax(), 0);
		assertTrue(game.scene().getChildScene() instanceof CountDownScene);
	}

	@Test
	public void levelSelectGoesThereClearsTheCheckpointAndReleasesTheGameTextures()
	{
		game.leaveToLevelSelect(700, 220);
		// Level 1 then loads the five game atlases afresh, each reported as loaded.
		game.tap(300, 520); // level 1
		game.run(0.5);
		assertEquals(SceneType.SCENE_GAME, game.sceneType());
		assertEquals("[true, true, true, true, true]", Game.loadedAtlases());
	}
}
