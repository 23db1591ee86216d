/*
 * The dialog is shown by hand, set as the menu's child scene in place of the menu's item scene.
 * Confirm starts a market view intent and sets "rate_accepted". Close moves
 * "when_show_rate_dialog" from 2 to 5 and starts nothing. In both cases the item scene is the
 * menu's child scene again afterwards.
 */
package com.torviro.adventure.junglerun.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torviro.adventure.junglerun.Game;
import com.torviro.adventure.junglerun.R;
import com.torviro.adventure.junglerun.manager.ResourcesManager;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rate dialog over the main menu. It stands at (600, 372) with its 592 x 285 frame's corner
 * at (304, 229.5): confirm at (598, 229.5), the small close button at (884, 504.5).
 */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest
{
	@Test
	public void confirmRatesAndCloseAsksLater()
	{
		Game game = Game.start();
		Scene menu = game.scene();
		// The menu's buttons live in this child MenuScene; the dialog takes its place and must
		// hand it back.
		MenuScene items = (MenuScene) menu.getChildScene();
		SharedPreferences facebook = game.activity.getSharedPreferences("facebook", Context.MODE_PRIVATE);

		RateDialog dialog = show(game, menu, items);
		assertEquals(game.activity.getString(R.string.rate), Game.find(dialog, Text.class).getText().toString());
		// Confirm; 230 is the nearest touch to its 229.5 centre.
		game.tap(598, 230);
		Intent market = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.torviro.adventure.junglerun", market.getDataString());
		assertTrue(facebook.getBoolean("rate_accepted", false));
		assertSame(items, menu.getChildScene());

		// A known start value of 2 makes the change visible: closing leaves 5.
		facebook.edit().putInt("when_show_rate_dialog", 2).commit();
		show(game, menu, items);
		// The small close button; unlike confirm, it needs a short run before its effects show.
		game.tap(884, 504);
		game.run(0.1);
		assertEquals(5, facebook.getInt("when_show_rate_dialog", 0));
		assertNull(shadowOf(game.activity).getNextStartedActivity());
		assertSame(items, menu.getChildScene());
	}

	private static RateDialog show(Game game, Scene menu, MenuScene items)
	{
		RateDialog dialog = new RateDialog(ResourcesManager.getInstance().vbom, menu, items, true);
		menu.setChildScene(dialog);
		// Runs 0.3 s after attaching the dialog, before any tap.
		game.run(0.3);
		return dialog;
	}
}
