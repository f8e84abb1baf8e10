/*
 * Downline list screen. onCreate titles the shared record-list layout and requests DEALERLIST_URL
 * with code 2. onAnswer hands the reply to showList, which binds the name, mobile, usertype and
 * balance keys to the row views at the same positions.
 */
package com.cynero;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The user's downline users with their type and balance (DEALERLIST_URL).
 */
public class ActivityChildList extends RequestScreen {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recordlist);
		init();
		((TextView) findViewById(R.id.txttitle)).setText(getString(R.string.DEALER_LIST));
		request(fill(AppUtils.DEALERLIST_URL), 2);
	}

	@Override
	protected void onAnswer(int what, String res) {
		showList(res, R.layout.childlist_row, new String[] {"name", "mobile", "usertype", "balance"},
				new int[] {R.id.textname, R.id.textmobile, R.id.texttype, R.id.textbalance});
	}
}
