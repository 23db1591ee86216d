/*
 * Shows a pause dialog over a GameScene. The constructor stores the camera, managers, parent
 * scene, engine, level number and music, then builds a panel at the camera centre that grows from
 * scale 0 to 1. Each of the three buttons plays the click sound on touch-down and acts on
 * touch-up. Resume removes this overlay and resumes the music; restart resets the camera and
 * restarts the same level through SceneManager; level select also drops the HUD and game textures
 * before loading level selection. The ad is shown while paused and hidden again on resume.
 */
package com.torviro.adventure.junglerun.scene;

import com.torviro.adventure.junglerun.R;
import com.torviro.adventure.junglerun.manager.ResourcesManager;
import com.torviro.adventure.junglerun.manager.SceneManager;

import org.andengine.audio.music.Music;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class PauseScene extends Scene{

    private BoundCamera camera;
    private ResourcesManager resourcesManager;
    private VertexBufferObjectManager vbom;
    private GameScene parentScene;
    private Engine engine;
    private int currentLevel;
    private Music music;

    /**
     * music is stored after createScene returns; this works because it is read only inside touch
     * handlers, which cannot fire during construction.
     */
    public PauseScene(BoundCamera camera, ResourcesManager resourcesManager,VertexBufferObjectManager vbom,GameScene parentScene,Engine engine,int currentLevel,Music music){
        super();

        this.camera = camera;
        this.resourcesManager = resourcesManager;
        this.vbom = vbom;
        this.parentScene = parentScene;
        this.engine = engine;
        this.currentLevel = currentLevel;
        createScene();
        this.music = music;
    }
    public void createScene(){

        resourcesManager.activity.setAdVisible(true);

        setBackgroundEnabled(false); //Отключаем текущий фон

        Entity pause_rectangle = new Entity();
        // Centring on the camera keeps the panel in view wherever the game camera has scrolled,
        // and scale 0 hides it until the ScaleModifier at the end runs.
        pause_rectangle.setPosition(camera.getCenterX(), camera.getCenterY());
        pause_rectangle.setScale(0);

        pause_rectangle.attachChild(new Sprite(0, 0, resourcesManager.exitdialog_region, vbom));

        // Pause text sits 30 units above the panel centre, above the buttons at y = -132.
        Text text = new Text(0, 30, resourcesManager.font, resourcesManager.activity.getString(R.string.pause), vbom);

        pause_rectangle.attachChild(text);

        ButtonSprite resume_btn = new ButtonSprite(-200, -132, resourcesManager.resume_button_region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                // Actions fire on release; a press only plays the click sound.
                if (pSceneTouchEvent.isActionUp()){
                    resourcesManager.unloadScene(PauseScene.this);
                    parentScene.clearChildScene();
                    // Puts the HUD back at y = 0 before the game resumes.
                    camera.getHUD().setY(0);
                    music.resume();
                    resourcesManager.activity.setAdVisible(false);
                } else {
                    if (pSceneTouchEvent.isActionDown()) {
                        resourcesManager.bubble_sound.play();
                    }
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        ButtonSprite restart_btn = new ButtonSprite(0, -132, resourcesManager.restart_button_region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionUp()){
                    // Restart resets the camera to 1200x704 bounds, stops chasing and centres at
                    // (600, 352), and clears checkpointReached before the level is rebuilt.
                    camera.setBounds(0, 0, 1200, 704);
                    camera.setChaseEntity(null);
                    camera.setCenter(600, 352);
                    parentScene.unloadScene();
                    resourcesManager.unloadScene(PauseScene.this);
                    resourcesManager.checkpointReached = false;
                    SceneManager.getInstance().restartGameScene(engine,currentLevel);
                } else {
                    if (pSceneTouchEvent.isActionDown()) {
                        resourcesManager.bubble_sound.play();
                    }
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        ButtonSprite level_btn = new ButtonSprite(200, -132, resourcesManager.selectlevel_button_region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionUp()){
                    // Unlike restart, this removes the HUD, unloads game textures and centres at
                    // (600, 240) before loading level select.
                    camera.setHUD(null);
                    camera.setBounds(0, 0, 1200, 704);
                    camera.setChaseEntity(null);
                    camera.setCenter(600, 240);
                    ResourcesManager.getInstance().unloadGameTextures();
                    parentScene.unloadScene();
                    resourcesManager.unloadScene(PauseScene.this);
                    resourcesManager.checkpointReached = false;
                    SceneManager.getInstance().loadLevelSelectScene(engine);
                } else {
                    if (pSceneTouchEvent.isActionDown()) {
                        resourcesManager.bubble_sound.play();
                    }
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        // The buttons must be registered as touch areas on this scene to receive touches;
        // attaching them to the panel only draws them.
        registerTouchArea(resume_btn);
        registerTouchArea(restart_btn);
        registerTouchArea(level_btn);

        pause_rectangle.attachChild(resume_btn);
        pause_rectangle.attachChild(restart_btn);
        pause_rectangle.attachChild(level_btn);

        // Binding on action-down keeps a press routed to the same button through move and up
        // events, even if the finger leaves it.
        setTouchAreaBindingOnActionDownEnabled(true);

        attachChild(pause_rectangle);
        // Grows the panel from scale 0 to 1 over 0.2 seconds.
        pause_rectangle.registerEntityModifier(new ScaleModifier(0.2f,0,1));
    }


}
