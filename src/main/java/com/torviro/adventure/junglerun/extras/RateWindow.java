/*
 * A pop-up scene that, when type is true, asks the player to rate the game. In that case confirm
 * opens the store listing and starts a CountDownScene over the parent scene, while cancel just
 * closes the window and plays the music. When type is false the title is blank, and confirm writes
 * a "connected" flag to the "facebook" preferences and then closes the window the way cancel does.
 * The constructor builds the frame, buttons and title once and then calls display(), which writes
 * to the title, so the title must exist before display() runs.
 */
package com.torviro.adventure.junglerun.extras;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.torviro.adventure.junglerun.R;
import com.torviro.adventure.junglerun.manager.ResourcesManager;
import com.torviro.adventure.junglerun.scene.CountDownScene;

import org.andengine.audio.music.Music;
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

public class RateWindow extends Scene {
	private String bestScore = "0";
	private Sprite frame;
	private boolean connected = false;
	private boolean displayed = false;
	/**
	 * Chooses what confirm does: true means rate and start the countdown, false means store the
	 * connected flag. Set by display().
	 */
	private boolean type = false;
	private ButtonSprite cancel,confirm;
	private TiledSprite star1,star2,star3;
	private Text Titletext;
	private Music music;
	/**
	 * Private "facebook" preferences file; confirm writes its "connected" key.
	 */
	private SharedPreferences prefs2;

	public RateWindow(final VertexBufferObjectManager vbom, final Scene scene, boolean type, Music music) {
		setBackgroundEnabled(false);
		this.music = music;
		prefs2 = ResourcesManager.getInstance().activity.getSharedPreferences("facebook", ResourcesManager.getInstance().activity.MODE_PRIVATE);

		// Binds a touch to the area it went down on, so the up event reaches that same button even
		// if the finger slides off it.
		setTouchAreaBindingOnActionDownEnabled(true);

		frame = new Sprite(0, 0, ResourcesManager.getInstance().exitdialog_region, vbom);
		attachChild(frame);

		attachButtons(ResourcesManager.getInstance(), scene);

		// Title text; its content is set in display()

		Titletext = new Text(0, 25, ResourcesManager.getInstance().font, "##############################################################################################", new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().vbom);

		Titletext.setScale(0.58f);

		attachChild(Titletext);

		display(scene, ResourcesManager.getInstance().camera, type);

	}

	private void attachButtons(final ResourcesManager rmanager, final Scene scene) {
		VertexBufferObjectManager vbom = rmanager.vbom;
		// Confirm acts on release; the press only plays the click sound.
		confirm = new ButtonSprite(442, 0, rmanager.confirmbutton_region, vbom) {

			boolean canExecute = false;

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				if (pSceneTouchEvent.isActionUp()) {

					if (RateWindow.this.type) {
						try {
							// Opens the store page for this app's own package through the market
							// scheme.
							ResourcesManager.getInstance().activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ResourcesManager.getInstance().activity.getPackageName())));
						} catch (ActivityNotFoundException e) {
							// no store on the device: play goes on all the same
						}
						// Swaps this window for a countdown. The flags make the countdown modal
						// for update and touch but not for drawing, so the parent is still drawn
						// beneath it.
						scene.clearChildScene();
						scene.setChildScene(new CountDownScene(rmanager, rmanager.vbom, scene, music), false,
								true, true);
						// Puts the HUD back at y 0 and hides the ad, the same reset cancel does
						// when it closes.
						ResourcesManager.getInstance().camera.getHUD().setY(0);
						ResourcesManager.getInstance().activity.setAdVisible(false);

					} else {
						// connected is reset to false in every display(), so this branch always
						// stores true unless the field is changed elsewhere. Either way the window
						// then closes as cancel closes it.
						if (connected) {
							prefs2.edit().putBoolean("connected", false).commit();
							// Passes the same up event on to cancel, so cancel's close logic runs
							// from here too.
							cancel.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
						} else {
							prefs2.edit().putBoolean("connected", true).commit();
							cancel.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
						}
					}
				} else if (pSceneTouchEvent.isActionDown()) {
					ResourcesManager.getInstance().bubble_sound.play();
				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}

		};

		cancel = new ButtonSprite(150, 0, rmanager.cancelbutton_region, vbom) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				if (pSceneTouchEvent.isActionUp()) {
					// The child scene is removed on the engine's update thread rather than inside
					// touch dispatch.
					rmanager.engine.runOnUpdateThread(new Runnable() {

						@Override
						public void run() {
							scene.clearChildScene();
							// Plays the music given to the constructor, then resets the HUD and
							// the ad as confirm does.
							music.play();
							ResourcesManager.getInstance().camera.getHUD().setY(0);
							ResourcesManager.getInstance().activity.setAdVisible(false);
						}
					});

				} else if (pSceneTouchEvent.isActionDown()) {
					ResourcesManager.getInstance().bubble_sound.play();
				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		
		};

		frame.attachChild(confirm);
		frame.attachChild(cancel);

		registerTouchArea(confirm);

		registerTouchArea(cancel);

	}

	public void display(Scene scene, Camera camera, boolean type) {
		this.type = type;
		connected = false;

		// With type false the title stays blank.
		String text = "";

		if (type) {
			text = ResourcesManager.getInstance().activity.getString(R.string.rate);

		}

		Titletext.setText(text);

		// Centres the window on the camera, shifted 20 units along y.
		setPosition(camera.getCenterX(), camera.getCenterY() + 20);

		// Pops the window in by scaling it from 0 to full size over 0.2 seconds.
		registerEntityModifier(new ScaleModifier(0.2f, 0f, 1f));
	}

}
