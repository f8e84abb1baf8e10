package com.cynero;

/**
 * Money transfer 2: the same beneficiaries and transfer on the DMR_*_URL3 addresses (account check DMR_ACCVALIDATE_URL13).
 */
public class ZDMRActivityBeneficiary3 extends ZDMRActivityBeneficiary {

	@Override
	protected String benelistUrl() {
		return AppUtils.DMR_BENELIST_URL3;
	}

	@Override
	protected String accvalidateUrl() {
		return AppUtils.DMR_ACCVALIDATE_URL13;
	}

	@Override
	protected String addbeneUrl() {
		return AppUtils.DMR_ADDBENE_URL3;
	}

	@Override
	protected String deletebeneUrl() {
		return AppUtils.DMR_DELETEBENE_URL3;
	}

	@Override
	protected String transferUrl() {
		return AppUtils.DMR_TRANSFER_URL3;
	}

	@Override
	protected int titleText() {
		return R.string.MONEY_TRANSFER_HOME2;
	}
}
