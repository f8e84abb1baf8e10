package com.cynero;

import org.json.JSONObject;

/** The ledger of the user's downline of one wallet between two dates, with the name of whose each entry is. */
public class ActivityLedgerReportDist extends ActivityLedgerReport {

	@Override
	int title() {
		return R.string.DOWNLEDGERREPORT_HOME;
	}

	@Override
	String url() {
		return AppUtils.DISTLEDGERREPORT_URL;
	}

	@Override
	String[] show(JSONObject o) {
		String[] s = super.show(o);
		s[4] = o.optString("name") + " - " + o.optString("username") + "\n" + s[4];
		return s;
	}
}
