package com.cynero;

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
 * remitter preferences; an unregistered sender gets the server's message.
 */
public class ZDMRActivityValidate extends RequestScreen {

	private EditText edtsendermobile;
	private LinearLayout linlaysender;
	private TextView txtsendername, txtconsumed, txtremaining;

	protected String validateUrl() {
		return AppUtils.DMR_VALIDATE_URL2;
	}

	protected int titleText() {
		return R.string.MONEY_TRANSFER_HOME;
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

		((Button) findViewById(R.id.btnvalidate)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mob = edtsendermobile.getText().toString().trim();
				if (mob.length() <= 0) {
					AppUtils.showToastBlue(ZDMRActivityValidate.this, getString(R.string.err_sendermobile));
					return;
				}
				linlaysender.setVisibility(View.GONE);
				request(fill(validateUrl(), "<valimob>", mob), 2);
			}
		});
	}

	@Override
	protected void onAnswer(int what, String res) {
		try {
			JSONObject obj = new JSONObject(res);
			if (!obj.getString("status").equals("0")) {
				AppUtils.getInfoDialog1(this, getString(R.string.total_failed_rs), obj.getString("message"));
				return;
			}
			JSONObject data = obj.getJSONObject("data");
			String name = data.getString("name");
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putString(AppUtils.REMITTERID_PREF, data.getString("remitter_id"))
					.putString(AppUtils.REMITERNAME_PREF, name)
					.putString(AppUtils.REMITERMOBILE_PREF, data.getString("mobile"))
					.putString(AppUtils.CONSUMEDLIMIT_PREF, data.getString("consumed_limit"))
					.putString(AppUtils.REMAININGLIMIT_PREF, data.getString("remaining_limit"))
					.putString(AppUtils.VALIDATE_MOB_PREF, edtsendermobile.getText().toString().trim())
					.putString(AppUtils.VALIDATE_NAME_PREF, name)
					.commit();
			txtsendername.setText(name);
			txtconsumed.setText(getString(R.string.balanceruppes) + " " + data.getString("consumed_limit"));
			txtremaining.setText(getString(R.string.balanceruppes) + " " + data.getString("remaining_limit"));
			linlaysender.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			AppUtils.getInfoDialog1(this, getString(R.string.err_msg_sorry), getString(R.string.something_try));
		}
	}
}
