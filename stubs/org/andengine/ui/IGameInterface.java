// Stand-in for AndEngine's IGameInterface, not the real engine.
package org.andengine.ui;

import java.io.IOException;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;

/**
 * Unlike AndEngine's interface, no onResumeGame, onPauseGame or onGameCreated hooks are declared
 * here.
 */
public interface IGameInterface {
	public EngineOptions onCreateEngineOptions();
	public Engine onCreateEngine(EngineOptions pEngineOptions);
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws IOException;
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws IOException;
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws IOException;

	public interface OnCreateResourcesCallback {
		public void onCreateResourcesFinished();
	}

	public interface OnCreateSceneCallback {
		public void onCreateSceneFinished(Scene pScene);
	}

	public interface OnPopulateSceneCallback {
		public void onPopulateSceneFinished();
	}
}
