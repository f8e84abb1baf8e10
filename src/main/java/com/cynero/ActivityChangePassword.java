package com.cynero;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Changes the user's password (CHGPASSWORD_URL): old, new and confirmation. On success the saved pin
 * becomes the new password.
 */
public class ActivityChangePassword extends Activity {

	private ImageView linlay_back;
	private EditText edtoldpwd, edtnewpwd, edtconfirmpwd;
	private Button btnchange;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);

		linlay_back = (ImageView) findViewById(R.id.linlay_back);
		edtoldpwd = (EditText) findViewById(R.id.edtoldpwd);
		edtnewpwd = (EditText) findViewById(R.id.edtnewpwd);
		edtconfirmpwd = (EditText) findViewById(R.id.edtconfirmpwd);
		btnchange = (Button) findViewById(R.id.btnchange);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityChangePassword.this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");

		linlay_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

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
				if (!newpwd.equals(confirmpwd)) {
					AppUtils.showToastBlue(ActivityChangePassword.this, getString(R.string.err_confirmpwd));
					return;
				}
				changePassword(oldpwd, newpwd);
			}
		});
	}

	private void changePassword(String oldpwd, final String newpwd) {
		try {
			final String fnlurl = new String(AppUtils.CHGPASSWORD_URL)
					.replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
					.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
					.replaceAll("<opwd>", URLEncoder.encode(oldpwd))
					.replaceAll("<npwd>", URLEncoder.encode(newpwd));

			final Dialog progressDialog = new Dialog(ActivityChangePassword.this, R.style.TransparentProgressDialogWithPngImage);
			View vv2 = LayoutInflater.from(ActivityChangePassword.this).inflate(R.layout.remove_border_pdialog, null);
			progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(vv2);
			WindowManager.LayoutParams wmLP2 = progressDialog.getWindow().getAttributes();
			wmLP2.y = getResources().getDisplayMetrics().heightPixels / 4;
			progressDialog.getWindow().setAttributes(wmLP2);
			progressDialog.setCancelable(false);
			progressDialog.show();

			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					progressDialog.dismiss();
					String result = msg.getData().getString("text");
					if (result == null || result.equals("")) {
						AppUtils.getInfoDialog1(ActivityChangePassword.this, getString(R.string.err_msg_sorry), getString(R.string.err_msg_common));
						return;
					}
					try {
						JSONObject json = new JSONObject(result);
						String status = json.getString("status").trim();
						String message = json.getString("message").trim();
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
			};

			new Thread() {
				public void run() {
					String result = "";
					try {
						result = CustomHttpClient.executeHttpGet(fnlurl);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Message m = Message.obtain();
					Bundle b = new Bundle();
					b.putString("text", result);
					m.setData(b);
					handler.sendMessage(m);
				}
			}.start();
		} catch (Exception e) {
			AppUtils.getInfoDialog1(ActivityChangePassword.this, getString(R.string.err_msg_sorry), e.getMessage());
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		startActivity(new Intent(ActivityChangePassword.this, ActivityHome.class));
		overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	}
}
