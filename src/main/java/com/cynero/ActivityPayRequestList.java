/*
 * Sends the fund-request list URL as request 2. It passes the reply to showList with field names
 * paired by index to view ids of payreqlist_row.
 */
package com.cynero;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The user's fund requests and their state (PAYREQLIST_URL).
 */
public class ActivityPayRequestList extends RequestScreen {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recordlist);
		init();
		((TextView) findViewById(R.id.txttitle)).setText(getString(R.string.PAYMENT_REQUESTLIST));
		request(fill(AppUtils.PAYREQLIST_URL), 2);
	}

	@Override
	protected void onAnswer(int what, String res) {
		// The keys and ids pair by position, so both arrays must keep the same length and order.
		showList(res, R.layout.payreqlist_row, new String[] {"date", "payment_type", "amount", "txnId", "remark", "status"},
				new int[] {R.id.textdate, R.id.texttype, R.id.textamount, R.id.textref, R.id.textremark, R.id.textstatus});
	}
}
