/*
 * Settings screen that shows the player frames drawable from the shared resources. Tapping the
 * image toggles the shared sprites controller, and either of the two buttons closes the screen.
 */
package com.torviro.adventure.junglerun.object.enemies;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.torviro.adventure.junglerun.R;
import com.torviro.adventure.junglerun.manager.ResourcesManager;

public class SettingsActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);


		ImageView im = findViewById(R.id.imageViewSettings);

		im.setImageDrawable(ResourcesManager.getInstance().player_frames_draw);
		im.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Tapping the image calls startStop on the shared sprites_controller.
				ResourcesManager.getInstance().sprites_controller.startStop();
			}});

		final Button bt1 = findViewById(R.id.KKBtn1);
		final Button bt2 = findViewById(R.id.KKBtn2);

		// A single listener shared by both buttons; it closes this activity.
		View.OnClickListener click = new View.OnClickListener(){public void onClick(View v){
				SettingsActivity.this.finish();
			}};

			bt1.setOnClickListener(click);
			bt2.setOnClickListener(click);
	}
}
