/*
 * DTH version of RechargeProceed. chooseOperator reads the stored list position, takes name, code
 * and image from ActivityDTHOperator's parallel arrays and relabels the shared form. lookup
 * fetches customer details for the entered number. operatorList names the screen to return to.
 */
package com.cynero;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import org.json.JSONObject;

/**
 * DTH recharge for the operator at "operatorpospref" in ActivityDTHOperator's list: customer id, customer info
 * (DTHINFO_URL: name and plan, the monthly amount filled in), amount, RECHARGE_URL.
 */
public class ActivityDTHOperatorProceed extends RechargeProceed {

	@Override
	protected boolean chooseOperator(SharedPreferences sp) {
		int pos = sp.getInt("operatorpospref", -1);
		// -1, the default read above, means no operator was chosen, and false reports that to the
		// caller.
		if (pos < 0) {
			return false;
		}
		operatorname = ActivityDTHOperator.dthProviderArray[pos];
		operatorcode = ActivityDTHOperator.dthProviderArraycode[pos];
		operatorimage = ActivityDTHOperator.dthProviderArrayImages[pos];
		titleactivityoperator.setText(R.string.DTH_HOME);
		input_prepaidnumber.setHint(R.string.DTH_Number);
		errorprepaidNumber.setText(R.string.err_msg_customerid);
		btnextra.setText(R.string.dthinfobtn);
		return true;
	}

	@Override
	protected Class<? extends Activity> operatorList() {
		return ActivityDTHOperator.class;
	}

	@Override
	protected void lookup() {
		String number = number();
		// A null from number() means there is no usable number, so nothing is requested.
		if (number == null) {
			return;
		}
		get(fill(AppUtils.DTHINFO_URL, number), new Reply() {
			@Override
			public void on(String res) {
				JSONObject p = particulars(res);
				// The monthly amount from the reply fills the amount field, and the user can still
				// change it.
				if (p != null) {
					textinfo.setText(getString(R.string.dthinfo, p.optString("customername"), p.optString("planname"),
							p.optString("monthlyrecharge"), p.optString("balance"), p.optString("nextrechargedate"),
							p.optString("status")));
					linlayinfo.setVisibility(View.VISIBLE);
					input_amount.setText(p.optString("monthlyrecharge"));
				}
			}
		});
	}
}
