package com.cynero;

/** The user's last balance movements. */
public class ActivityTransactionReport extends ActivityLedgerReport {

	@Override
	int title() {
		return R.string.TRANS_HISTORY;
	}

	@Override
	String url() {
		return AppUtils.TXNLAST10REPORT_URL;
	}
}
