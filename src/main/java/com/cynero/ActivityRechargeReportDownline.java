package com.cynero;

import org.json.JSONObject;

/** The recharges of the user's downline between two dates, with the name of whose each is. */
public class ActivityRechargeReportDownline extends ActivityRechargeReport {

	@Override
	int title() {
		return R.string.downrEPORT_HOME;
	}

	@Override
	String url() {
		return AppUtils.RECHARGEREPORTDOWNLINE_URL;
	}

	@Override
	String[] show(JSONObject o) {
		String[] s = super.show(o);
		s[4] = o.optString("agentname") + "\n" + s[4];
		return s;
	}
}
