package com.torviro.adventure.junglerun.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.torviro.adventure.junglerun.Game;
import com.torviro.adventure.junglerun.object.MovingPlatform;
import com.torviro.adventure.junglerun.object.Player;
import com.torviro.adventure.junglerun.object.Trampoline;
import com.torviro.adventure.junglerun.object.enemies.Bee;
import com.torviro.adventure.junglerun.object.enemies.Beetle;
import com.torviro.adventure.junglerun.object.enemies.Bird;
import com.torviro.adventure.junglerun.object.enemies.BirdVertical;
import com.torviro.adventure.junglerun.object.enemies.Chain;
import com.torviro.adventure.junglerun.object.enemies.Egg;
import com.torviro.adventure.junglerun.object.enemies.EnemyBase;
import com.torviro.adventure.junglerun.object.enemies.Fireball;
import com.torviro.adventure.junglerun.object.enemies.Frog;
import com.torviro.adventure.junglerun.object.enemies.Hedgehog;
import com.torviro.adventure.junglerun.object.enemies.Snail;
import com.torviro.adventure.junglerun.object.enemies.Spider;

import java.util.function.BooleanSupplier;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Enemies, lives, traps, trampolines and moving platforms, played on the test maps
 * src/test/assets/tmx/level8.tmx to level10.tmx and level13.tmx.
 */
@RunWith(RobolectricTestRunner.class)
public class EnemiesAndPlatformsTest
{
	// the HUD arrows and the game over scene's restart button, in camera coordinates
	private static final float LEFT = 100, RIGHT = 320, ARROW_Y = 100;
	private static final float RESTART_X = 500, RESTART_Y = 220;
	// the player's centre standing on the ground (its top at 64) and on a platform's centre
	private static final float ON_GROUND = 109.5f, ON_PLATFORM = 61.5f;

	private Game game;
	/**
	 * Looked up again by startLevel after every restart, because a restart builds a new scene with
	 * its own player.
	 */
	private Player player;

	/** Level 8: a pit left of the start, a trap right of it, a worm off camera, two saws, a cactus. */
	@Test
	public void aStompKillsAnEnemyATouchCostsALifeAndTheLastLifeEndsTheGame()
	{
		open(8);
		Beetle worm = Game.find(game.scene(), Beetle.class);

		hold(RIGHT);
		game.run(0.1);
		jump(); // over the trap
		runUntil(3, () -> player.getX() > 780);
		// Off camera the worm's body stays inactive, so it is still exactly at its map position.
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
		// A single frame after the hit is enough for the blinking to have begun.
		game.run(0.05);
		assertTrue(player.getAlpha() < 1); // blinking
		runUntil(2, () -> player.getX() > 2460); // through the second saw while protected
		assertEquals(1, player.getLifes());

		runUntil(5, () -> game.scene().getChildScene() instanceof GameOverScene); // the cactus
		assertEquals(0, player.getLifes());
		assertEquals("Score: 100", hudText(635));
	}

	/** Level 8 again: running right into the trap, then after a restart left into the pit. */
	@Test
	public void aTrapOrAFallOffTheMapEndsTheGame()
	{
		open(8);
		Scene first = game.scene();
		hold(RIGHT);
		// The captured scene is checked rather than game.scene(), so the wait stays on this level
		// even while the game over scene is up.
		runUntil(4, () -> first.getChildScene() instanceof GameOverScene);
		assertTrue(player.getX() < 330); // stopped at the trap

		// The arrow is let go before the restart so that it is not still held when the new level
		// begins.
		release(RIGHT);
		game.run(0.3);
		game.tap(RESTART_X, RESTART_Y);
		game.run(0.3);
		assertNotSame(first, game.scene());
		// Without this the player field would still point at the player of the discarded scene.
		startLevel();
		assertEquals(2, player.getLifes());
		hold(LEFT);
		runUntil(4, () -> game.scene().getChildScene() instanceof GameOverScene);
		// Below the ground's top at 64, so he fell into the pit rather than being stopped at the
		// trap.
		assertTrue(player.getY() < 64);
	}

