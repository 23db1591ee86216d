/*
 * Checks that the settings screen shows ResourcesManager.player_frames_draw, which is 18 frames
 * long and not running at first. Tapping the image starts and stops the animation, and each of the
 * two buttons has a label and finishes the activity.
 */
package com.torviro.adventure.junglerun.object.enemies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.widget.Button;
import android.widget.ImageView;

import com.torviro.adventure.junglerun.Game;
import com.torviro.adventure.junglerun.R;
import com.torviro.adventure.junglerun.manager.ResourcesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest
{
	@Test
	public void showsThePlayersFramesThatATapStartsAndStopsAndEitherButtonCloses()
	{
		// Starts the game so that ResourcesManager is prepared before the settings activity reads
		// its player_frames_draw.
		Game.start();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ImageView image = settings.findViewById(R.id.imageViewSettings);
		AnimationDrawable frames = (AnimationDrawable) image.getDrawable();
		assertSame(ResourcesManager.getInstance().player_frames_draw, frames);
		// 18 frames: the player map cut into 9 columns by 2 rows.
		assertEquals(18, frames.getNumberOfFrames());
		assertFalse(frames.isRunning());
		image.performClick();
		assertTrue(frames.isRunning());
		image.performClick();
		assertFalse(frames.isRunning());

		for(int button : new int[] {R.id.KKBtn1, R.id.KKBtn2})
		{
			// A new activity is built for each button, because a click finishes the one it is on.
			settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
			Button close = settings.findViewById(button);
			assertFalse(close.getText().toString().isEmpty());
			close.performClick();
			assertTrue(settings.isFinishing());
		}
	}
}
