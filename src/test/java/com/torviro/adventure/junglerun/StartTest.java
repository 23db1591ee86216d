/*
 * Checks the launch timing and the first-run audio settings. The splash shows at once and is still
 * there after 1.5 s. The menu with its music appears by 2.5 s, and the "sound" preferences then
 * hold music 0.2 and effects 1.0, with the engine's music volume at 0.2.
 */
package com.torviro.adventure.junglerun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.torviro.adventure.junglerun.manager.ResourcesManager;
import com.torviro.adventure.junglerun.manager.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void splashThenMenuWithMusicAndFirstRunVolumes()
	{
		Game game = Game.launch();
		assertEquals(SceneType.SCENE_SPLASH, game.sceneType());
		assertTrue(game.scene() instanceof com.torviro.adventure.junglerun.scene.SplashScene);
		game.run(1.5);
		assertEquals(SceneType.SCENE_SPLASH, game.sceneType());
		// The menu music may not exist yet while the splash shows, so a null counts as not
		// playing.
		assertFalse(ResourcesManager.getInstance().menu_music != null && ResourcesManager.getInstance().menu_music.isPlaying());

		game.run(1);
		assertEquals(SceneType.SCENE_MENU, game.sceneType());
		assertTrue(ResourcesManager.getInstance().menu_music.isPlaying());
		SharedPreferences sound = game.activity.getSharedPreferences("sound", Context.MODE_PRIVATE);
		// The default of -1 separates a missing key from a value that was written.
		assertEquals(0.2f, sound.getFloat("sound_music", -1), 0);
		assertEquals(1.0f, sound.getFloat("sound_effects", -1), 0);
		assertEquals(0.2f, game.activity.getEngine().getMusicManager().getMasterVolume(), 0);
	}
}
