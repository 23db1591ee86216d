package com.torviro.adventure.junglerun;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game under Robolectric, as the README's start command says, and prints the scene it
 * reached past the splash and that scene's menu items.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
	@Test
	public void start()
	{
		Game game = Game.start();
		System.out.println("Scene: " + game.sceneType() + " (" + game.scene().getClass().getSimpleName() + ")");
		// This walks the chain of child scenes, because the menu's items sit in a child scene.
		// Only the direct children of each scene are listed.
		for(Scene scene = game.scene(); scene != null; scene = scene.getChildScene())
			for(int i = 0; i < scene.getChildCount(); i++)
			{
				IEntity child = scene.getChildByIndex(i);
				if(child instanceof IMenuItem)
					System.out.println("Menu item " + ((IMenuItem) child).getID() + " at (" + child.getX() + ", " + child.getY() + "), "
							+ child.getWidth() + " x " + child.getHeight());
			}
	}
}
