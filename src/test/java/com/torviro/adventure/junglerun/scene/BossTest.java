/*
 * Covers the skeleton boss through full play. The type-1 boss on the test maps waits, inactive,
 * until its dialog appears and OK is pressed, and only then moves and animates. The level-2 boss
 * throws bones that cost the player a life. Stomping takes one boss life per landing until none
 * are left. Killing the boss unlocks world 2 and completes the level; level 15 shows no world
 * dialog, and level 2's boss ends the game with a dialog whose OK leads to the level select.
 */
package com.torviro.adventure.junglerun.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.android.gms.games.Games;
import com.torviro.adventure.junglerun.Game;
import com.torviro.adventure.junglerun.extras.LevelCompleteWindow;
import com.torviro.adventure.junglerun.manager.SceneManager.SceneType;
import com.torviro.adventure.junglerun.object.Player;
import com.torviro.adventure.junglerun.object.enemies.BossBone;
import com.torviro.adventure.junglerun.object.enemies.Skeleton;

import org.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The skeleton boss: level 2 as shipped ends in the type-8 boss; the test maps tmx/level14.tmx and
 * tmx/level15.tmx hold a type-1 boss penned between two enemy obstacles at (1400, 146).
 */
@RunWith(RobolectricTestRunner.class)
public class BossTest
{
	/**
	 * Set by playLevel or playLevel2 at the start of each test and read by the other helpers.
	 */
	private Game game;

	@Test
	public void typeOneBossStartsAsTheCameraNearsAndAttacksOnlyAfterItsDialogIsOk()
	{
		Skeleton boss = playLevel(14);
		game.touch(MotionEvent.ACTION_DOWN, 320, 100);
		// Steps 0.05 s at a time, up to 100 steps (5 s), until a dialog appears; the boss's body
		// must stay inactive the whole time.
		for(int i = 0; i < 100 && dialog() == null; i++)
		{
			assertFalse(boss.body.isActive());
			game.run(0.05);
		}
		game.touch(MotionEvent.ACTION_UP, 320, 100);
		assertTrue(boss.body.isActive());
		float distance = boss.getX() - game.activity.getEngine().getCamera().getCenterX();
		// When it starts, the boss is between 680 and 704 px right of the camera's centre.
		assertTrue(distance + " px from the camera", distance < 704 && distance > 680);
		assertEquals("The boss!", shadowOf(dialog()).getTitle());

		// 3 s with the dialog left open: the boss stands still and does not animate.
		game.run(3);
		assertEquals(0, boss.body.getLinearVelocity().x, 0);
		assertFalse(boss.isAnimationRunning());

		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		game.run(1.2);
		// 1.2 s after OK, it moves at a horizontal speed of 6 in either direction and animates.
		assertEquals(6, Math.abs(boss.body.getLinearVelocity().x), 0.01);
		assertTrue(boss.isAnimationRunning());
	}

	@Test
	public void bonesThrownByTheBossHurtThePlayer()
	{
		Skeleton boss = playLevel2();
		Player player = Game.find((Entity) game.scene(), Player.class);
		game.touch(MotionEvent.ACTION_DOWN, 320, 100);
		// Runs right until x reaches 2600; the player is not touching the boss there, so a life
		// lost afterwards comes from a bone.
		while(player.getX() < 2600)
			game.run(0.05);
		game.touch(MotionEvent.ACTION_UP, 320, 100);
		assertFalse(player.collidesWith(boss));

		// Waits up to 160 steps of 0.05 s, which is 8 s, for the player's lives to drop from 2.
		for(int i = 0; i < 160 && player.getLifes() == 2; i++)
			game.run(0.05);
		assertEquals(1, player.getLifes());
		assertTrue(Game.find((Entity) game.scene(), BossBone.class).collidesWith(player));
		assertFalse(player.collidesWith(boss));
	}

	@Test
	public void typeOneBossDeathUnlocksTheNextWorldAndCompletesTheLevel()
	{
		Skeleton boss = playLevel(14);
		startBoss();
		stompToDeath(boss, 5);
		AlertDialog bossDialog = dialog();
		// Waits up to 4 s for a newer dialog to replace the boss's one.
		for(int i = 0; i < 80 && dialog() == bossDialog; i++)
			game.run(0.05);

		assertWorldUnlocked();
		assertNotNull(Game.find((Entity) game.scene(), LevelCompleteWindow.class));
		assertEquals("You have unlocked world 2!", shadowOf(dialog()).getMessage().toString());
		assertTrue(dialog().isShowing());
	}

