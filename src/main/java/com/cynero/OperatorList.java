/*
 * Base for fixed operator pickers: subclasses supply the title, parallel arrays of names and
 * logos, and the screen to open next. onCreate fills the list through AdapterOperatorArray and
 * resets "operatorpospref" to -1. A tap stores the tapped position there and opens proceed(). The
 * back arrow and the back button reset it to -1 and open ActivityHome. Every navigation finishes
 * this screen first.
 */
package com.cynero;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A fixed operator list as ActivityGASOperator shows it: tapping a row stores its index in "operatorpospref"
 * and opens the Proceed screen; back returns to ActivityHome.
 */
public abstract class OperatorList extends Activity {

	protected abstract int title();

	protected abstract String[] names();

	/**
	 * Needs one entry per name, because AdapterOperatorArray reads both arrays by the same
	 * position.
	 */
	protected abstract int[] images();

	protected abstract Class<? extends Activity> proceed();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobileoperator);

		ImageView linlay_backoperator = (ImageView) findViewById(R.id.linlay_backoperator);
		TextView titleactivityoperator = (TextView) findViewById(R.id.titleactivityoperator);
		ListView gridviewmobile = (ListView) findViewById(R.id.gridviewmobile);
		titleactivityoperator.setText(title());

		gridviewmobile.setAdapter(new AdapterOperatorArray(this, names(), images()));
		// Clears any choice left from an earlier visit, so -1 means nothing has been picked until
		// a row is tapped.
		select(-1);

		gridviewmobile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stores the list index, so the third row stores 2. commit saves it before the
				// next screen starts.
				select(position);
				open(proceed());
			}
		});
		linlay_backoperator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back does not return to the previous activity; it clears the choice and starts
		// ActivityHome.
		select(-1);
		open(ActivityHome.class);
	}

	private void select(int position) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putInt("operatorpospref", position);
		editor.commit();
	}

	private void open(Class<? extends Activity> screen) {
		// Finishing before starting the next screen takes this one off the back stack.
		finish();
		startActivity(new Intent(this, screen));
		overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	}
}
