/*
 * Card payment form. BaseFormActivity calls submit, which validates card, mobile and amount in
 * that order, fills CREDITCARD_PAYMENT_URL and leaves the sending to createConfirmDialog.
 * clearAllinput resets the three fields.
 */
package com.cynero;

import android.os.Bundle;
import android.widget.EditText;

/** Credit-card bill: the card number, the card holder's mobile and the amount, sent to CREDITCARD_PAYMENT_URL. */
public class ActivityCrcardpayment extends BaseFormActivity {

	private EditText input_cardnumber, input_prepaidnumber, input_amount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setForm(R.layout.activity_crcardpayment);
		input_cardnumber = (EditText) findViewById(R.id.input_cardnumber);
		input_prepaidnumber = (EditText) findViewById(R.id.input_prepaidnumber);
		input_amount = (EditText) findViewById(R.id.input_amount);
	}

	@Override
	protected void submit() {
		// Spaces are stripped before the length check. A number typed in groups of four is 19
		// characters with spaces and passes as 16.
		String card = input_cardnumber.getText().toString().replace(" ", "").trim();
		String mobile = input_prepaidnumber.getText().toString().trim();
		String amount = cleanAmount(input_amount.getText().toString());
		if (card.length() != 16) {
			AppUtils.showToastBlue(this, getString(R.string.err_msg_cardnumber));
			return;
		}
		if (mobile.length() <= 9) {
			AppUtils.showToastBlue(this, getString(R.string.err_msg_cust_numberp));
			return;
		}
		// Only a parsed amount above zero continues. The cleaned text is what goes into <amt>.
		if (parseAmount(amount) <= 0) {
			AppUtils.showToastBlue(this, getString(R.string.invalidamount));
			return;
		}
		String fnlurl = fill(AppUtils.CREDITCARD_PAYMENT_URL, "<accno>", card, "<mob>", mobile, "<amt>", amount);
		// The confirm dialog shows the full card number as its second line.
		createConfirmDialog(R.drawable.ccpayment, getString(R.string.payof) + " " + getString(R.string.crcardpayment), card,
				getString(R.string.balanceruppes) + " " + amount, fnlurl);
	}

	@Override
	protected void clearAllinput() {
		input_cardnumber.setText("");
		input_prepaidnumber.setText("");
		input_amount.setText("");
	}
}