	@Test
	public void noWorldUnlockedDialogOnALevelThatIsAMultipleOf15()
	{
		Skeleton boss = playLevel(15);
		AlertDialog bossDialog = startBoss();
		stompToDeath(boss, 5);
		// On level 15, it waits for the window instead, then 1 s more; the latest dialog is still
		// the boss's, so no world-unlocked dialog appeared.
		for(int i = 0; i < 80 && Game.find((Entity) game.scene(), LevelCompleteWindow.class) == null; i++)
			game.run(0.05);

		assertNotNull(Game.find((Entity) game.scene(), LevelCompleteWindow.class));
		game.run(1);
		assertSame(bossDialog, dialog());
	}

	@Test
	public void finalBossDeathFinishesTheGameAndOkGivesTheLevelSelectBack()
	{
		Skeleton boss = playLevel2();
		// Level 2's boss starts with 14 lives.
		stompToDeath(boss, 14);
		for(int i = 0; i < 80 && dialog() == null; i++)
			game.run(0.05);

		assertWorldUnlocked();
		assertEquals("Congratulations!", shadowOf(dialog()).getTitle());
		// After the final boss, the congratulation dialog replaces the level complete window.
		assertNull(Game.find((Entity) game.scene(), LevelCompleteWindow.class));
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		game.run(0.5);
		assertEquals(SceneType.SCENE_LEVELSELECT, game.sceneType());
	}

	/** Level 2 through the menu: level 1's entry in "points0" unlocks it; its countdown ended. */
	private Skeleton playLevel2()
	{
		game = Game.start();
		// A score entry for level 1 unlocks level 2, whose button at (450, 520) is tapped after
		// the level select opens.
		game.activity.getSharedPreferences("levels", Context.MODE_PRIVATE).edit().putString("points0", "100,1;").commit();
		game.tap(600, 352);
		game.run(0.5);
		game.tap(450, 520);
		return endCountdown();
	}

	/** Opens a test map's level from the level select the way its buttons do. */
	private Skeleton playLevel(int level)
	{
		game = Game.start();
		game.enterLevel(level);
		return endCountdown();
	}

	private Skeleton endCountdown()
	{
		// 0.5 s for the level to load, a tap to end the countdown, then 0.5 s more.
		game.run(0.5);
		game.tap(600, 352);
		game.run(0.5);
		// Clears the achievements recorded so far, so assertWorldUnlocked sees only those that
		// this level unlocks.
		Games.Achievements.unlocked.clear();
		return Game.find((Entity) game.scene(), Skeleton.class);
	}

	/** Runs right until the type-1 boss's dialog shows and presses its OK. */
	private AlertDialog startBoss()
	{
		game.touch(MotionEvent.ACTION_DOWN, 320, 100);
		for(int i = 0; i < 100 && dialog() == null; i++)
			game.run(0.05);
		game.touch(MotionEvent.ACTION_UP, 320, 100);
		AlertDialog dialog = dialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return dialog;
	}

	/**
	 * Runs at the boss, jumps, lets go of the arrow over it and keeps landing on it till it is dead:
	 * each stomp must take one of its lives and make it blink.
	 */
	private void stompToDeath(Skeleton boss, int lives)
	{
		Player player = Game.find((Entity) game.scene(), Player.class);
		game.touch(MotionEvent.ACTION_DOWN, 320, 100);
		// Holds right until the player is 300 px short of the boss, where the boss still has all
		// its lives.
		while(player.getX() < boss.getX() - 300)
			game.run(0.05);
		assertEquals(lives, boss.life);
		// Key C goes through GameActivity.onKeyDown to the game scene.
		game.key(KeyEvent.KEYCODE_C, KeyEvent.ACTION_DOWN);
		// Keeps running in 0.02 s steps until the player is within 10 px of the boss, then lets go
		// so the jump lands on it.
		while(player.getX() < boss.getX() - 10)
			game.run(0.02);
		game.touch(MotionEvent.ACTION_UP, 320, 100);

		// Up to 400 steps of 0.05 s, which is 20 s. Each time the boss's life drops, the drop must
		// be exactly one, and after 0.1 s more the boss must be partly transparent, unless that
		// stomp was the last.
		for(int i = 0; i < 400 && boss.life > 0; i++)
		{
			game.run(0.05);
			if(boss.life < lives)
			{
				assertEquals("a stomp takes one life", --lives, boss.life);
				game.run(0.1);
				assertTrue("a stomped boss blinks", lives == 0 || boss.getAlpha() < 1);
			}
		}
		assertEquals(0, boss.life);
		// Stomping costs the player nothing; both lives remain.
		assertEquals(2, player.getLifes());
	}

	private void assertWorldUnlocked()
	{
		assertTrue(game.activity.getSharedPreferences("levels", Context.MODE_PRIVATE).getBoolean("world_unlocked1", false));
		assertTrue(Games.Achievements.unlocked.contains("achievement_world_2_unlocked"));
	}

	private static AlertDialog dialog()
	{
		// The most recently created alert dialog under Robolectric, or null if none has been
		// created.
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
