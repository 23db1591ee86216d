package com.torviro.adventure.junglerun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.torviro.adventure.junglerun.manager.ResourcesManager;
import com.torviro.adventure.junglerun.manager.SceneManager;
import com.torviro.adventure.junglerun.manager.SceneManager.SceneType;

import java.time.Duration;
import java.util.Arrays;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.RenderSurfaceView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: starts the game as Android starts its launcher activity and plays it through the
 * main looper's clock, with touches on the game's view in camera coordinates (1200 x 704, y up)
 * and key events.
 */
public final class Game
{
	public final GameActivity activity;
	public final RenderSurfaceView view;

	private Game(GameActivity activity)
	{
		this.activity = activity;
		// The engine's view is a protected field of the base activity, so it is read by
		// reflection.
		this.view = ReflectionHelpers.getField(activity, "mRenderSurfaceView");
	}

	/** Launches GameActivity and runs the engine past the splash, to the main menu. */
	public static Game start()
	{
		Game game = launch();
		// 2.5 s runs past the 2 s splash timer with room to spare.
		game.run(2.5);
		return game;
	}

	/** Launches GameActivity from the launcher intent; the engine shows the splash. */
	public static Game launch()
	{
		// Resolving the launcher intent starts whichever activity the manifest declares as the
		// launcher.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.torviro.adventure.junglerun");
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		try
		{
			@SuppressWarnings("unchecked")
			Class<GameActivity> type = (Class<GameActivity>) Class.forName(name);
			GameActivity activity = Robolectric.buildActivity(type, intent).setup().get();
			// SceneManager reads the engine once per process; a process runs one game, so each
			// test's game is handed to it here.
			ReflectionHelpers.setField(SceneManager.getInstance(), "engine", activity.getEngine());
			return new Game(activity);
		} catch (ClassNotFoundException e)
		{
			// A missing activity class fails the test.
			throw new AssertionError(e);
		}
	}

	/** From the main menu to the level's countdown: Play, then level 1's button, or the level select's own load for another level. */
	public void enterLevel(int level)
	{
		tap(600, 352);
		run(0.5);
		if(level == 1)
			tap(300, 520);
		else SceneManager.getInstance().loadGameScene(activity.getEngine(), level);
		run(0.5);
	}

	/**
	 * Taps the level select button of a level's overlay at (x, y): the game textures but atlas 5 are
	 * released and the checkpoint cleared at once, then the level select shows.
	 */
	public void leaveToLevelSelect(float x, float y)
	{
		tap(x, y);
		// This is checked before the looper runs, so the release must happen within the tap
		// itself.
		assertEquals("[false, false, false, false, true]", loadedAtlases());
		assertFalse(ResourcesManager.getInstance().checkpointReached);
		run(0.5);
		assertEquals(SceneType.SCENE_LEVELSELECT, sceneType());
	}

	/** Whether each of the game atlases 1 to 5 is loaded. */
	public static String loadedAtlases()
	{
		ResourcesManager r = ResourcesManager.getInstance();
		return Arrays.toString(new boolean[] {r.gameTextureAtlas.isLoadedToHardware(), r.gameTextureAtlas2.isLoadedToHardware(),
				r.gameTextureAtlas3.isLoadedToHardware(), r.gameTextureAtlas4.isLoadedToHardware(), r.gameTextureAtlas5.isLoadedToHardware()});
	}

	public void run(double seconds)
	{
		// This advances the main looper's clock and runs whatever falls due. Seconds are truncated
		// to whole milliseconds, so 0.05 becomes 50 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	public void touch(int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		// Camera coordinates are scaled to view pixels with y flipped. On a 2400 x 1408 view,
		// (600, 100) becomes (1200, 1408 - 200) = (1200, 1208).
		MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth() / 1200f, view.getHeight() - y * view.getHeight() / 704f, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void key(int keyCode, int action)
	{
		KeyEvent event = new KeyEvent(action, keyCode);
		// This calls the activity's key handlers directly instead of dispatching through the view.
		if(action == KeyEvent.ACTION_DOWN)
			activity.onKeyDown(keyCode, event);
		else activity.onKeyUp(keyCode, event);
	}

	public SceneType sceneType()
	{
		return SceneManager.getInstance().getCurrentSceneType();
	}

	public Scene scene()
	{
		return activity.getEngine().getScene();
	}

	/** The first entity of the given type under parent, depth first, or null. */
	public static <T> T find(Entity parent, Class<T> type)
	{
		for(int i = 0; i < parent.getChildCount(); i++)
		{
			IEntity child = parent.getChildByIndex(i);
			// A child is tested before its own children. Children that are not an Entity are not
			// searched.
			if(type.isInstance(child))
				return type.cast(child);
			T found = child instanceof Entity ? find((Entity) child, type) : null;
			if(found != null)
				return found;
		}
		return null;
	}
}
