/*
 * Gives TollFreeScreen the request URL, the shared AppUtils list to use and the screen title.
 */
package com.cynero;

import java.util.List;

/** DTH operators' toll-free numbers (TOLLFREE_URL, AppUtils.dthtolllist). */
public class ActivityDthtoll extends TollFreeScreen {

	@Override
	protected String url() {
		return AppUtils.TOLLFREE_URL;
	}

	@Override
	protected List<ModelDTHToll> tolllist() {
		return AppUtils.dthtolllist;
	}

	@Override
	protected int title() {
		return R.string.dthtollfree;
	}
}
