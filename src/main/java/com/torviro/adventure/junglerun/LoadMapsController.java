package com.torviro.adventure.junglerun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.torviro.adventure.junglerun.manager.ResourcesManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Cuts the player's sprite map into its frames, 9 columns by 2 rows as ResourcesManager cuts it
 * for the game, and hands them on as ResourcesManager.player_frames_draw, an animation that
 * startStop starts and stops.
 */
public class LoadMapsController
{
	private final AnimationDrawable frames = new AnimationDrawable();

	public LoadMapsController(Context context, boolean start)
	{
		try
		{
			InputStream in = context.getAssets().open("gfx/game/player1.png");
			Bitmap map = BitmapFactory.decodeStream(in);
			in.close();
			// Integer division sets the frame size: a 900 x 200 map gives 100 x 100 frames, and
			// pixels left over by the division are never drawn.
			int w = map.getWidth() / 9, h = map.getHeight() / 2;
			// The frames are added row by row: 18 frames of 100 ms each make a 1.8 s loop.
			for(int row = 0; row < 2; row++)
				for(int col = 0; col < 9; col++)
					frames.addFrame(new BitmapDrawable(context.getResources(), Bitmap.createBitmap(map, col * w, row * h, w, h)), 100);
		} catch (IOException e)
		{
			Log.e("LoadMapsController", e.toString());
		}
		// The animation is handed on even when the asset could not be read, in which case it has
		// no frames.
		ResourcesManager.getInstance().player_frames_draw = frames;
		if(start)
			frames.start();
	}

	public void startStop()
	{
		if(frames.isRunning())
			frames.stop();
		else frames.start();
	}
}