	/**
	 * Level 9: the player starts on a vertical platform, which lifts him 400 px and brings him
	 * back; a jump onto the trampoline throws him high, and a falling platform he lands on drops.
	 */
	@Test
	public void aVerticalPlatformLiftsTheTrampolineThrowsAndAFallingPlatformDrops()
	{
		open(9);
		MovingPlatform lift = Game.find(game.scene(), MovingPlatform.class);
		// Game.find gives the first platform, the lift; the falling platform is the last one among
		// the scene's children.
		MovingPlatform drop = last(MovingPlatform.class);
		Trampoline trampoline = Game.find(game.scene(), Trampoline.class);

		runUntil(4, () -> lift.getY() >= 480);
		assertEquals(ON_PLATFORM, player.getY() - lift.getY(), 1);
		// An array, so the lambda below can raise the worst offset it has seen.
		float[] worst = {0};
		runUntil(4, () -> {
			worst[0] = Math.max(worst[0], Math.abs(player.getY() - lift.getY() - ON_PLATFORM));
			return lift.getY() <= 80;
		});
		assertTrue("rode down " + worst[0] + " px off the platform", worst[0] < 2);

		hold(RIGHT);
		runUntil(2, () -> player.getX() > trampoline.getX() - 180);
		jump();
		runUntil(1, () -> player.getX() > trampoline.getX() - 8);
		release(RIGHT); // drops onto the trampoline
		// First the trampoline's throw, then the top of the flight where the vertical speed turns
		// negative, which is where his height is checked.
		runUntil(2, () -> player.getBody().getLinearVelocity().y > 20);
		runUntil(2, () -> player.getBody().getLinearVelocity().y < 0);
		assertTrue(player.getY() > 450); // a jump reaches 230

		hold(RIGHT); // onto the falling platform
		runUntil(2, () -> player.onGround);
		release(RIGHT);
		assertEquals(ON_PLATFORM, player.getY() - drop.getY(), 1);
		// The falling platform has not moved yet at the moment he lands on it.
		assertEquals(284, drop.getY(), 0);
		game.run(0.5);
		assertEquals(BodyType.DynamicBody, drop.body.getType());
		assertTrue(drop.getY() < 250);
		game.run(1);
		assertTrue(drop.getY() < 0); // through the ground
		assertEquals(ON_GROUND, player.getY(), 1);
	}

	/** Level 10: the player starts on a horizontal platform, which carries him 400 px left and back. */
	@Test
	public void aHorizontalPlatformCarriesThePlayerStandingOnIt()
	{
		open(10);
		MovingPlatform deck = Game.find(game.scene(), MovingPlatform.class);

		runUntil(4, () -> deck.getX() <= 200);
		assertEquals(deck.getX(), player.getX(), 1);
		assertEquals(ON_PLATFORM, player.getY() - deck.getY(), 1);
		// The deck turns back at 600; waiting for 599 lets a frame that stops a fraction short
		// still end the wait.
		runUntil(4, () -> deck.getX() >= 599);
		assertEquals(deck.getX(), player.getX(), 1);
		assertEquals(ON_PLATFORM, player.getY() - deck.getY(), 1);
	}

