package com.torviro.adventure.junglerun.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.torviro.adventure.junglerun.Game;
import com.torviro.adventure.junglerun.manager.SceneManager;
import com.torviro.adventure.junglerun.object.Player;
import com.torviro.adventure.junglerun.object.enemies.Beetle;

import java.util.function.BooleanSupplier;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Enemies, lives, traps, trampolines and moving platforms, played on the test maps
 * src/test/assets/tmx/level8.tmx and on.
 */
@RunWith(RobolectricTestRunner.class)
public class EnemiesAndPlatformsTest
{
	// the HUD arrows and the game over scene's restart button, in camera coordinates
	private static final float LEFT = 100, RIGHT = 320, ARROW_Y = 100;
	private static final float RESTART_X = 500, RESTART_Y = 220;

	private Game game;

	/** Level 8: a pit left of the start, a trap right of it, a worm off camera, then three saws. */
	@Test
	public void aStompKillsAnEnemyATouchCostsALifeAndTheLastLifeEndsTheGame()
	{
		open(8);
		Player player = Game.find(game.scene(), Player.class);
		Beetle worm = Game.find(game.scene(), Beetle.class);

		game.touch(MotionEvent.ACTION_DOWN, RIGHT, ARROW_Y);
		game.run(0.1);
		jump(); // over the trap
		runUntil(3, () -> player.getX() > 780);
		assertFalse(worm.body.isActive());
		assertEquals(1500, worm.getX(), 0);
		runUntil(0.3, () -> worm.body.isActive()); // the camera's centre is now within 704 of it
		runUntil(2, () -> worm.getX() < 1490);

		runUntil(2, () -> worm.getX() - player.getX() < 450);
		jump();
		runUntil(2, worm::isDead);
		assertTrue(player.getBody().getLinearVelocity().y > 10); // bounced off it
		assertEquals("Score: 100", hudText(635));
		assertEquals(2, player.getLifes());

		runUntil(4, () -> player.getLifes() < 2); // the first saw
		assertEquals("x 1", hudText(575));
		assertTrue(player.isProtected());
		game.run(0.05);
		assertTrue(player.getAlpha() < 1); // blinking
		runUntil(1, () -> player.getX() > 2460); // through the second saw while protected
		assertEquals(1, player.getLifes());

		runUntil(5, () -> game.scene().getChildScene() instanceof GameOverScene); // the third saw
		assertEquals(0, player.getLifes());
		assertEquals("Score: 100", hudText(635));
	}

	/** Level 8 again: running right into the trap, then after a restart left into the pit. */
	@Test
	public void aTrapOrAFallOffTheMapEndsTheGame()
	{
		open(8);
		Scene first = game.scene();
		game.touch(MotionEvent.ACTION_DOWN, RIGHT, ARROW_Y);
		runUntil(4, () -> first.getChildScene() instanceof GameOverScene);
		assertTrue(Game.find(first, Player.class).getX() < 330); // stopped at the trap

		game.touch(MotionEvent.ACTION_UP, RIGHT, ARROW_Y);
		game.run(0.3);
		game.tap(RESTART_X, RESTART_Y);
		game.run(0.3);
		assertNotSame(first, game.scene());
		game.tap(600, 352);
		Player player = Game.find(game.scene(), Player.class);
		assertEquals(2, player.getLifes());
		game.touch(MotionEvent.ACTION_DOWN, LEFT, ARROW_Y);
		runUntil(4, () -> game.scene().getChildScene() instanceof GameOverScene);
		assertTrue(player.getY() < 64);
	}

	/** From the menu through level select, as a player does, to level n; the countdown is touched away. */
	private void open(int level)
	{
		game = Game.start();
		game.tap(600, 352);
		game.run(0.5);
		SceneManager.getInstance().loadGameScene(game.activity.getEngine(), level);
		game.run(0.3);
		game.tap(600, 352);
	}

	private void jump()
	{
		game.key(KeyEvent.KEYCODE_C, KeyEvent.ACTION_DOWN);
		game.key(KeyEvent.KEYCODE_C, KeyEvent.ACTION_UP);
	}

	/** Plays frame by frame until done holds, failing after the given seconds. */
	private void runUntil(double seconds, BooleanSupplier done)
	{
		for(double t = 0; !done.getAsBoolean(); t += 1 / 60.0)
		{
			assertTrue("not within " + seconds + " s", t < seconds);
			game.run(1 / 60.0);
		}
	}

	/** The HUD text at height y: 635 the score, 575 the lives. */
	private String hudText(float y)
	{
		Scene hud = game.activity.getEngine().getCamera().getHUD();
		for(int i = 0; i < hud.getChildCount(); i++)
		{
			IEntity child = hud.getChildByIndex(i);
			if(child instanceof Text && child.getY() == y)
				return ((Text) child).getText().toString();
		}
		return null;
	}
}
