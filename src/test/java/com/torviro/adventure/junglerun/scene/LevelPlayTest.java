package com.torviro.adventure.junglerun.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.torviro.adventure.junglerun.Game;
import com.torviro.adventure.junglerun.R;
import com.torviro.adventure.junglerun.manager.ResourcesManager;
import com.torviro.adventure.junglerun.object.BlockBonus;
import com.torviro.adventure.junglerun.object.FlameBullet;
import com.torviro.adventure.junglerun.object.Fog;
import com.torviro.adventure.junglerun.object.Player;
import com.torviro.adventure.junglerun.object.enemies.EnemyBase;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays levels through the HUD and keys. Level 1 is the shipped one; levels 3 to 5 are test maps
 * (src/test/assets/tmx): a bonus block of each reward, a worm to shoot, a checkpoint flag with a
 * trap behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelPlayTest
{
	private static final int DOWN = MotionEvent.ACTION_DOWN, UP = MotionEvent.ACTION_UP;

	private Game game;
	private Player player;

	@After
	public void forgetCheckpoint()
	{
		// ResourcesManager outlives a test within this JVM
		ResourcesManager.getInstance().checkpointReached = false;
	}

	@Test
	public void countdownMovesTheHudOffUntilATouchStartsTheMusicFromTheStart()
	{
		enter(1);
		assertTrue(game.scene().getChildScene() instanceof CountDownScene);
		HUD hud = ResourcesManager.getInstance().camera.getHUD();
		// The HUD is parked 2000 px off screen while the countdown is shown.
		assertEquals(-2000, hud.getY(), 0);
		Music music = ResourcesManager.getInstance().world1_music;
		music.seekTo(42000); // where an earlier visit to a world 1 level left it
		assertFalse(music.isPlaying());

		game.tap(600, 352);
		assertNull(game.scene().getChildScene());
		assertTrue(music.isPlaying());
		// The music starts from the beginning, not from where it was left.
		assertEquals(0, music.getPosition());
		assertEquals(0, hud.getY(), 0);
	}

	@Test
	public void arrowsAndKeysRunBothWaysAndReleaseStops()
	{
		play(1);
		game.touch(DOWN, 320, 100); // right arrow
		assertRunning(1, 10);
		game.touch(UP, 320, 100);
		assertEquals(0, player.getBody().getLinearVelocity().x, 0);

		game.touch(DOWN, 100, 100); // left arrow
		assertRunning(0.5, -10);
		game.touch(UP, 100, 100);
		assertEquals(0, player.getBody().getLinearVelocity().x, 0);

		game.key(KeyEvent.KEYCODE_D, KeyEvent.ACTION_DOWN);
		assertRunning(0.5, 10);
		game.key(KeyEvent.KEYCODE_D, KeyEvent.ACTION_UP);
		assertEquals(0, player.getBody().getLinearVelocity().x, 0);
		game.key(KeyEvent.KEYCODE_A, KeyEvent.ACTION_DOWN);
		assertRunning(0.5, -10);
		game.key(KeyEvent.KEYCODE_A, KeyEvent.ACTION_UP);
		assertEquals(0, player.getBody().getLinearVelocity().x, 0);
		float x = player.getX();
		// With no arrow or key held he keeps his place to within half a pixel, without sliding on.
		game.run(0.5);
		assertEquals(x, player.getX(), 0.5);
	}

	@Test
	public void jumpsOnceFromTheGroundOnceInTheAirWithFogAndHintsUntilTheAirJump()
	{
		play(1);
		Fog fog = Game.find(game.scene(), Fog.class);
		game.key(KeyEvent.KEYCODE_C, KeyEvent.ACTION_DOWN);
		assertEquals(14, player.getBody().getLinearVelocity().y, 0);
		assertFalse(fog.isVisible());
		// Still in the air 0.3 s into the first jump, so the next press is the air jump.
		game.run(0.3);
		game.key(KeyEvent.KEYCODE_C, KeyEvent.ACTION_DOWN);
		assertEquals(14, player.getBody().getLinearVelocity().y, 0);
		assertTrue(fog.isVisible());
		// The fog sits a third of his height below his centre.
		assertEquals(player.getY() - player.getHeight() / 3, fog.getY(), 0.01);
		game.run(0.1);
		float vy = player.getBody().getLinearVelocity().y;
		game.key(KeyEvent.KEYCODE_C, KeyEvent.ACTION_DOWN); // a third jump cannot be made
		assertEquals(vy, player.getBody().getLinearVelocity().y, 0);
		game.run(2);
		assertFalse(fog.isVisible());

		// The jump button hints at the air jump until the player has made one with it.
		game.tap(1000, 100);
		game.run(0.1);
		assertEquals(game.activity.getString(R.string.jumphigher), ShadowToast.getTextOfLatestToast());
		game.run(0.2);
		game.tap(1000, 100);
		game.run(0.1);
		assertTrue(fog.isVisible());
		game.run(2);
		game.tap(1000, 100);
		game.run(0.1);
		assertTrue(player.getBody().getLinearVelocity().y > 10);
		// The hint came only with the first tap; after the air jump it is not shown again.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void coinsAndTheCoinBlockPayOnce()
	{
		play(1);
		runTo(470); // touching the first coin only
		assertEquals("Score: 50", text("scoreText"));
		// Standing on the coin for a second does not pay it twice.
		game.run(1);
		assertEquals("Score: 50", text("scoreText"));
		runTo(1200); // the other four coins, under the block
		assertEquals("Score: 250", text("scoreText"));

		jump(1.5);
		assertEquals("Score: 300", text("scoreText"));
		assertEquals(5, Game.find(game.scene(), BlockBonus.class).getCurrentTileIndex());
		// A second jump into the used block pays nothing.
		jump(1.5);
		assertEquals("Score: 300", text("scoreText"));
	}

	@Test
	public void blocksGiveTheRewardTheirMapNames()
	{
		play(3);
		runTo(600);
		jump(2);
		assertEquals("Score: 500", text("scoreText")); // jump shoes
		runTo(1100);
		// Jump shoes raise the jump speed from 14 to 20 m/s.
		assertEquals(20, jump(2), 0);
		assertEquals("Score: 1000", text("scoreText")); // run shoes
		game.touch(DOWN, 320, 100);
		game.run(0.1);
		// Run shoes raise the running speed from 10 to 14 m/s.
		assertEquals(14, player.getBody().getLinearVelocity().x, 0);
		runTo(1600);
		jump(2);
		assertEquals("x 10", text("bulletText"));
		runTo(2100);
		jump(2);
		chaseUntilScoreIs("Score: 2500"); // the diamond slides away
		runTo(2600);
		jump(2);
		chaseUntilScoreIs("Score: 3000"); // the star hops away
		assertTrue(player.isProtectedByStar());

		// After 15 s both shoes have worn off, so jumping is back to 14 and running to 10.
		game.run(15);
		assertEquals(14, jump(2), 0);
		game.touch(DOWN, 320, 100);
		game.run(0.1);
		assertEquals(10, player.getBody().getLinearVelocity().x, 0);
	}

	@Test
	public void shotsComeFromAPoolOfFiveAndScoreOnAnEnemy()
	{
		game = Game.start();
		// Stored before entering the level; enter keeps this already started game, so the level
		// reads 7.
		game.activity.getSharedPreferences("levels", Context.MODE_PRIVATE).edit().putInt("bullets", 7).commit();
		play(4);
		assertEquals("x 7", text("bulletText"));
		game.tap(1100, 280); // shoot button
		assertEquals("x 6", text("bulletText"));
		assertEquals(1, flying());
		EnemyBase worm = Game.find(game.scene(), EnemyBase.class);
		game.run(2);
		assertTrue(worm.isDead());
		assertEquals("Score: 100", text("scoreText"));

		// Six presses, but with a pool of five only five shots fly and the sixth costs no bullet:
		// 6 - 5 leaves 1.
		for(int i = 0; i < 6; i++)
			game.key(KeyEvent.KEYCODE_Z, KeyEvent.ACTION_DOWN);
		assertEquals(5, flying());
		assertEquals("x 1", text("bulletText"));
		// After 3 s every shot is inactive again and back in the pool.
		game.run(3);
		assertEquals(0, flying());
		ButtonSprite shoot = ReflectionHelpers.getField(game.scene(), "shotArrow");
		assertTrue(shoot.isVisible());
		game.key(KeyEvent.KEYCODE_Z, KeyEvent.ACTION_DOWN);
		assertEquals("x 0", text("bulletText"));
		game.run(1.5);
		assertTrue(shoot.getAlpha() < 0.5f);
		game.run(2);
		assertFalse(shoot.isVisible());
	}

	@Test
	public void restartAfterGameOverStartsAtTheCheckpointWithItsScore()
	{
		play(5);
		game.touch(DOWN, 320, 100); // coin, flag, coin, trap
		game.run(6);
		game.touch(UP, 320, 100);
		assertEquals("Score: 100", text("scoreText"));
		assertTrue(game.scene().getChildScene() instanceof GameOverScene);

		game.tap(500, 220); // restart
		game.run(0.5);
		game.tap(600, 352);
		player = Game.find(game.scene(), Player.class);
		// He restarts at the checkpoint's x of 600 with the score it had, 50, rather than the 100
		// scored before dying.
		assertEquals(600, player.getX(), 0.5);
		assertEquals("Score: 50", text("scoreText"));
	}

	/** From the menu through the level select into the level, up to its countdown. */
	private void enter(int level)
	{
		// Keeps a game that the test has already started to set preferences.
		if(game == null)
			game = Game.start();
		game.enterLevel(level);
		player = Game.find(game.scene(), Player.class);
	}

	private void play(int level)
	{
		enter(level);
		game.tap(600, 352);
		game.run(0.2);
	}

	/** Runs for the given seconds and checks the player ran at speed (m/s) the whole time, facing that way. */
	private void assertRunning(double seconds, float speed)
	{
		float from = player.getX();
		game.run(seconds);
		assertEquals(speed, player.getBody().getLinearVelocity().x, 0);
		assertEquals(speed < 0, player.isFlippedHorizontal());
		// 12 px allows two frames of running either way: 10 m/s is 320 px/s, about 5.3 px a frame.
		assertEquals(from + speed * 32 * seconds, player.getX(), 12); // two frames of running either way
	}

	/** Holds the right arrow until the player is at x (overshooting by up to a frame's run). */
	private void runTo(float x)
	{
		game.touch(DOWN, 320, 100);
		// Capped at 2000 steps of 5 ms, 10 s in all; each step runs 10 * 32 * 0.005 = 1.6 px at
		// most.
		for(int i = 0; i < 2000 && player.getX() < x; i++)
			game.run(0.005);
		game.touch(UP, 320, 100);
	}

	/** Jumps with key C and waits; returns the jump's speed. */
	private float jump(double seconds)
	{
		game.key(KeyEvent.KEYCODE_C, KeyEvent.ACTION_DOWN);
		float speed = player.getBody().getLinearVelocity().y;
		game.run(seconds);
		return speed;
	}

	private void chaseUntilScoreIs(String score)
	{
		game.touch(DOWN, 320, 100);
		// Gives up after 100 steps of 0.05 s, 5 s in all, and the assertion below then fails.
		for(int i = 0; i < 100 && !text("scoreText").equals(score); i++)
			game.run(0.05);
		game.touch(UP, 320, 100);
		assertEquals(score, text("scoreText"));
	}

	private String text(String hudField)
	{
		// Reads a private HUD field of the game scene by name, so renaming that field breaks these
		// tests.
		return ((Text) ReflectionHelpers.getField(game.scene(), hudField)).getText().toString();
	}

	private int flying()
	{
		int n = 0;
		for(int i = 0; i < game.scene().getChildCount(); i++)
			if(game.scene().getChildByIndex(i) instanceof FlameBullet && ((FlameBullet) game.scene().getChildByIndex(i)).body.isActive())
				n++;
		return n;
	}
}
