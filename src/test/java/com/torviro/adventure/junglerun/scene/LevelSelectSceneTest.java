/*
 * Tests the level select by driving a game through taps, key events and frame runs, then checking
 * scene types, button and star tile indices and the "levels" preferences. Each test starts a fresh
 * game on the menu, and play() taps Play and waits for the level select. Progress is seeded by
 * writing preferences before play(), so that the level select built next shows them. tile() finds
 * sprites by walking the entity tree and matching exact positions.
 */
package com.torviro.adventure.junglerun.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.torviro.adventure.junglerun.Game;
import com.torviro.adventure.junglerun.extras.ConfirmWindowBase;
import com.torviro.adventure.junglerun.manager.ResourcesManager;
import com.torviro.adventure.junglerun.manager.SceneManager.SceneType;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The level select as a player reaches it: Play on the menu, then touches on its buttons. Level 1's
 * button is at (300, 520), level 2's at (450, 520), a level's stars 50 below it; back (80, 180),
 * reset (1120, 180).
 */
@RunWith(RobolectricTestRunner.class)
public class LevelSelectSceneTest
{
	private Game game;

	@Before
	public void start()
	{
		game = Game.start();
	}

	/**
	 * The preferences the scene reads for saved points and unlocked worlds, and that reset clears.
	 */
	private SharedPreferences levels()
	{
		return game.activity.getSharedPreferences("levels", Context.MODE_PRIVATE);
	}

	/**
	 * Half a second of frames lets the loading scene pass; the test fails unless the level select
	 * is current afterwards.
	 */
	private Scene play()
	{
		game.tap(600, 352);
		game.run(0.5);
		assertEquals(SceneType.SCENE_LEVELSELECT, game.sceneType());
		return game.scene();
	}

	/** The level button (or with button false, the stars) at scene position (x, y), or null. */
	private static TiledSprite tile(Entity parent, float x, float y, boolean button)
	{
		for(int i = 0; i < parent.getChildCount(); i++)
		{
			IEntity child = parent.getChildByIndex(i);
			// Position is compared with exact float equality, so callers must pass the coordinates
			// the scene sets. The button flag separates level buttons (ButtonSprite) from star
			// sprites (plain TiledSprite).
			if(child instanceof TiledSprite && child instanceof ButtonSprite == button && child.getX() == x && child.getY() == y)
				return (TiledSprite) child;
			// The search is depth first: a child's subtree is searched before its later siblings,
			// and the first match wins.
			TiledSprite found = child instanceof Entity ? tile((Entity) child, x, y, button) : null;
			if(found != null)
				return found;
		}
		return null;
	}

	@Test
	public void levelTwoOpensOnceLevelOneIsSavedAndLevelOneShowsItsStars()
	{
		Scene select = play();
		// With no saved points, level 1 shows tile 0 and level 2 shows tile 2; the tapping test
		// reads 0 as open and 2 as locked.
		assertEquals(0, tile(select, 300, 520, true).getCurrentTileIndex());
		assertEquals(2, tile(select, 450, 520, true).getCurrentTileIndex());
		assertNull(tile(select, 300, 470, false));

		game.key(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN);
		game.run(0.5);
		// The stars tile is the star count minus one: "120,2;" gives 1 here, "100,3;" gives 2 and
		// "90,1;" gives 0 below.
		levels().edit().putString("points0", "120,2;").commit();
		select = play();
		assertEquals(0, tile(select, 450, 520, true).getCurrentTileIndex());
		assertEquals(1, tile(select, 300, 470, false).getCurrentTileIndex());
		assertNull(tile(select, 450, 470, false));
	}

	@Test
	public void oldPointsEntryIsSplitIntoWorldsAndRemoved()
	{
		// Builds 16 entries, "100,3;" then "2,1;" to "16,1;". The first 15 must land in points0
		// and only "16,1;" in points1.
		StringBuilder old = new StringBuilder("100,3;");
		for(int i = 2; i <= 16; i++)
			old.append(i).append(",1;");
		levels().edit().putString("points", old.toString()).commit();

		Scene select = play();
		// Cutting at "16," leaves exactly the first 15 entries.
		assertEquals(old.substring(0, old.indexOf("16,")), levels().getString("points0", null));
		assertEquals("16,1;", levels().getString("points1", null));
		assertFalse(levels().contains("points"));
		assertEquals(2, tile(select, 300, 470, false).getCurrentTileIndex());

		// Fewer than 15 entries all go to world 0.
		game.key(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN);
		game.run(0.5);
		levels().edit().putString("points", "90,1;").commit();
		select = play();
		assertEquals("90,1;", levels().getString("points0", null));
		assertFalse(levels().contains("points"));
		assertEquals(0, tile(select, 300, 470, false).getCurrentTileIndex());
	}

