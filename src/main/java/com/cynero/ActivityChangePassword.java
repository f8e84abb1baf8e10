/*
 * Password change screen. The button handler checks connectivity and the three fields, keeps the
 * new password in a field and sends the request with code 2. onAnswer reads the JSON reply. The
 * kept password is needed because the reply does not carry it. On status "0" it is written to the
 * "pin" preference and to AppUtils.RECHARGE_REQUEST_PIN, and the fields are cleared.
 */
package com.cynero;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONObject;

/**
 * Changes the user's password (CHGPASSWORD_URL): old, new and confirmation. On success the saved pin
 * becomes the new password.
 */
public class ActivityChangePassword extends RequestScreen {

	private EditText edtoldpwd, edtnewpwd, edtconfirmpwd;
	private Button btnchange;
	/**
	 * Set just before each request and read by onAnswer when the change succeeds.
	 */
	private String newpwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		init();
		edtoldpwd = (EditText) findViewById(R.id.edtoldpwd);
		edtnewpwd = (EditText) findViewById(R.id.edtnewpwd);
		edtconfirmpwd = (EditText) findViewById(R.id.edtconfirmpwd);
		btnchange = (Button) findViewById(R.id.btnchange);

		btnchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (!AppUtils.isOnline(ActivityChangePassword.this)) {
						return;
					}
				} catch (Exception e) {
				}

				String oldpwd = edtoldpwd.getText().toString().trim();
				String newpwd = edtnewpwd.getText().toString().trim();
				String confirmpwd = edtconfirmpwd.getText().toString().trim();

				if (oldpwd.length() <= 0) {
					AppUtils.showToastBlue(ActivityChangePassword.this, getString(R.string.err_oldpwd));
					return;
				}
				if (newpwd.length() <= 0) {
					AppUtils.showToastBlue(ActivityChangePassword.this, getString(R.string.err_newpwd));
					return;
				}
				// An empty confirmation could only match an empty new password, and the check
				// above already rejects that.
				if (!newpwd.equals(confirmpwd)) {
					AppUtils.showToastBlue(ActivityChangePassword.this, getString(R.string.err_confirmpwd));
					return;
				}
				ActivityChangePassword.this.newpwd = newpwd;
				send(fill(AppUtils.CHGPASSWORD_URL, "<opwd>", oldpwd, "<npwd>", newpwd), 2);
			}
		});
	}

	@Override
	protected void onAnswer(int what, String result) {
		// A null or empty reply gets the generic error dialog. A reply that is not JSON, or that
		// lacks status or message, ends in the catch below.
		if (result == null || result.equals("")) {
			AppUtils.getInfoDialog1(ActivityChangePassword.this, getString(R.string.err_msg_sorry), getString(R.string.err_msg_common));
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			String status = json.getString("status").trim();
			String message = json.getString("message").trim();
			// Only status "0" counts as success. Any other value shows the server's message as a
			// failure and leaves the saved pin unchanged.
			if (status.equals("0")) {
				SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(ActivityChangePassword.this).edit();
				ed.putString("pin", newpwd);
				ed.commit();
				AppUtils.RECHARGE_REQUEST_PIN = newpwd;
				edtoldpwd.setText("");
				edtnewpwd.setText("");
				edtconfirmpwd.setText("");
				AppUtils.getInfoDialog1(ActivityChangePassword.this, getString(R.string.total_success_rs), message);
			} else {
				AppUtils.getInfoDialog1(ActivityChangePassword.this, getString(R.string.total_failed_rs), message);
			}
		} catch (Exception e) {
			AppUtils.getInfoDialog1(ActivityChangePassword.this, getString(R.string.err_msg_sorry), getString(R.string.record_note));
		}
	}
}
