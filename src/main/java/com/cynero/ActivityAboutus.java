/*
 * Shows the installed app's version name and offers two actions: opening the app's store listing
 * and returning to the home screen. The store link first tries the market: scheme and falls back
 * to a web page when no activity can handle it. The back arrow and the system back key both finish
 * this screen and start ActivityHome with the same slide transition.
 */
package com.cynero;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ActivityAboutus extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_activity);

		final ImageView linlayBack = (ImageView) findViewById(R.id.linlay_back);
		final TextView textVersion = (TextView) findViewById(R.id.textversion);
		final Button btnUpdateApp = (Button) findViewById(R.id.btn_updateapp);

		// Reads this app's own package info; any failure only prints the stack trace, so the
		// version text stays as the layout defines it.
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			String versionName = pinfo.versionName;
			textVersion.setText(getString(R.string.version) + " : "
					+ versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		btnUpdateApp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An exception from the online check is swallowed and the store is opened anyway;
				// only a false result stops the click here.
				try {
					if (!AppUtils.isOnline(ActivityAboutus.this)) {
						return;
					}
				} catch (Exception e) {

				}
				// The market: URI needs a store app; when none handles it,
				// ActivityNotFoundException sends the same listing to the browser as an https
				// page.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cynero")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.cynero")));
				}

			}
		});
		linlayBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent i = new Intent(ActivityAboutus.this, ActivityHome.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);
			}
		});

		}

	/**
	 * Finishes and starts ActivityHome explicitly instead of relying on the back stack, matching
	 * the back arrow.
	 */
	@Override
	public void onBackPressed() {
		finish();
		Intent i = new Intent(ActivityAboutus.this, ActivityHome.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);
	}
	
}
