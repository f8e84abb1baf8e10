package com.cynero;

/**
 * Money transfer 2: the same sender validation on DMR_VALIDATE_URL3.
 */
public class ZDMRActivityValidate3 extends ZDMRActivityValidate {

	@Override
	protected String validateUrl() {
		return AppUtils.DMR_VALIDATE_URL3;
	}

	@Override
	protected int titleText() {
		return R.string.MONEY_TRANSFER_HOME2;
	}
}
