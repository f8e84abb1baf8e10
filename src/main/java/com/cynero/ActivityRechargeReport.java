/*
 * Each recharge row shows the operator and mobile, the amount, the date and the status in upper
 * case. The last line holds the id, plus the operator id only when one is present.
 */
package com.cynero;

import org.json.JSONObject;

/** The user's recharges between two dates. */
public class ActivityRechargeReport extends ActivityReportList<JSONObject> {

	@Override
	int title() {
		return R.string.RECHREPORT_HOME;
	}

	@Override
	String url() {
		return AppUtils.RECHARGEREPORTDATE_URL;
	}

	@Override
	JSONObject item(JSONObject obj) {
		return obj;
	}

	@Override
	String[] show(JSONObject o) {
		// An empty operator id leaves the last line as just the id.
		String opid = o.optString("operator_id");
		return new String[] { o.optString("operator") + " - " + o.optString("mobile"),
				getString(R.string.balanceruppes) + " " + o.optString("amount"), o.optString("recDate"),
				o.optString("status").toUpperCase(),
				"Id : " + o.optString("id") + (opid.length() > 0 ? "  " + getString(R.string.report_opid) + " : " + opid : "") };
	}
}
