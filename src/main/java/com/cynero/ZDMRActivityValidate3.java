package com.cynero;

/**
 * Money transfer 2: the same sender validation and registration on DMR_VALIDATE_URL3, DMR_REGISTER_URL3 and
 * DMR_OTPREGISTER_URL3, going on to ZDMRActivityBeneficiary3.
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

	@Override
	protected String registerUrl() {
		return AppUtils.DMR_REGISTER_URL3;
	}

	@Override
	protected String otpUrl() {
		return AppUtils.DMR_OTPREGISTER_URL3;
	}

	@Override
	protected Class<? extends ZDMRActivityBeneficiary> beneficiaries() {
		return ZDMRActivityBeneficiary3.class;
	}
}
