/*
 * Supplies OperatorList with the postpaid title, names, images and next screen.
 * ActivityPostpaidOperatorProceed reads the three arrays by one shared position, so they must keep
 * the same length and order.
 */
package com.cynero;

import android.app.Activity;

/**
 * The postpaid operators (the arrays of ActivityAddFavouriteOperator, same order); a tap opens
 * ActivityPostpaidOperatorProceed.
 */
public class ActivityPostpaidOperator extends OperatorList {

	static final int[] ppProviderArrayImages = {R.drawable.airtel, R.drawable.bsnl, R.drawable.idea, R.drawable.docomo,
			R.drawable.vodafone};
	static final String[] ppProviderArray = {"Airtel Postpaid", "BSNL Postpaid", "Idea Postpaid", "Docomo Postpaid",
			"Vodafone Postpaid"};
	/**
	 * No method here returns these codes; ActivityPostpaidOperatorProceed reads them by position.
	 */
	static final String[] ppProviderArraycode = {"PA", "PB", "PI", "PD", "PV"};

	@Override
	protected int title() {
		return R.string.POSTPAID_HOME;
	}

	@Override
	protected String[] names() {
		return ppProviderArray;
	}

	@Override
	protected int[] images() {
		return ppProviderArrayImages;
	}

	@Override
	protected Class<? extends Activity> proceed() {
		return ActivityPostpaidOperatorProceed.class;
	}
}
