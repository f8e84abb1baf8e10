/*
 * Operator list for DTH. It gives OperatorList a title, names, images and the next screen. The
 * three static arrays are parallel by index and are read by ActivityDTHOperatorProceed through the
 * stored position, so any entry must sit at the same index in all three.
 */
package com.cynero;

import android.app.Activity;

/**
 * The DTH operators (the arrays of ActivityAddFavouriteOperator, same order); a tap opens ActivityDTHOperatorProceed.
 */
public class ActivityDTHOperator extends OperatorList {

	static final int[] dthProviderArrayImages = {R.drawable.airteldth, R.drawable.reliancebigtv, R.drawable.dishtv,
			R.drawable.sundirect, R.drawable.tatasky, R.drawable.videocond2h};
	static final String[] dthProviderArray = {"Airtel DTH", "BIG TV", "DISH TV", "SUNDIRECT TV", "TATASKY DTH", "VIDEOCON D2H"};
	static final String[] dthProviderArraycode = {"DA", "DB", "DD", "DS", "DT", "DV"};

	@Override
	protected int title() {
		return R.string.DTH_HOME;
	}

	@Override
	protected String[] names() {
		return dthProviderArray;
	}

	@Override
	protected int[] images() {
		return dthProviderArrayImages;
	}

	@Override
	protected Class<? extends Activity> proceed() {
		return ActivityDTHOperatorProceed.class;
	}
}
