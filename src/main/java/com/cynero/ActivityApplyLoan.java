/*
 * Loan application form. onCreate installs the layout through setForm and binds the three inputs.
 * BaseFormActivity calls submit, which checks name, mobile and amount in that order, builds the
 * request URL and passes it to createConfirmDialog instead of sending it. clearAllinput empties
 * the same three fields.
 */
package com.cynero;

import android.os.Bundle;
import android.widget.EditText;

/** Loan application: name, mobile and loan amount, sent to APPLYLOAN_URL as query parameters. */
public class ActivityApplyLoan extends BaseFormActivity {

	private EditText input_custname, input_prepaidnumber, input_amount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setForm(R.layout.activity_applyloan);
		input_custname = (EditText) findViewById(R.id.input_custname);
		input_prepaidnumber = (EditText) findViewById(R.id.input_prepaidnumber);
		input_amount = (EditText) findViewById(R.id.input_amount);
	}

	@Override
	protected void submit() {
		String custName = input_custname.getText().toString().trim();
		String mobile = input_prepaidnumber.getText().toString().trim();
		String amount = cleanAmount(input_amount.getText().toString());
		// The first check that fails shows its toast and returns, so later checks do not run. A
		// one-character name fails here, and a mobile needs at least ten characters.
		if (custName.length() <= 1) {
			AppUtils.showToastBlue(this, getString(R.string.err_msg_name));
			return;
		}
		if (mobile.length() <= 9) {
			AppUtils.showToastBlue(this, getString(R.string.err_msg_cust_numberp));
			return;
		}
		// Only a parsed amount above zero gets through. The URL then carries the cleaned text, not
		// the parsed number.
		if (parseAmount(amount) <= 0) {
			AppUtils.showToastBlue(this, getString(R.string.invalidamount));
			return;
		}
		String fnlurl = fill(AppUtils.APPLYLOAN_URL + "?username=<usnm>&pwd=<pass>&Name=<cnm>&Mobile=<mob>&Amount=<amt>",
				"<cnm>", custName, "<mob>", mobile, "<amt>", amount);
		createConfirmDialog(R.drawable.ic_loan, getString(R.string.LOAN_HOME), custName + "\n" + mobile,
				getString(R.string.balanceruppes) + " " + amount, fnlurl);
	}

	@Override
	protected void clearAllinput() {
		input_custname.setText("");
		input_prepaidnumber.setText("");
		input_amount.setText("");
	}
}
