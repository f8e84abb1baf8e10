/*
 * Ledger rows stay as raw JSON. Each row shows its type, a signed amount, its date, the running
 * balance and a remark.
 */
package com.cynero;

import org.json.JSONObject;

/** The user's ledger of one wallet between two dates. */
public class ActivityLedgerReport extends ActivityReportList<JSONObject> {

	@Override
	int title() {
		return R.string.LEDGERREPORT_HOME;
	}

	@Override
	String url() {
		return AppUtils.LADGERREPORT_URL;
	}

	@Override
	JSONObject item(JSONObject obj) {
		return obj;
	}

	@Override
	String[] show(JSONObject o) {
		String credit = o.optString("credit");
		// A row counts as a credit only when "credit" is non-empty and above zero. A credit of "0"
		// or "" shows "- " plus the debit, and a non-numeric credit makes parseDouble throw.
		boolean cr = !credit.isEmpty() && Double.parseDouble(credit) > 0;
		return new String[] { o.optString("type"),
				(cr ? "+ " + credit : "- " + o.optString("debit")), o.optString("date"),
				getString(R.string.report_balance) + " " + getString(R.string.balanceruppes) + " " + o.optString("balance"),
				o.optString("remark") };
	}
}
