/*
 * Complaint list screen. It reuses the record-list layout, requests COMPLAINTLIST_URL with code 2
 * and has showList map seven reply keys, from date to status, onto complaintlist_row's views. The
 * pairing is by position, so the two arrays must keep the same length and order.
 */
package com.cynero;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The user's complaints and their state (COMPLAINTLIST_URL).
 */
public class ActivityComplaintList extends RequestScreen {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recordlist);
		init();
		((TextView) findViewById(R.id.txttitle)).setText(getString(R.string.complaintlist));
		request(fill(AppUtils.COMPLAINTLIST_URL), 2);
	}

	@Override
	protected void onAnswer(int what, String res) {
		showList(res, R.layout.complaintlist_row, new String[] {"date", "recharge_id", "operator", "mobile", "amount", "remark", "status"},
				new int[] {R.id.textdate, R.id.textrechid, R.id.textoperator, R.id.textmobile, R.id.textamount, R.id.textremark, R.id.textstatus});
	}
}