	@Test
	public void tappingAnOpenLevelLoadsItAndALockedOneDoesNothing()
	{
		Scene select = play();
		// A tap on locked level 2 must leave the same scene in place.
		game.tap(450, 520);
		game.run(0.5);
		assertSame(select, game.scene());

		game.tap(300, 520);
		// The scene type is checked straight after the tap, before any frame runs: loading is
		// already current and the menu music has stopped.
		assertEquals(SceneType.SCENE_LOADING, game.sceneType());
		assertFalse(ResourcesManager.getInstance().menu_music.isPlaying());
		game.run(0.5);
		assertEquals(SceneType.SCENE_GAME, game.sceneType());
		assertEquals(1, (int) ReflectionHelpers.getField(game.scene(), "currentLevel"));
	}

	@Test
	public void backButtonAndBackKeyGiveTheMenuBack()
	{
		Scene menu = game.scene();
		Scene select = play();
		// Both children are taken before leaving, so that their disposal can be checked once the
		// menu is back.
		IEntity background = select.getChildByIndex(0), levels = select.getChildByIndex(1);
		game.tap(80, 180);
		game.run(0.5);
		assertEquals(SceneType.SCENE_MENU, game.sceneType());
		assertSame(menu, game.scene());
		// the back button unloads the scene: each of its children is disposed
		assertTrue(((Entity) background).isDisposed() && ((Entity) levels).isDisposed());

		play();
		game.key(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN);
		game.run(0.5);
		assertEquals(SceneType.SCENE_MENU, game.sceneType());
		assertSame(menu, game.scene());
	}

	@Test
	public void resetCancelPutsTheLevelsBackAndConfirmClearsAllProgress()
	{
		levels().edit().putString("points0", "120,3;").putBoolean("world_unlocked1", true).commit();
		Scene select = play();
		// The back button's parent is the layer that moves away while the dialog is open.
		TiledSprite back = tile(select, 80, 180, true);

		// The window (592 x 285) opens at the camera's centre; cancel sits at (454, 210), confirm at (746, 210).
		game.tap(1120, 180);
		game.run(0.3);
		ConfirmWindowBase window = Game.find(select, ConfirmWindowBase.class);
		assertNotNull(window);
		assertEquals(-1000, back.getParent().getY(), 0);
		// While the window is open, a tap on level 1 must not start it.
		game.tap(300, 520);
		game.run(0.3);
		assertSame(select, game.scene());

		game.tap(454, 210);
		game.run(0.1);
		assertNull(window.getParent());
		assertEquals(0, back.getParent().getY(), 0);
		// Where confirm stood (level 14's place, empty with the levels shipped): the closed dialog takes no tap.
		game.tap(750, 220);
		game.run(0.3);
		assertSame(select, game.scene());
		assertEquals("120,3;", levels().getString("points0", null));

		// Opened again, its cancel still closes it.
		game.tap(1120, 180);
		game.run(0.3);
		game.tap(454, 210);
		game.run(0.1);
		assertNull(window.getParent());

		game.tap(1120, 180);
		game.run(0.3);
		game.tap(746, 210);
		// Confirm empties every preference at once, before any frame runs; the level select is
		// then rebuilt as a new scene.
		assertTrue(levels().getAll().isEmpty());
		game.run(0.5);
		assertEquals(SceneType.SCENE_LEVELSELECT, game.sceneType());
		assertTrue(game.scene() != select);
		// After the reset, level 2 is locked again and level 1 has no stars.
		assertEquals(2, tile(game.scene(), 450, 520, true).getCurrentTileIndex());
		assertNull(tile(game.scene(), 300, 470, false));
	}

	@Test
	public void touchesOnTheLoadingSceneAlternateLevelSelectAndMenu()
	{
		play();
		// The back key shows the loading scene; the touch 0.05 s later lands while the loading
		// scene is still up.
		game.key(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN); // loading; the menu 0.1 s later
		game.run(0.05);
		game.touch(MotionEvent.ACTION_DOWN, 600, 352); // first touch: the level select, 0.1 s later
		game.run(0.5);
		assertEquals(SceneType.SCENE_LEVELSELECT, game.sceneType());

		game.tap(80, 180);
		game.run(0.5);
		game.tap(600, 352); // Play: loading; the level select 0.1 s later
		game.run(0.05);
		// Going the other way, from the menu, a touch on the loading scene leads back to the menu
		// instead.
		game.touch(MotionEvent.ACTION_DOWN, 600, 352); // second touch: the menu, 0.1 s later
		game.run(0.5);
		assertEquals(SceneType.SCENE_MENU, game.sceneType());
	}
}
