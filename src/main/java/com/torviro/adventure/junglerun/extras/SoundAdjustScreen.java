/*
 * A volume settings pop-up with two draggable knobs, one for sound effects and one for music, and
 * a confirm button that sets the given menu back as the parent's child scene. Each knob's x on the
 * frame runs from 150 to 550 and maps linearly to a volume from 0 to 1. That volume is applied to
 * the engine's sound or music manager while dragging, and saved under "sound_effects" or
 * "sound_music" in the "sound" preferences when the drag ends. The constructor builds the frame
 * and buttons, then calls display(), which places the knobs from the saved values, clears the
 * camera's HUD and chase entity, and adds the labels.
 */
package com.torviro.adventure.junglerun.extras;

import android.content.SharedPreferences;

import com.torviro.adventure.junglerun.manager.ResourcesManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

public class SoundAdjustScreen extends Scene {
	private String bestScore = "0";
	private Sprite frame;
	private ButtonSprite mfx, sfx;
	/**
	 * Menu scene shown again when confirm is released; replaced on each display().
	 */
	private MenuScene all;
	private TiledSprite star1, star2, star3;
	private Text mfxText, sfxText;
	private SharedPreferences prefs;

	public SoundAdjustScreen(final VertexBufferObjectManager vbom, final Scene scene, final MenuScene all) {
		setBackgroundEnabled(false);
		this.all = all;
		prefs = ResourcesManager.getInstance().activity.getSharedPreferences("sound", ResourcesManager.getInstance().activity.MODE_PRIVATE);

		setTouchAreaBindingOnActionDownEnabled(true);

		// The frame is sized explicitly to 604 by 384; the knob and label coordinates below are
		// relative to it.
		frame = new Sprite(0, 0, 604, 384, ResourcesManager.getInstance().sound_adjust_region, vbom);
		attachChild(frame);

		attachButtons(ResourcesManager.getInstance(), scene);

		display(scene, ResourcesManager.getInstance().camera, all);

	}

	private void attachButtons(final ResourcesManager rmanager, final Scene scene) {
		VertexBufferObjectManager vbom = rmanager.vbom;
		final ButtonSprite confirm = new ButtonSprite(300, 0, rmanager.confirmbutton_region, vbom) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// super runs first and its result is ignored; returning true marks the touch as
				// handled either way.
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

				if (pSceneTouchEvent.isActionUp()) {
					rmanager.engine.runOnUpdateThread(new Runnable() {

						@Override
						public void run() {
							// Puts the menu in place of this window as the parent's child scene.
							scene.setChildScene(all);
						}
					});

				} else if (pSceneTouchEvent.isActionDown()) {
					ResourcesManager.getInstance().bubble_sound.play();
				}
				return true;
			}

		};

		// Start x comes from the saved effects volume: a stored 0.5 gives 150 + 0.5 * 400 = 350,
		// and the default 1 gives 550.
		sfx = new ButtonSprite(150 + prefs.getFloat("sound_effects", 1) * 400, 280, ResourcesManager.getInstance().slider_button_region, ResourcesManager.getInstance().vbom) {
			// Set on press and cleared by any other non-move event, so only a drag that began on
			// this knob moves it.
			boolean canMove = false;

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				if (pSceneTouchEvent.isActionDown()) {
					canMove = true;
				} else if (pSceneTouchEvent.isActionMove()) {
					// The clamping below keeps x within 150 to 550, so once the knob starts in
					// range this check keeps passing.
					if (canMove && this.getX() >= 150 && this.getX() <= 550) {
						// The touch x is shifted back by 300 before clamping: a touch at 650 puts
						// the knob at 350, and one at 400 gives 100, which clamps to 150.
						if (pSceneTouchEvent.getX() - 300 < 150) {
							setX(150);

						} else if (pSceneTouchEvent.getX() - 300 > 550) {
							setX(550);
						} else {
							setX(pSceneTouchEvent.getX() - 300);
						}

						// Volume is (x - 150) / 400, so x 350 gives 0.5; the effects volume
						// changes live while dragging.
						ResourcesManager.getInstance().engine.getSoundManager().setMasterVolume((this.getX() - 150f) / 400f);

					}
				} else {
					// Release, or any other action, ends the drag and saves the same fraction that
					// was applied while moving.
					canMove = false;
					prefs.edit().putFloat("sound_effects", (this.getX() - 150) / 400).commit();
				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};

		// Same slider logic as sfx, on the y 155 row, driving the music manager and the
		// "sound_music" key.
		mfx = new ButtonSprite(150 + prefs.getFloat("sound_music", 1) * 400, 155, ResourcesManager.getInstance().slider_button_region, ResourcesManager.getInstance().vbom) {
			boolean canMove = false;

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				if (pSceneTouchEvent.isActionDown()) {
					canMove = true;
				} else if (pSceneTouchEvent.isActionMove()) {
					if (canMove && this.getX() >= 150 && this.getX() <= 550) {
						if (pSceneTouchEvent.getX() - 300 < 150) {
							setX(150);

						} else if (pSceneTouchEvent.getX() - 300 > 550) {
							setX(550);
						} else {
							setX(pSceneTouchEvent.getX() - 300);
						}

						ResourcesManager.getInstance().engine.getMusicManager().setMasterVolume((this.getX() - 150f) / 400f);

					}
				} else {
					canMove = false;
					prefs.edit().putFloat("sound_music", (this.getX() - 150) / 400).commit();
				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};

		frame.attachChild(sfx);
		frame.attachChild(mfx);

		registerTouchArea(sfx);
		registerTouchArea(mfx);

		frame.attachChild(confirm);
		registerTouchArea(confirm);

	}

	public void display(Scene scene, Camera camera, MenuScene all) {
		this.all = all;

		// Knobs are placed again from prefs on every display; with no saved music value, this
		// default of 0.3 overrides the constructor's 1 and gives x 270.
		mfx.setX(150 + prefs.getFloat("sound_music", 0.3f) * 400);
		sfx.setX(150 + prefs.getFloat("sound_effects", 1) * 400);

		// Turns on touch binding for the parent scene as well as this one.
		scene.setTouchAreaBindingOnActionDownEnabled(true);
		// Removes the camera's HUD and chase entity, so nothing follows or overlays the camera
		// while the window is shown.
		camera.setHUD(null);
		camera.setChaseEntity(null);

		// Labels are created on every call; the ones an earlier call attached are taken off first.
		frame.detachChild(mfxText);
		frame.detachChild(sfxText);
		mfxText = new Text(65, 152, ResourcesManager.getInstance().font, "MFX", new TextOptions(HorizontalAlign.LEFT), ResourcesManager.getInstance().vbom);

		mfxText.setScale(0.55f);
		frame.attachChild(mfxText);

		sfxText = new Text(65, 276, ResourcesManager.getInstance().font, "SFX", new TextOptions(HorizontalAlign.LEFT), ResourcesManager.getInstance().vbom);

		sfxText.setScale(0.55f);
		frame.attachChild(sfxText);

		// Centres the window on the camera, 20 units off along y, then pops it in from scale 0
		// over 0.2 seconds.
		setPosition(camera.getCenterX(), camera.getCenterY() + 20);

		registerEntityModifier(new ScaleModifier(0.2f, 0f, 1f));
	}

}
