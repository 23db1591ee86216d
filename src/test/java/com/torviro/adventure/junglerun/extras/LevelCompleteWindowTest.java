/*
 * Each test starts a fresh game and seeds the "levels" preferences. It then opens level 11 or
 * level 1 past the countdown and holds a touch at (320, 100) to run right until
 * LevelCompleteWindow appears. The tests check what the finish stores, the window's count-up and
 * stars, and the window's three buttons: restart, level select and next level. In "points0", each
 * level has a "score,stars;" entry in level order.
 */
package com.torviro.adventure.junglerun.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.google.android.gms.games.Games;
import com.torviro.adventure.junglerun.Game;
import com.torviro.adventure.junglerun.manager.ResourcesManager;
import com.torviro.adventure.junglerun.manager.SceneManager.SceneType;
import com.torviro.adventure.junglerun.object.Player;
import com.torviro.adventure.junglerun.object.enemies.Skeleton;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The end of a level: level 11 (src/test/assets/tmx) has the finish 300 px from the start, six coins
 * out of reach (maximum score 1300) and a checkpoint at the start. The window's buttons are at
 * (400, 197), (600, 197) and (800, 197) on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelCompleteWindowTest
{
	/**
	 * Ten entries, each 100 points and 1 star, for levels 1 to 10, so the result for level 11
	 * becomes the eleventh entry.
	 */
	private static final String LEVELS_1_TO_10 = "100,1;100,1;100,1;100,1;100,1;100,1;100,1;100,1;100,1;100,1;";

	@Before
	public void noCheckpoint()
	{
		// process-wide state, outlives the game of an earlier test
		ResourcesManager.getInstance().checkpointReached = false;
	}

	@Test
	public void finishStopsThePlayerStoresTheBetterScoreCountsItUpAndShowsAnAd()
	{
		Game game = Game.start();
		SharedPreferences levels = game.activity.getSharedPreferences("levels", Context.MODE_PRIVATE);
		// Stores 900 as level 11's best, to be beaten, and 3 bullets, so that one shot leaves 2 to
		// be saved.
		levels.edit().putString("points0", LEVELS_1_TO_10 + "900,1;").putInt("bullets", 3).commit();
		// A stored total of 250 plus this level's 1000 gives the 1250 checked below.
		game.activity.getSharedPreferences("play_games_preferences_totalScore", Context.MODE_PRIVATE)
				.edit().putInt("totalScoreGP", 250).commit();
		openLevel(game, 11);
		game.tap(1100, 280); // shoot: 2 bullets left
		game.touch(MotionEvent.ACTION_DOWN, 320, 100); // run right
		game.run(1.2); // the finish is reached after about 0.7 s
		Player player = Game.find(game.scene(), Player.class);
		// The player's x is taken once the finish is reached; 0.3 s more of holding right must not
		// move it.
		float x = player.getX();
		game.run(0.3);
		game.touch(MotionEvent.ACTION_UP, 320, 100);

		assertEquals(x, player.getX(), 0.01f);
		// The level's music stops at the finish.
		assertFalse(ResourcesManager.getInstance().world1_music.isPlaying());
		LevelCompleteWindow window = Game.find(game.scene(), LevelCompleteWindow.class);
		assertNotNull(window);
		// 2 lives x 500 beat the stored 900; 1000 of 1300 is 2 stars (80% for 3)
		assertEquals(LEVELS_1_TO_10 + "1000,2;", levels.getString("points0", ""));
		assertEquals(2, levels.getInt("bullets", -1));
		assertEquals(1250, game.activity.getSharedPreferences("play_games_preferences_totalScore", Context.MODE_PRIVATE).getInt("totalScoreGP", 0));
		assertEquals(Long.valueOf(1250), Games.Leaderboards.scores.get("leaderboard_total_score"));

		// counting up, 25 every 0.05 s
		assertFalse(texts(window).contains("Score:\t\t\t\n1000"));
		assertEquals("lit, unlit, unlit", stars(window));
		// At 25 points per 0.05 s, 1000 takes 40 steps, which is 2 s, so after this run the text
		// shows the full score.
		game.run(2);
		assertTrue(texts(window).contains("Score:\t\t\t\n1000"));
		// the count lights star 2 at 60% of the maximum and star 3 at 80%
		assertEquals("lit, lit, unlit", stars(window));
		// 1000 beats the stored 900, so the window reports a new high score, and the interstitial
		// has been shown once.
		assertTrue(texts(window).contains("New high score!"));
		assertEquals(1, game.activity.interstitialController.interstitial.getShownCount());
	}

	@Test
	public void restartPlaysTheSameLevelAgainAndTellsTheBestScore()
	{
		Game game = Game.start();
		SharedPreferences levels = game.activity.getSharedPreferences("levels", Context.MODE_PRIVATE);
		// Level 11 has no entry here, so the first finish appends one.
		levels.edit().putString("points0", LEVELS_1_TO_10).commit();
		openLevel(game, 11);
		Scene first = game.scene();
		runToTheFinish(game);
		// a first score is added: 1000 of 1300 is 2 stars the first time (80% for 3)
		assertEquals(LEVELS_1_TO_10 + "1000,2;", levels.getString("points0", ""));

		// The restart button.
		game.tap(400, 197);
		game.run(0.5);
		assertEquals(SceneType.SCENE_GAME, game.sceneType());
		// Restart builds a new scene object rather than reusing the first one.
		assertNotSame(first, game.scene());
		assertEquals(1280, ResourcesManager.getInstance().camera.getBoundsXMax(), 0); // level 11's width
		game.tap(600, 352); // ends the countdown
		game.run(0.1);
		runToTheFinish(game);
		game.run(2.5);
		// The second finish scores the same 1000. That is not better, so the stored entry stays as
		// it is and the window shows it as the best.
		assertEquals(LEVELS_1_TO_10 + "1000,2;", levels.getString("points0", ""));
		assertTrue(texts(Game.find(game.scene(), LevelCompleteWindow.class)).contains("Best: 1000"));
	}

	@Test
	public void levelSelectGoesThereAndReleasesTheGameTextures()
	{
		Game game = Game.start();
		openLevel(game, 11);
		runToTheFinish(game);
		// The checkpoint at level 11's start was passed; leaveToLevelSelect then checks that it is
		// cleared.
		assertTrue(ResourcesManager.getInstance().checkpointReached);

		game.leaveToLevelSelect(600, 197);
	}

	@Test
	public void nextLevelLoadsLevel2()
	{
		// Level 1 is entered through the level select's own button, and 10 s of running right
		// reaches its finish.
		Game game = Game.start();
		openLevel(game, 1);
		game.touch(MotionEvent.ACTION_DOWN, 320, 100);
		game.run(10);
		game.touch(MotionEvent.ACTION_UP, 320, 100);
		assertNotNull(Game.find(game.scene(), LevelCompleteWindow.class));

		// The next-level button. Atlases 1 to 4 are released at once; after the 0.5 s load, all
		// five are loaded again for level 2.
		game.tap(800, 197);
		assertEquals("[false, false, false, false, true]", Game.loadedAtlases());
		game.run(0.5);
		assertEquals(SceneType.SCENE_GAME, game.sceneType());
		assertNotNull(Game.find(game.scene(), Skeleton.class)); // level 2 ends with the boss
		assertEquals("[true, true, true, true, true]", Game.loadedAtlases());
	}

	/** From the main menu into the level, past its countdown. */
	private static void openLevel(Game game, int level)
	{
		game.enterLevel(level);
		game.tap(600, 352);
		// Lets the countdown-ending tap take effect before the player is moved.
		game.run(0.1);
	}

	private static void runToTheFinish(Game game)
	{
		// 1.5 s of running right, while level 11's finish is reached after about 0.7 s.
		game.touch(MotionEvent.ACTION_DOWN, 320, 100);
		game.run(1.5);
		game.touch(MotionEvent.ACTION_UP, 320, 100);
	}

	/**
	 * Only the window's direct children are read, so a Text nested deeper is not collected.
	 */
	private static List<String> texts(LevelCompleteWindow window)
	{
		List<String> texts = new ArrayList<String>();
		for(int i = 0; i < window.getChildCount(); i++)
			if(window.getChildByIndex(i) instanceof Text)
				texts.add(((Text) window.getChildByIndex(i)).getText().toString());
		return texts;
	}

	/**
	 * Relies on the window's first three children being the star sprites; tile 0 is lit and any
	 * other tile is unlit.
	 */
	private static String stars(LevelCompleteWindow window)
	{
		String stars = "";
		for(int i = 0; i < 3; i++)
			stars += (i > 0 ? ", " : "") + (((TiledSprite) window.getChildByIndex(i)).getCurrentTileIndex() == 0 ? "lit" : "unlit");
		return stars;
	}
}
