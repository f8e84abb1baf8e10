/*
 * Overrides the three hooks of TollFreeScreen so that screen uses the mobile URL, the static list
 * in AppUtils and the mobile title.
 */
package com.cynero;

import java.util.List;

/** Mobile operators' toll-free numbers (MOBILETOLLFREE_URL, AppUtils.mobiletolllist). */
public class ActivityMobiletoll extends TollFreeScreen {

	@Override
	protected String url() {
		return AppUtils.MOBILETOLLFREE_URL;
	}

	@Override
	protected List<ModelDTHToll> tolllist() {
		return AppUtils.mobiletolllist;
	}

	@Override
	protected int title() {
		return R.string.mobiletollfree;
	}
}
