/*
 * Lets the user pick English, Hindi or Gujarati, applies the choice to the app's resources at once
 * and saves its code under languageprefchoos; Next then chooses the first screen. On create the
 * saved code, "en" by default, sets the locale and decides which option carries the tick, and any
 * unrecognised code takes the English branch. Each option click switches the locale, moves the
 * tick, reloads the two localized labels so they show in the new language, and saves the code.
 * Next sets languagepref to true and routes to welcome, login or home from the welcomepref,
 * rememberme, username and pin preferences.
 */
package com.cynero;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

public class ActivityLanguage extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language);

		final TextView button_english = (TextView) findViewById(R.id.button_english);
		final TextView button_hindi = (TextView) findViewById(R.id.button_hindi);
		final TextView button_gujarati = (TextView) findViewById(R.id.button_gujarati);
		final TextView next_action_button = (TextView) findViewById(R.id.next_action_button);
		final TextView language_select_hi = (TextView) findViewById(R.id.language_select_hi);

		// English is ticked first; the branch below then sets the ticks on all three options from
		// the saved code.
		button_english.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ActivityLanguage.this);
		String languagechoosed = sharedPref.getString("languageprefchoos", "en");

		if (languagechoosed.equalsIgnoreCase("hi")) {
			Locale myLocale = new Locale("hi");
			Locale.setDefault(myLocale);
			// setDefault changes the process-wide default locale and updateConfiguration rewrites
			// the base context's resources, so later getString calls here return strings for that
			// language.
			Configuration config = new Configuration();
			config.locale = myLocale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

			button_english.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			button_gujarati.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			button_hindi.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
		} else if (languagechoosed.equalsIgnoreCase("gu")) {
			Locale myLocale = new Locale("gu");
			Locale.setDefault(myLocale);
			Configuration config = new Configuration();
			config.locale = myLocale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

			button_english.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			button_hindi.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			button_gujarati.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);

		} else {
			Locale myLocale = new Locale("en");
			Locale.setDefault(myLocale);
			Configuration config = new Configuration();
			config.locale = myLocale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

			button_hindi.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			button_gujarati.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			button_english.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
		}

		// The layout was inflated before the saved locale was applied, so both labels are set
		// again to show the chosen language.
		language_select_hi.setText("" + getString(R.string.please_select_your_preferred_language));
		next_action_button.setText("" + getString(R.string.next_caps));

		button_hindi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Locale myLocale = new Locale("hi");
				Locale.setDefault(myLocale);
				Configuration config = new Configuration();
				config.locale = myLocale;
				getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

				button_hindi.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
				button_english.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				button_gujarati.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

				// Re-reading the strings after the switch is what changes the visible labels
				// without recreating the activity.
				language_select_hi.setText("" + getString(R.string.please_select_your_preferred_language));
				next_action_button.setText("" + getString(R.string.next_caps));

				SharedPreferences settings_save = PreferenceManager.getDefaultSharedPreferences(ActivityLanguage.this);
				SharedPreferences.Editor prefEditor_home = settings_save.edit();
				// commit() writes synchronously, so the choice is saved even if the app closes
				// right after the tap.
				prefEditor_home.putString("languageprefchoos", "hi");
				prefEditor_home.commit();

			}
		});

		button_gujarati.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Locale myLocale = new Locale("gu");
				Locale.setDefault(myLocale);
				Configuration config = new Configuration();
				config.locale = myLocale;
				getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

				button_gujarati.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
				button_english.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				button_hindi.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

				language_select_hi.setText("" + getString(R.string.please_select_your_preferred_language));
				next_action_button.setText("" + getString(R.string.next_caps));

				SharedPreferences settings_save = PreferenceManager.getDefaultSharedPreferences(ActivityLanguage.this);
				SharedPreferences.Editor prefEditor_home = settings_save.edit();
				prefEditor_home.putString("languageprefchoos", "gu");
				prefEditor_home.commit();

			}
		});

		button_english.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Locale myLocale = new Locale("en");
				Locale.setDefault(myLocale);
				Configuration config = new Configuration();
				config.locale = myLocale;
				getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

				button_hindi.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				button_english.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
				button_gujarati.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

				language_select_hi.setText("" + getString(R.string.please_select_your_preferred_language));
				next_action_button.setText("" + getString(R.string.next_caps));

				SharedPreferences settings_save = PreferenceManager.getDefaultSharedPreferences(ActivityLanguage.this);
				SharedPreferences.Editor prefEditor_home = settings_save.edit();
				prefEditor_home.putString("languageprefchoos", "en");
				prefEditor_home.commit();
			}
		});

		next_action_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedPreferences settings_save = PreferenceManager.getDefaultSharedPreferences(ActivityLanguage.this);
				SharedPreferences.Editor prefEditor_home = settings_save.edit();
				// Records that the language step has been completed.
				prefEditor_home.putBoolean("languagepref", true);
				prefEditor_home.commit();

				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ActivityLanguage.this);
				boolean welcomepref_act = settings.getBoolean("welcomepref", false);
				String username = settings.getString("username", "");
				String pin = settings.getString("pin", "");
				// rememberme defaults to true, so a user with no saved setting is treated as
				// remembered.
				boolean rememberme = settings.getBoolean("rememberme", true);

				// welcomepref false opens ActivityWelcome; welcomepref and rememberme true with
				// non-empty username and pin open ActivityHome; every other case opens
				// ActivityLogin, e.g. both flags true but an empty pin leads to login.
				if (welcomepref_act == true) {
					if (rememberme == true) {
						if (username.length() > 0 && pin.length() > 0) {
							// Finishing before starting the next screen removes this one from the
							// back stack.
							finish();
							Intent intent = new Intent(ActivityLanguage.this, ActivityHome.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

						} else {
							finish();
							Intent intent = new Intent(ActivityLanguage.this, ActivityLogin.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
						}
					} else {
						finish();
						Intent intent = new Intent(ActivityLanguage.this, ActivityLogin.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
					}
				} else {
					finish();
					Intent intent = new Intent(ActivityLanguage.this, ActivityWelcome.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
				}
			}
		});
	}

	/**
	 * Back closes this activity and moves the whole task to the background instead of returning to
	 * an earlier screen.
	 */
	@Override
	public void onBackPressed() {
		finish();
		moveTaskToBack(true);
		overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

	}
}
