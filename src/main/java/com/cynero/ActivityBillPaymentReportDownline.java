package com.cynero;

/** The bill payments of the user's downline between two dates. */
public class ActivityBillPaymentReportDownline extends ActivityRechargeReportDownline {

	@Override
	int title() {
		return R.string.downbillpayreport;
	}

	@Override
	String url() {
		return AppUtils.DOWNLINE_BILLLIST_URL;
	}
}
