/*
 * A transparent child scene that prompts over a menu, with a frame, a title text and confirm and
 * cancel buttons. On action up, each button hands the parent scene back to the given MenuScene
 * through setChildScene. With type true, the title shows the rate string, confirm opens the store
 * listing and records rate_accepted in the "facebook" preferences, and cancel pushes
 * when_show_rate_dialog up by 3. The constructor builds everything and calls display once, which
 * sets the text, position and grow-in.
 */
package com.torviro.adventure.junglerun.extras;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.torviro.adventure.junglerun.R;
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

public class RateDialog extends Scene{
	private TiledSprite star1,star2,star3;
	private ButtonSprite confirm, cancel;

	private Text Titletext;
	private Sprite frame;
	
	private SharedPreferences prefs2;
	
	private String bestScore="0";
	private boolean connected=false;
	private boolean displayed=false;
	private boolean type=false; // true - rate dialog
	private MenuScene all;

	/**
	 * scene is the parent whose child scene the buttons replace, and all is the menu they restore;
	 * the disabled background lets scene show through.
	 */
	public RateDialog(VertexBufferObjectManager pSpriteVertexBufferObject, final Scene scene, MenuScene all, boolean type){
		this.all=all;
		
		setBackgroundEnabled(false);
		
		prefs2=ResourcesManager.getInstance().activity.getSharedPreferences("facebook", Context.MODE_PRIVATE);
		
		// The touch area hit on action down keeps getting that finger's later events, so a button
		// sees its own action up even if the finger drifts.
		setTouchAreaBindingOnActionDownEnabled(true);

		frame=new Sprite(0, 0, ResourcesManager.getInstance().exitdialog_region, pSpriteVertexBufferObject);
		attachChild(frame);
		attachButtons(ResourcesManager.getInstance(), scene);

		// The long placeholder sets the Text's character capacity so the rate string set in
		// display fits; 0.58 shrinks it to the frame.
		Titletext = new Text(0, 25, ResourcesManager.getInstance().font, "##############################################################################################", 
				 new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().vbom);
		Titletext.setScale(0.58f);
		attachChild(Titletext);
		// Uses the shared camera from ResourcesManager, so the dialog is placed and titled as soon
		// as it is built.
		display(scene, ResourcesManager.getInstance().camera,type);
	}

	private void attachButtons(ResourcesManager rmanager, final Scene scene){
		VertexBufferObjectManager pSpriteVertexBufferObject = rmanager.vbom;

		confirm = new ButtonSprite(294f, 0f, rmanager.confirmbutton_region, pSpriteVertexBufferObject){
			boolean canExecute=false;

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Unlike ConfirmWindowBase, the action runs before super, and super's result is
				// what this handler returns.
				if(pSceneTouchEvent.isActionUp()) {
					if (RateDialog.this.type){
						// The market URI opens the store listing for this app's own package; with no
						// store on the device the dialog closes all the same.
						try {
							ResourcesManager.getInstance().activity.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + ResourcesManager.getInstance().activity.getPackageName())));
						} catch (ActivityNotFoundException e) {
						}

					    // A scene holds one child scene, so setting the menu replaces this dialog
					    // and closes it.
					    scene.setChildScene(RateDialog.this.all);
						RateDialog.this.prefs2.edit().putBoolean("rate_accepted", true).commit();
					}else if (RateDialog.this.connected){
					    RateDialog.this.prefs2.edit().putBoolean("connected", false).commit();
					    scene.setChildScene(RateDialog.this.all);
					}else{
					    scene.setChildScene(RateDialog.this.all);
					}
				}else if (pSceneTouchEvent.isActionDown()){
					ResourcesManager.getInstance().bubble_sound.play();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};

		cancel= new ButtonSprite(580f, 275f, rmanager.cancelbutton_region, pSpriteVertexBufferObject){

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionUp()) {
					// Example: the stored count goes from 0 to 3 after one cancel and to 6 after
					// two; the write and close are queued on the update thread.
					rmanager.engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							// Postpone the next rate prompt
							RateDialog.this.prefs2.edit().putInt("when_show_rate_dialog", RateDialog.this.prefs2.getInt("when_show_rate_dialog",0)+3).commit();
					        scene.setChildScene(RateDialog.this.all);
						}
					});
					
				}else if (pSceneTouchEvent.isActionDown()){
					ResourcesManager.getInstance().bubble_sound.play();
				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		cancel.setScale(0.42f);

		// Buttons are children of the frame, so their positions are frame-local. Their touch areas
		// are registered on this dialog scene, so they get touches only while it is the active
		// child scene.
		frame.attachChild(confirm);
		frame.attachChild(cancel);

		registerTouchArea(confirm);
		registerTouchArea(cancel);
	}

	public void display(Scene scene, Camera camera, boolean type) {
		this.type=type;
		// connected is reset on every display, so confirm's connected branch needs it set again
		// after this call.
		connected=false;
		
		String text="";
		
		// With type false the title is set to an empty string.
		if(type==true){
			text=ResourcesManager.getInstance().activity.getString(R.string.rate);
		}
		
		Titletext.setText(text);
		
		camera.setHUD(null);
		camera.setChaseEntity(null);
		// The dialog sits 20 units off the camera center on Y and grows from scale 0 to 1 over 0.2
		// seconds.
		setPosition(camera.getCenterX(), camera.getCenterY()+20);

		registerEntityModifier(new ScaleModifier(0.2f, 0.0f, 1.0f));

	}

}