	/**
	 * Level 13 (the worm, saw and cactus are level 8's): to the right a snail, frog, vbird, bird
	 * and bee are stomped to death as each class says, the bird's egg breaks where it lands, a
	 * hedgehog hurts even landed on and a chain hurts; after a restart, to the left, a fireball
	 * and a spider hurt.
	 */
	@Test
	public void eachEnemyKindStartsAndHurtsOrDies()
	{
		open(13);
		Scene level = game.scene();

		Snail snail = Game.find(level, Snail.class);
		jumpOnto(snail);
		// -3 m/s is 96 px/s to the left.
		assertEquals(-3, snail.body.getLinearVelocity().x, 0.01);
		runUntil(2, snail::isSuspended); // into its shell
		assertEquals(0, snail.body.getLinearVelocity().x, 0);
		runUntil(2, snail::isDead); // the bounce brings the player down on it again
		assertEquals(BodyType.KinematicBody, snail.body.getType());
		assertEquals(-10, snail.body.getLinearVelocity().y, 0.01); // sinks

		Frog frog = Game.find(level, Frog.class);
		jumpOnto(frog);
		assertTrue(frog.isAnimationRunning());
		runUntil(2, frog::isDead);

		BirdVertical vbird = Game.find(level, BirdVertical.class);
		hold(RIGHT);
		runUntil(4, () -> vbird.getX() - player.getX() < 400);
		release(RIGHT);
		runUntil(4, () -> vbird.getY() > 295); // up 200 px
		runUntil(2, () -> vbird.getY() < 250); // and on the way down
		jumpOnto(vbird);
		runUntil(2, vbird::isDead);
		assertEquals(BodyType.DynamicBody, vbird.body.getType()); // falls

		Bird bird = Game.find(level, Bird.class);
		hold(RIGHT);
		runUntil(4, () -> player.getX() > bird.getX() - 650);
		release(RIGHT);
		// The bird starts once he is within 650 px of it.
		assertTrue(bird.started);
		runUntil(8, () -> Game.find(level, Egg.class) != null); // every 5 s it lays one
		Egg egg = Game.find(level, Egg.class);
		runUntil(3, egg::isDead); // where it lands
		game.run(0.5);
		assertEquals(0, egg.life); // it breaks once, not on each frame it lies there
		runUntil(8, () -> speed(bird) < 0 && bird.getX() > 5770); // turning at the right end of its flight
		jumpOnto(bird);
		runUntil(2, bird::isDead);
		assertEquals(BodyType.DynamicBody, bird.body.getType());

		Bee bee = Game.find(level, Bee.class);
		jumpOnto(bee);
		assertEquals(-3, bee.body.getLinearVelocity().x, 0.01);
		runUntil(2, bee::isDead);
		assertEquals(BodyType.DynamicBody, bee.body.getType());
		assertEquals("Score: 600", hudText(635));
		assertEquals(2, player.getLifes());

		Hedgehog hedgehog = Game.find(level, Hedgehog.class);
		hold(RIGHT);
		runUntil(4, () -> hedgehog.getX() - player.getX() < 300);
		release(RIGHT);
		// -4 m/s is 128 px/s toward him.
		assertEquals(-4, hedgehog.body.getLinearVelocity().x, 0.01); // rolling at him
		runUntil(2, () -> hedgehog.getX() - player.getX() < 133);
		jump(); // straight up, to come down on it
		runUntil(2, () -> player.getLifes() < 2);
		assertTrue(player.getY() > hedgehog.getY() + 40); // on top of it, and yet hurt
		assertFalse(hedgehog.isDead());

		Chain chain = Game.find(level, Chain.class);
		hold(RIGHT);
		runUntil(6, () -> player.getX() >= chain.getX());
		release(RIGHT);
		assertTrue(chain.getRotation() != 0); // it swings round its top
		// The hedgehog left him one life, so the chain's hit ends the game.
		runUntil(10, () -> level.getChildScene() instanceof GameOverScene); // and comes round to him

		game.run(0.3);
		game.tap(RESTART_X, RESTART_Y);
		game.run(0.3);
		startLevel();
		Fireball fireball = Game.find(game.scene(), Fireball.class);
		Spider spider = Game.find(game.scene(), Spider.class);
		// The restart gives him two lives again; the fireball takes one and the spider the last.
		underAndHurt(fireball, 1);
		runUntil(3, () -> spider.getY() > 150); // bobbing on its line
		underAndHurt(spider, 0);
		runUntil(3, () -> game.scene().getChildScene() instanceof GameOverScene);
	}

	/** From the menu through level select, as a player does, to level n; the countdown is touched away. */
	private void open(int level)
	{
		game = Game.start();
		game.enterLevel(level);
		startLevel();
	}

