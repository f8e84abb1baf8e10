/*
 * Picks the postpaid operator from its saved position. lookup then fetches the bill for the
 * entered number, shows its details and copies the due amount into the amount field.
 */
package com.cynero;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import org.json.JSONObject;

/**
 * Postpaid bill for the operator at "operatorpospref" in ActivityPostpaidOperator's list: number, fetch bill
 * (POSTPAIDINFO_URL fills the amount), pay through RECHARGE_URL.
 */
public class ActivityPostpaidOperatorProceed extends RechargeProceed {

	@Override
	protected boolean chooseOperator(SharedPreferences sp) {
		int pos = sp.getInt("operatorpospref", -1);
		// Without a saved position, no operator is set and false returns. A position of 5 or more
		// would fail the array reads.
		if (pos < 0) {
			return false;
		}
		operatorname = ActivityPostpaidOperator.ppProviderArray[pos];
		operatorcode = ActivityPostpaidOperator.ppProviderArraycode[pos];
		operatorimage = ActivityPostpaidOperator.ppProviderArrayImages[pos];
		titleactivityoperator.setText(R.string.POSTPAID_HOME);
		input_prepaidnumber.setHint(R.string.Mobile_Number);
		errorprepaidNumber.setText(R.string.err_msg_number);
		btnextra.setText(R.string.fetchbillbtn);
		return true;
	}

	@Override
	protected Class<? extends Activity> operatorList() {
		return ActivityPostpaidOperator.class;
	}

	@Override
	protected void lookup() {
		String number = number();
		// A null from number() stops the lookup before any request is sent.
		if (number == null) {
			return;
		}
		get(fill(AppUtils.POSTPAIDINFO_URL, number), new Reply() {
			@Override
			public void on(String res) {
				JSONObject p = particulars(res);
				// A null from particulars leaves the info panel and the amount as they were.
				if (p != null) {
					// Commas are removed so the amount field gets a plain number; "1,250.00"
					// becomes "1250.00".
					String due = p.optString("dueamount").replace(",", "").trim();
					textinfo.setText(getString(R.string.postpaidbill, p.optString("customername"), due,
							p.optString("duedate"), p.optString("billnumber"), p.optString("billdate"), p.optString("billperiod")));
					linlayinfo.setVisibility(View.VISIBLE);
					input_amount.setText(due);
				}
			}
		});
	}
}
