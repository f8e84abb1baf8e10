/*
 * Complaint form. The submit button needs a non-empty recharge id and remark, then requests
 * COMPLAINT_URL with both filled in under code 2. onAnswer lets showAction display the result and
 * clears the two fields only when it returns true, so a failed complaint can be sent again
 * unchanged.
 */
package com.cynero;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * A complaint on one of the user's recharges: recharge id and remark (COMPLAINT_URL).
 */
public class ActivityComplaint extends RequestScreen {

	private EditText edtrechargeid, edtremark;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint);
		init();
		edtrechargeid = (EditText) findViewById(R.id.edtrechargeid);
		edtremark = (EditText) findViewById(R.id.edtremark);

		((Button) findViewById(R.id.btnsubmit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String rid = edtrechargeid.getText().toString().trim();
				String rmk = edtremark.getText().toString().trim();
				// Both values are trimmed first, so blank input counts as empty.
				if (rid.length() <= 0) {
					AppUtils.showToastBlue(ActivityComplaint.this, getString(R.string.err_rechargeid));
					return;
				}
				if (rmk.length() <= 0) {
					AppUtils.showToastBlue(ActivityComplaint.this, getString(R.string.err_complaint_remark));
					return;
				}
				request(fill(AppUtils.COMPLAINT_URL, "<rid>", rid, "<rmk>", rmk), 2);
			}
		});
	}

	@Override
	protected void onAnswer(int what, String res) {
		if (showAction(res)) {
			edtrechargeid.setText("");
			edtremark.setText("");
		}
	}
}
