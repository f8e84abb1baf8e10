/*
 * Turns each commission row into a ModelMyCommission. Each row shows the company, the commission
 * and the type in upper case, with the date and remark left empty.
 */
package com.cynero;

import org.json.JSONObject;

/** The user's commission per operator. */
public class ActivityMyCommission extends ActivityReportList<ModelMyCommission> {

	@Override
	int title() {
		return R.string.myCommission;
	}

	@Override
	String url() {
		return AppUtils.MYCOMMISSION_URL;
	}

	@Override
	ModelMyCommission item(JSONObject obj) throws Exception {
		ModelMyCommission mc = new ModelMyCommission();
		// CompanyName and commission are required. A row lacking either stops the base class's
		// parsing, and only the rows before it are shown. TYPE and mcode default to empty.
		mc.setCompanyName(obj.getString("CompanyName").trim());
		mc.setCommission(obj.getString("commission").trim());
		mc.setTYPE(obj.optString("TYPE").trim());
		mc.setMcode(obj.optString("mcode").trim());
		return mc;
	}

	@Override
	String[] show(ModelMyCommission mc) {
		return new String[] { mc.getCompanyName(), mc.getCommission(), "", mc.getTYPE().toUpperCase(), "" };
	}
}
