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
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * The company's contact details: AppUtils.compinfolist as Home filled it, fetched here when empty.
 */
public class ActivityCustomerCare extends Activity {

	private TextView txtcustomercare, txtemailid, txtofficeaddress, txtcompanyinfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customercare);

		ImageView linlay_back = (ImageView) findViewById(R.id.linlay_back);
		txtcustomercare = (TextView) findViewById(R.id.txtcustomercare);
		txtemailid = (TextView) findViewById(R.id.txtemailid);
		txtofficeaddress = (TextView) findViewById(R.id.txtofficeaddress);
		txtcompanyinfo = (TextView) findViewById(R.id.txtcompanyinfo);

		linlay_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityCustomerCare.this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");

		if (AppUtils.compinfolist.size() > 0) {
			showCompany();
			return;
		}
		try {
			if (!AppUtils.isOnline(ActivityCustomerCare.this)) {
				return;
			}
		} catch (Exception e) {
		}
		getCompanyInfo();
	}

	private void showCompany() {
		ModelCompany company = AppUtils.compinfolist.get(0);
		txtcustomercare.setText(company.getCustomerCare());
		txtemailid.setText(company.getEmailId());
		txtofficeaddress.setText(company.getOfficeAddress());
		txtcompanyinfo.setText(company.getCompanyInfo());
	}

	private void getCompanyInfo() {
		try {
			final Dialog progressDialog = new Dialog(ActivityCustomerCare.this, R.style.TransparentProgressDialogWithPngImage);
			View v = LayoutInflater.from(ActivityCustomerCare.this).inflate(R.layout.remove_border_pdialog, null);
			progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(v);
			WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
			wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
			progressDialog.getWindow().setAttributes(wmlp);
			progressDialog.setCancelable(false);
			progressDialog.show();

			Thread t = new Thread() {
				String res = "";
				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.what == 2) {
							progressDialog.dismiss();
							try {
								JSONObject obj = new JSONObject(res);
								ModelCompany company = new ModelCompany();
								company.setMessage(obj.optString("Message"));
								company.setCustomerCare(obj.optString("CustomerCare"));
								company.setEmailId(obj.optString("EmailId"));
								company.setOfficeAddress(obj.optString("OfficeAddress"));
								company.setCompanyInfo(obj.optString("CompanyInfo"));
								AppUtils.compinfolist.clear();
								AppUtils.compinfolist.add(company);
								showCompany();
							} catch (Exception e) {
								AppUtils.getInfoDialog1(ActivityCustomerCare.this, getString(R.string.err_msg_sorry), getString(R.string.something_try));
							}
						}
					}
				};

				public void run() {
					Message msg = Message.obtain();
					msg.what = 2;
					try {
						String url_final = AppUtils.GETALERTMESSAGE_URL
								.replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
								.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
						res = CustomHttpClient.executeHttpGet(url_final);
					} catch (Exception e) {
						res = "";
					}
					grpmessageHandler2.sendMessage(msg);
				}
			};
			t.start();
		} catch (Exception e) {
			AppUtils.getInfoDialog1(ActivityCustomerCare.this, getString(R.string.err_msg_sorry), e.getMessage());
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		Intent i = new Intent(ActivityCustomerCare.this, ActivityHome.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	}
}
