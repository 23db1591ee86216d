/*
 * Abstract base for the game's scenes. Each instance copies the engine, activity, vertex buffer
 * manager and camera from the ResourcesManager singleton into fields, then calls createScene from
 * the constructor. Subclasses build their content in createScene and use the other abstract
 * methods for back and key input, their scene type and disposal.
 */
package com.torviro.adventure.junglerun.base;

import android.app.Activity;
import android.view.KeyEvent;

import com.torviro.adventure.junglerun.manager.ResourcesManager;
import com.torviro.adventure.junglerun.manager.SceneManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseScene extends Scene {
	protected ResourcesManager resourcesManager  = ResourcesManager.getInstance();
	protected Engine engine = resourcesManager.engine;
	protected Activity activity = resourcesManager.activity;
	protected VertexBufferObjectManager vbom = resourcesManager.vbom;
	protected BoundCamera camera = resourcesManager.camera;

	/**
	 * BaseScene's field initializers run before this body, so createScene can already use engine,
	 * camera and the rest; a subclass's own field initializers have not run yet when createScene
	 * is called.
	 */
	public BaseScene() {
		this.createScene();
	}
	
	/**
	 * The int argument is not read; this builds the scene just as the no-argument constructor
	 * does.
	 */
	public BaseScene(int i) {
		this.createScene();
	}

	public abstract void createScene();

	public abstract void onBackKeyPressed();
	public abstract boolean onKeyPressed(int k, KeyEvent e);

	public abstract SceneManager.SceneType getSceneType();

	public abstract void disposeScene();
}
