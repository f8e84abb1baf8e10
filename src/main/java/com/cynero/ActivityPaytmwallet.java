/*
 * Checks a wallet number and an amount, builds the top-up URL and hands it to the confirm dialog
 * of BaseFormActivity. clearAllinput empties both fields.
 */
package com.cynero;

import android.os.Bundle;
import android.widget.EditText;

/** Wallet top-up: the wallet's mobile number and the amount, sent to PAYTM_WALLET_URL. */
public class ActivityPaytmwallet extends BaseFormActivity {

	private EditText input_prepaidnumber, input_amount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setForm(R.layout.activity_paytmwallet);
		input_prepaidnumber = (EditText) findViewById(R.id.input_prepaidnumber);
		input_amount = (EditText) findViewById(R.id.input_amount);
	}

	@Override
	protected void submit() {
		String number = input_prepaidnumber.getText().toString().trim();
		String amount = cleanAmount(input_amount.getText().toString());
		// Only the length is checked: the number needs at least 10 characters after trimming, so 9
		// digits fail and 10 pass.
		if (number.length() <= 9) {
			AppUtils.showToastBlue(this, getString(R.string.err_msg_number));
			return;
		}
		// The amount is cleaned first and must parse above zero. The cleaned string, not the
		// parsed number, goes into the URL.
		if (parseAmount(amount) <= 0) {
			AppUtils.showToastBlue(this, getString(R.string.invalidamount));
			return;
		}
		String fnlurl = fill(AppUtils.PAYTM_WALLET_URL, "<mob>", number, "<amt>", amount);
		createConfirmDialog(R.drawable.paytmwallet, getString(R.string.payof) + " " + getString(R.string.paytmwallet), number,
				getString(R.string.balanceruppes) + " " + amount, fnlurl);
	}

	@Override
	protected void clearAllinput() {
		input_prepaidnumber.setText("");
		input_amount.setText("");
	}
}
