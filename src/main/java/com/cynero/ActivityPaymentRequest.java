/*
 * Builds a fund request from two spinners and three text fields and sends it as request 2 through
 * RequestScreen. The text fields are cleared when showAction returns true.
 */
package com.cynero;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * Asks the upline for funds: payment type, amount, reference, remark and wallet (PAYREQUESTNEW_URL).
 */
public class ActivityPaymentRequest extends RequestScreen {

	private Spinner spinpaytype, spinwallet;
	private EditText edtamount, edtreference, edtremark;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymentrequest);
		init();
		spinpaytype = (Spinner) findViewById(R.id.spinpaytype);
		spinwallet = (Spinner) findViewById(R.id.spinwallet);
		edtamount = (EditText) findViewById(R.id.edtamount);
		edtreference = (EditText) findViewById(R.id.edtreference);
		edtremark = (EditText) findViewById(R.id.edtremark);
		spinpaytype.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner, getResources().getStringArray(R.array.pr_paymenttypes)));
		// The wallet sent is the spinner position plus one, so the order of pr_wallets decides the
		// value: the first entry sends 1.
		spinwallet.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner, getResources().getStringArray(R.array.pr_wallets)));

		((Button) findViewById(R.id.btnsubmit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String amt = edtamount.getText().toString().trim();
				String ref = edtreference.getText().toString().trim();
				// The amount and reference must be non-empty after trimming, while the remark may
				// be empty. Here the amount is not checked as a number.
				if (amt.length() <= 0) {
					AppUtils.showToastBlue(ActivityPaymentRequest.this, getString(R.string.err_pr_amount));
					return;
				}
				if (ref.length() <= 0) {
					AppUtils.showToastBlue(ActivityPaymentRequest.this, getString(R.string.err_pr_reference));
					return;
				}
				// The payment type goes out as the spinner's displayed text, not its position.
				request(fill(AppUtils.PAYREQUESTNEW_URL, "<ptyp>", spinpaytype.getSelectedItem().toString(), "<amt>", amt,
						"<txid>", ref, "<rmk>", edtremark.getText().toString().trim(),
						"<w12>", "" + (spinwallet.getSelectedItemPosition() + 1)), 2);
			}
		});
	}

	@Override
	protected void onAnswer(int what, String res) {
		// Only a true result clears the inputs, so a failed request leaves them for another try.
		// The spinners keep their choices.
		if (showAction(res)) {
			edtamount.setText("");
			edtreference.setText("");
			edtremark.setText("");
		}
	}
}
