/*
 * Checks a sender mobile against the server and shows that sender's name and limits, or leads an
 * unknown sender through registration and OTP. Each button click sends one request with its own
 * code: 2 validates, 3 registers and 4 submits the OTP. onAnswer handles all three answers, and a
 * successful OTP starts a fresh validation. The field mobile links the steps. The five protected
 * hooks choose the URLs, the title and the next screen; ZDMRActivityValidate3 overrides all of
 * them.
 */
package com.cynero;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Money transfer: validates a sender mobile (DMR_VALIDATE_URL2), shows the sender's name and limits and saves the
 * remitter preferences, then goes on to the sender's beneficiaries; an unregistered sender gets the server's message
 * and is offered registration (DMR_REGISTER_URL2), then the OTP (DMR_OTPREGISTER_URL2).
 */
public class ZDMRActivityValidate extends RequestScreen {

	private EditText edtsendermobile;
	private LinearLayout linlaysender, linlayregister, linlayotp;
	private EditText edtfirstname, edtlastname, edtotp;
	/**
	 * Holds the number last sent for validation. Registration and OTP reuse it instead of
	 * re-reading the edit box, so they always refer to the number the server last checked, even if
	 * the box has been edited since.
	 */
	private String mobile = "";
	private TextView txtsendername, txtconsumed, txtremaining;

	/**
	 * This and the following hooks are overridden in ZDMRActivityValidate3, which runs the same
	 * flow against the other set of URLs.
	 */
	protected String validateUrl() {
		return AppUtils.DMR_VALIDATE_URL2;
	}

	protected int titleText() {
		return R.string.MONEY_TRANSFER_HOME;
	}

	protected String registerUrl() {
		return AppUtils.DMR_REGISTER_URL2;
	}

	protected String otpUrl() {
		return AppUtils.DMR_OTPREGISTER_URL2;
	}

	protected Class<? extends ZDMRActivityBeneficiary> beneficiaries() {
		return ZDMRActivityBeneficiary.class;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dmrvalidate);
		init();

		((TextView) findViewById(R.id.txttitle)).setText(getString(titleText()));
		edtsendermobile = (EditText) findViewById(R.id.edtsendermobile);
		linlaysender = (LinearLayout) findViewById(R.id.linlaysender);
		txtsendername = (TextView) findViewById(R.id.txtsendername);
		txtconsumed = (TextView) findViewById(R.id.txtconsumed);
		txtremaining = (TextView) findViewById(R.id.txtremaining);
		linlayregister = (LinearLayout) findViewById(R.id.linlayregister);
		linlayotp = (LinearLayout) findViewById(R.id.linlayotp);
		edtfirstname = (EditText) findViewById(R.id.edtfirstname);
		edtlastname = (EditText) findViewById(R.id.edtlastname);
		edtotp = (EditText) findViewById(R.id.edtotp);

		((Button) findViewById(R.id.btnvalidate)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mob = edtsendermobile.getText().toString().trim();
				// A trimmed empty number is rejected with a toast, and no request is made.
				if (mob.length() <= 0) {
					AppUtils.showToastBlue(ZDMRActivityValidate.this, getString(R.string.err_sendermobile));
					return;
				}
				// Hides every result panel before the new request, so details, registration or OTP
				// fields from an earlier number don't stay on screen while this one is checked.
				linlaysender.setVisibility(View.GONE);
				linlayregister.setVisibility(View.GONE);
				linlayotp.setVisibility(View.GONE);
				mobile = mob;
				// Code 2 is the only answer that onAnswer parses as sender data.
				request(fill(validateUrl(), "<valimob>", mob), 2);
			}
		});

		((Button) findViewById(R.id.btnregister)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String first = edtfirstname.getText().toString().trim();
				String last = edtlastname.getText().toString().trim();
				if (first.length() <= 0 || last.length() <= 0) {
					AppUtils.showToastBlue(ZDMRActivityValidate.this, getString(R.string.err_dmr_name));
					return;
				}
				// Sent with code 3. A successful answer swaps the registration panel for the OTP
				// panel.
				request(fill(registerUrl(), "<valimob>", mobile, "<stnm>", first, "<lstnm>", last), 3);
			}
		});

		((Button) findViewById(R.id.btnotp)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String otp = edtotp.getText().toString().trim();
				if (otp.length() <= 0) {
					AppUtils.showToastBlue(ZDMRActivityValidate.this, getString(R.string.err_dmr_otp));
					return;
				}
				// Sent with code 4. A successful answer triggers a fresh validation of the same
				// number.
				request(fill(otpUrl(), "<valimob>", mobile, "<otp>", otp), 4);
			}
		});

		((Button) findViewById(R.id.btnbeneficiary)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The screen class comes from beneficiaries(), so the subclass opens its own
				// beneficiary screen.
				startActivity(new Intent(ZDMRActivityValidate.this, beneficiaries()));
				overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
			}
		});
	}

	@Override
	protected void onAnswer(int what, String res) {
		// The OTP box is cleared before it is shown, so a code from an earlier attempt isn't
		// resubmitted.
		if (what == 3 && showAction(res)) {
			linlayregister.setVisibility(View.GONE);
			edtotp.setText("");
			linlayotp.setVisibility(View.VISIBLE);
		} else if (what == 4 && showAction(res)) {
			linlayotp.setVisibility(View.GONE);
			// Re-validating with code 2 loads the newly registered sender's name and limits
			// through the same path as a normal validation.
			request(fill(validateUrl(), "<valimob>", mobile), 2);
		}
		// Answers to codes 3 and 4 stop here. Their further effect, if any, comes only through the
		// code-2 request sent above.
		if (what != 2) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(res);
			// Any status other than "0" counts as failure, and the server's message is shown as it
			// came.
			if (!obj.getString("status").equals("0")) {
				AppUtils.getInfoDialog1(this, getString(R.string.total_failed_rs), obj.getString("message"));
				// The statuscode "RNF" is the only one that opens registration. Other failures
				// only show the dialog.
				if (obj.optString("statuscode").equals("RNF")) {
					linlayregister.setVisibility(View.VISIBLE);
				}
				return;
			}
			JSONObject data = obj.getJSONObject("data");
			String name = data.getString("name");
			// commit writes synchronously, so the remitter id, limits and validated mobile are
			// stored before the details appear and before the beneficiaries button can be used.
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putString(AppUtils.REMITTERID_PREF, data.getString("remitter_id"))
					.putString(AppUtils.REMITERNAME_PREF, name)
					.putString(AppUtils.REMITERMOBILE_PREF, data.getString("mobile"))
					.putString(AppUtils.CONSUMEDLIMIT_PREF, data.getString("consumed_limit"))
					.putString(AppUtils.REMAININGLIMIT_PREF, data.getString("remaining_limit"))
					.putString(AppUtils.VALIDATE_MOB_PREF, mobile)
					.putString(AppUtils.VALIDATE_NAME_PREF, name)
					.commit();
			txtsendername.setText(name);
			txtconsumed.setText(getString(R.string.balanceruppes) + " " + data.getString("consumed_limit"));
			txtremaining.setText(getString(R.string.balanceruppes) + " " + data.getString("remaining_limit"));
			linlaysender.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			// A missing key or unparsable body lands here and gets a generic error in place of the
			// sender details.
			AppUtils.getInfoDialog1(this, getString(R.string.err_msg_sorry), getString(R.string.something_try));
		}
	}
}