	private void startLevel()
	{
		game.tap(600, 352);
		player = Game.find(game.scene(), Player.class);
	}

	private void hold(float arrow)
	{
		game.touch(MotionEvent.ACTION_DOWN, arrow, ARROW_Y);
	}

	private void release(float arrow)
	{
		game.touch(MotionEvent.ACTION_UP, arrow, ARROW_Y);
	}

	private void jump()
	{
		game.key(KeyEvent.KEYCODE_C, KeyEvent.ACTION_DOWN);
		game.key(KeyEvent.KEYCODE_C, KeyEvent.ACTION_UP);
	}

	/**
	 * Runs at the enemy and jumps so as to let go of the arrow, near the top of the jump, above
	 * where the enemy will be when he comes down on it (its speed times the 0.35 s fall).
	 */
	private void jumpOnto(EnemyBase enemy)
	{
		// Either 1 or -1; with the enemy exactly at his x it is 0, the left arrow is held and the
		// jump comes at once.
		float way = Math.signum(enemy.getX() - player.getX());
		float arrow = way > 0 ? RIGHT : LEFT;
		hold(arrow);
		// He jumps once the gap is under half of 320 less the closing speed: 160 px for a still
		// enemy, (320 + 96) / 2 = 208 px for one coming at him at 96 px/s.
		runUntil(6, () -> gap(enemy, way) < (320 - way * speed(enemy)) * 0.5f);
		jump();
		// The arrow is let go once he is over the place the enemy will reach 0.35 s from now.
		runUntil(1, () -> gap(enemy, way) <= 0);
		release(arrow);
	}

	private float gap(EnemyBase enemy, float way)
	{
		// Positive while that predicted place is still ahead of him; a worm at 1000 moving at -96
		// px/s is counted at 1000 - 33.6 = 966.4.
		return way * (enemy.getX() + speed(enemy) * 0.35f - player.getX());
	}

	private static float speed(EnemyBase enemy)
	{
		// Physics speeds are in metres per second, at 32 px a metre: -3 m/s is -96 px/s.
		return enemy.body.getLinearVelocity().x * 32;
	}

	/** Runs left to be under the enemy and waits there until it has cost him a life. */
	private void underAndHurt(IEntity enemy, int livesLeft)
	{
		hold(LEFT);
		// Ends early if the enemy hurts him before he is under it.
		runUntil(2, () -> player.getX() <= enemy.getX() || player.getLifes() == livesLeft);
		release(LEFT);
		runUntil(6, () -> player.getLifes() == livesLeft);
		assertTrue(player.isProtected());
	}

	/** Plays frame by frame until done holds, failing after the given seconds. */
	private void runUntil(double seconds, BooleanSupplier done)
	{
		// t counts simulated time; a condition that already holds ends the loop without running a
		// frame.
		for(double t = 0; !done.getAsBoolean(); t += 1 / 60.0)
		{
			// Fails after seconds * 60 frames, for example 120 frames for 2 s.
			assertTrue("not within " + seconds + " s", t < seconds);
			game.run(1 / 60.0);
		}
	}

	/** The last entity of the given type on the scene. */
	private <T> T last(Class<T> type)
	{
		Scene scene = game.scene();
		// Only direct children are searched, from the end; null when there is none of the type.
		for(int i = scene.getChildCount() - 1; i >= 0; i--)
			if(type.isInstance(scene.getChildByIndex(i)))
				return type.cast(scene.getChildByIndex(i));
		return null;
	}

	/** The HUD text at height y: 635 the score, 575 the lives. */
	private String hudText(float y)
	{
		Scene hud = game.activity.getEngine().getCamera().getHUD();
		for(int i = 0; i < hud.getChildCount(); i++)
		{
			IEntity child = hud.getChildByIndex(i);
			// Matched on the exact y, so text that has moved is not found and null is returned.
			if(child instanceof Text && child.getY() == y)
				return ((Text) child).getText().toString();
		}
		return null;
	}
}
