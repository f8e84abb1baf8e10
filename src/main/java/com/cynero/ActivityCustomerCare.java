/*
 * Contact screen. If AppUtils.compinfolist already has an entry, the first one is shown at once.
 * Otherwise GETALERTMESSAGE_URL is requested, and onAnswer builds one ModelCompany from the reply,
 * replaces the list's contents with it and shows it.
 */
package com.cynero;

import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * The company's contact details: AppUtils.compinfolist as Home filled it, fetched here when empty.
 */
public class ActivityCustomerCare extends RequestScreen {

	private TextView txtcustomercare, txtemailid, txtofficeaddress, txtcompanyinfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customercare);
		init();
		txtcustomercare = (TextView) findViewById(R.id.txtcustomercare);
		txtemailid = (TextView) findViewById(R.id.txtemailid);
		txtofficeaddress = (TextView) findViewById(R.id.txtofficeaddress);
		txtcompanyinfo = (TextView) findViewById(R.id.txtcompanyinfo);
		if (AppUtils.compinfolist.size() > 0) {
			showCompany();
			return;
		}
		request(fill(AppUtils.GETALERTMESSAGE_URL), 2);
	}

	/**
	 * Reads only index 0, so it must be called only when the list is non-empty.
	 */
	private void showCompany() {
		ModelCompany company = AppUtils.compinfolist.get(0);
		txtcustomercare.setText(company.getCustomerCare());
		txtemailid.setText(company.getEmailId());
		txtofficeaddress.setText(company.getOfficeAddress());
		txtcompanyinfo.setText(company.getCompanyInfo());
	}

	@Override
	protected void onAnswer(int what, String res) {
		// optString gives an empty string for absent keys, so a partial reply still shows. Only
		// unparseable JSON reaches the catch.
		try {
			JSONObject obj = new JSONObject(res);
			ModelCompany company = new ModelCompany();
			company.setMessage(obj.optString("Message"));
			company.setCustomerCare(obj.optString("CustomerCare"));
			company.setEmailId(obj.optString("EmailId"));
			company.setOfficeAddress(obj.optString("OfficeAddress"));
			company.setCompanyInfo(obj.optString("CompanyInfo"));
			// Clearing before adding keeps the list at one entry, the one showCompany reads.
			AppUtils.compinfolist.clear();
			AppUtils.compinfolist.add(company);
			showCompany();
		} catch (Exception e) {
			AppUtils.getInfoDialog1(ActivityCustomerCare.this, getString(R.string.err_msg_sorry), getString(R.string.something_try));
		}
	}
}
