/*
 * Reuses the recharge report screen and changes only its title and request URL.
 */
package com.cynero;

/** The user's bill payments. */
public class ActivityBillPaymentReport extends ActivityRechargeReport {

	@Override
	int title() {
		return R.string.billpayreport;
	}

	@Override
	String url() {
		return AppUtils.BILLPAYREPORT_URL;
	}
}
