/*
 * Shows the welcome layout. Its button stores welcomepref = true in the default preferences,
 * closes this screen and opens ActivityLogin with a slide animation.
 */
package com.cynero;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

/**
 * First-run welcome: its button records that the welcome was seen and opens the login.
 */
public class ActivityWelcome extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		Button btn_welcome = (Button) findViewById(R.id.btn_welcome);

		btn_welcome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings_save = PreferenceManager.getDefaultSharedPreferences(ActivityWelcome.this);
				SharedPreferences.Editor prefEditor = settings_save.edit();
				prefEditor.putBoolean("welcomepref", true);
				// commit writes synchronously, so the flag is saved before the login screen
				// starts.
				prefEditor.commit();

				// Finishing first takes this screen off the back stack, so back from the login
				// does not return here.
				finish();
				Intent intent = new Intent(ActivityWelcome.this, ActivityLogin.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
			}
		});
	}
}
