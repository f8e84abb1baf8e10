/*
 * Fills in RechargeProceed for prepaid mobile. chooseOperator takes the operator's name and code
 * from saved preferences and sets the labels and logo. lookup fetches the operator's plans through
 * the inherited get and its Reply callback. The reply is flattened into one list of plans plus a
 * parallel list of category names, shown in a dialog where a tap copies the plan's amount into the
 * amount field.
 */
package com.cynero;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Prepaid recharge. The operator is the favourite's name and code when they are set, else the row
 * "operatorpospref" of the list ActivityMobileOperator showed: AppUtils.operatorlist when the server list came,
 * else the built-in one. Browse plans (RPLAN_URL) lists the operator's plans; a tap fills the amount.
 */
public class ActivityMobileOperatorProceed extends RechargeProceed {

	/** ActivityMobileOperator's built-in list, same order. */
	private final String[] mobileProviderArray11 = {"Airtel", "BSNL - STV", "BSNL - TOPUP", "Idea", "Jio", "MTNL", "Vodafone"};
	/**
	 * Each code pairs by index with mobileProviderArray11, so both arrays must keep the same
	 * length and order.
	 */
	private final String[] mobileProviderArraycode11 = {"RA", "RB", "TB", "RI", "JO", "MTT", "RV"};
	/** The circle RECHARGE_URL sends (circlecode=4). */
	private static final String CIRCLE = "4";

	@Override
	protected boolean chooseOperator(SharedPreferences sp) {
		int pos = sp.getInt("operatorpospref", -1);
		String name = sp.getString("operatorprefname", "");
		String code = sp.getString("operatorprefcode", "");
		// A favourite's saved name and code win over the position, but only when both are
		// non-empty. A name with an empty code falls through to the position.
		if (name.length() > 0 && code.length() > 0) {
			operatorname = name;
			operatorcode = code;
		} else if (pos < 0) {
			return false;
		} else if (AppUtils.operatorlist.size() > 0) {
			operatorname = AppUtils.operatorlist.get(pos).getCompany_name();
			operatorcode = AppUtils.operatorlist.get(pos).getMcode();
		} else {
			// The built-in arrays are used only when the server list is empty, and pos must then
			// be below 7.
			operatorname = mobileProviderArray11[pos];
			operatorcode = mobileProviderArraycode11[pos];
		}
		// The logo is picked from the name, so a favourite's name also gets a matching drawable.
		operatorimage = logo(operatorname);
		titleactivityoperator.setText(R.string.MOBILE_HOME);
		input_prepaidnumber.setHint(R.string.Mobile_Number);
		errorprepaidNumber.setText(R.string.err_msg_number);
		btnextra.setText(R.string.browseplanbtn);
		String logo = sp.getString("operatorpreflogo", "");
		// A saved logo URL longer than one character replaces the drawable in iconop. Loading
		// errors are only logged.
		if (logo.length() > 1) {
			try {
				new PicassoImageLoadingService(this).loadImage(logo, iconop);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/** The logo by keyword, as ActivityMobileOperator picks it. */
	private int logo(String name) {
		// Matching uses lowercase substrings in this order, so a name holding both "tata" and
		// "jio" gets the docomo drawable. Names that match nothing get noop.
		String opname = name.toLowerCase().trim();
		if (opname.contains("airtel")) {
			return R.drawable.airtel;
		} else if (opname.contains("voda")) {
			return R.drawable.vodafone;
		} else if (opname.contains("docomo") || opname.contains("tata")) {
			return R.drawable.docomo;
		} else if (opname.contains("bsnl")) {
			return R.drawable.bsnl;
		} else if (opname.contains("idea")) {
			return R.drawable.idea;
		} else if (opname.contains("mtnl")) {
			return R.drawable.mtnl;
		} else if (opname.contains("jio") || opname.contains("reliance")) {
			return R.drawable.reliancejio;
		}
		return R.drawable.noop;
	}

	@Override
	protected Class<? extends Activity> operatorList() {
		return ActivityMobileOperator.class;
	}

	/** Browse plans: RPLAN_URL answers {"status","data":[{"category","plandetails":[{"amount","validity","detail"}]}]}. */
	@Override
	protected void lookup() {
		// After fill, the "<cir>" placeholder is replaced with the fixed CIRCLE value.
		String url = fill(AppUtils.RPLAN_URL, "").replaceAll("<cir>", CIRCLE);
		get(url, new Reply() {
			@Override
			public void on(String res) {
				List<ModelPlanMain> plans = new ArrayList<ModelPlanMain>();
				// This fallback text stays when the reply does not parse or has no "message" key.
				String message = getString(R.string.record_note);
				try {
					JSONObject obj = new JSONObject(res);
					// The message is read before the data, so the server's own text is shown when
					// "data" is empty or missing.
					message = obj.getString("message");
					JSONArray data = new JSONArray(obj.getString("data"));
					for (int i = 0; i < data.length(); i++) {
						JSONObject cat = data.getJSONObject(i);
						JSONArray details = new JSONArray(cat.getString("plandetails"));
						List<ModelPlanSub> subs = new ArrayList<ModelPlanSub>();
						for (int k = 0; k < details.length(); k++) {
							JSONObject d = details.getJSONObject(k);
							ModelPlanSub sub = new ModelPlanSub();
							// A plan without "amount" throws. A missing validity or detail becomes
							// an empty string.
							sub.setAmount(d.getString("amount").trim());
							sub.setValidity(d.optString("validity"));
							sub.setDetail(d.optString("detail"));
							subs.add(sub);
						}
						ModelPlanMain main = new ModelPlanMain();
						main.setCategory(cat.getString("category"));
						main.setPlandetails(subs);
						plans.add(main);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure drops the partial results, so the user sees either every plan or
					// the message.
					plans.clear();
				}
				// The list is empty only when "data" had no categories or parsing failed; a
				// category with no plans still adds an entry.
				if (plans.size() <= 0) {
					AppUtils.getInfoDialog1(ActivityMobileOperatorProceed.this, getString(R.string.err_msg_sorry), message);
				} else {
					showPlans(plans);
				}
			}
		});
	}

	/** A dialog listing every plan under its category; a tap fills the amount. */
	private void showPlans(List<ModelPlanMain> plans) {
		// subs and cats share positions, so cats.get(i) is the category of subs.get(i). The
		// adapter and the click handler then both work from one position.
		final List<ModelPlanSub> subs = new ArrayList<ModelPlanSub>();
		final List<String> cats = new ArrayList<String>();
		for (ModelPlanMain main : plans) {
			for (ModelPlanSub sub : main.getPlandetails()) {
				subs.add(sub);
				cats.add(main.getCategory());
			}
		}
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_plans);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		((TextView) dialog.findViewById(R.id.title)).setText(getString(R.string.browseplanbtn) + " : " + operatorname);
		ListView listplans = (ListView) dialog.findViewById(R.id.listplans);
		listplans.setAdapter(new ArrayAdapter<ModelPlanSub>(this, R.layout.rofferrow, subs) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = LayoutInflater.from(getContext()).inflate(R.layout.rofferrow, parent, false);
				ModelPlanSub sub = subs.get(position);
				((TextView) row.findViewById(R.id.textrs)).setText(getString(R.string.balanceruppes) + " " + sub.getAmount());
				((TextView) row.findViewById(R.id.textdesc)).setText(cats.get(position) + " | " + sub.getValidity() + "\n" + sub.getDetail());
				return row;
			}
		});
		listplans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				input_amount.setText(subs.get(position).getAmount());
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
