/*
 * Manages money transfer for one sender, whose id, name, mobile and remaining limit come from the
 * preferences. Each GET goes through request with a code from LIST to TRANSFER, and onAnswer
 * branches on that code. LIST and BANKS refill the benes and banks lists and rebuild their views.
 * VERIFY, ADD, DELETE and TRANSFER go through showAction first and act only on success; ADD and
 * DELETE reload the list. A transfer saves the consumed and remaining limits from the answer.
 */
package com.cynero;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Money transfer: the beneficiaries of the sender that ZDMRActivityValidate saved in the remitter preferences
 * (DMR_BENELIST_URL2); adding one with the bank list and the account check (DMR_IFSCLIST_URL, DMR_ACCVALIDATE_URL12,
 * DMR_ADDBENE_URL2), deleting one (DMR_DELETEBENE_URL2) and a transfer to one (DMR_TRANSFER_URL2), after which the
 * remaining limit shown and saved is the one the answer gives.
 */
public class ZDMRActivityBeneficiary extends RequestScreen {

	/**
	 * These are the request codes given to request; onAnswer gets them back as what.
	 */
	private static final int LIST = 1, BANKS = 2, VERIFY = 3, ADD = 4, DELETE = 5, TRANSFER = 6;
	/**
	 * Row keys bound to the name, account and bank views in that order.
	 */
	private static final String[] KEYS = { "name", "account", "bank" };

	private SharedPreferences prefs;
	private String remitterid, sendermobile;
	private TextView txtremaining;
	private LinearLayout linlayaddbene;
	private Spinner spinbank;
	private EditText edtifsc, edtaccount, edtbenename, edtbenemobile;
	/**
	 * Each row also holds "bene_id", which is not displayed but is needed for delete and transfer.
	 */
	private List<Map<String, String>> benes = new ArrayList<>();
	/**
	 * Each entry is {bank_id, bank_name, ifsc}. Spinner position p maps to banks.get(p - 1),
	 * because position 0 is the prompt.
	 */
	private List<String[]> banks = new ArrayList<>();

	/**
	 * Every URL is read through one of these getters, both in onCreate and in onAnswer.
	 */
	protected String benelistUrl() {
		return AppUtils.DMR_BENELIST_URL2;
	}

	protected String accvalidateUrl() {
		return AppUtils.DMR_ACCVALIDATE_URL12;
	}

	protected String addbeneUrl() {
		return AppUtils.DMR_ADDBENE_URL2;
	}

	protected String deletebeneUrl() {
		return AppUtils.DMR_DELETEBENE_URL2;
	}

	protected String transferUrl() {
		return AppUtils.DMR_TRANSFER_URL2;
	}

	protected int titleText() {
		return R.string.MONEY_TRANSFER_HOME;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dmrbene);
		init();

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		remitterid = prefs.getString(AppUtils.REMITTERID_PREF, "");
		sendermobile = prefs.getString(AppUtils.REMITERMOBILE_PREF, "");
		((TextView) findViewById(R.id.txttitle)).setText(getString(titleText()));
		((TextView) findViewById(R.id.txtsendername)).setText(getString(R.string.dmr_sender,
				prefs.getString(AppUtils.REMITERNAME_PREF, ""), sendermobile));
		txtremaining = (TextView) findViewById(R.id.txtremaining);
		txtremaining.setText(getString(R.string.dmr_remaining, prefs.getString(AppUtils.REMAININGLIMIT_PREF, "")));
		linlayaddbene = (LinearLayout) findViewById(R.id.linlayaddbene);
		spinbank = (Spinner) findViewById(R.id.spinbank);
		edtifsc = (EditText) findViewById(R.id.edtifsc);
		edtaccount = (EditText) findViewById(R.id.edtaccount);
		edtbenename = (EditText) findViewById(R.id.edtbenename);
		edtbenemobile = (EditText) findViewById(R.id.edtbenemobile);
		// The banks list is still empty here, so the spinner shows only the prompt.
		setBanks();

		spinbank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// For example, choosing position 3 copies banks.get(2)[2], that bank's IFSC, into
				// the field. The field can still be edited afterwards.
				if (position > 0) {
					edtifsc.setText(banks.get(position - 1)[2]);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		((Button) findViewById(R.id.btnaddbene)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				linlayaddbene.setVisibility(View.VISIBLE);
				// The bank list is fetched the first time the form opens and reused after that.
				if (banks.isEmpty()) {
					request(AppUtils.DMR_IFSCLIST_URL, BANKS);
				}
			}
		});

		((Button) findViewById(R.id.btnverify)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (spinbank.getSelectedItemPosition() <= 0) {
					AppUtils.showToastBlue(ZDMRActivityBeneficiary.this, getString(R.string.err_dmr_bank));
				} else if (checked(edtifsc, R.string.err_dmr_ifsc) && checked(edtaccount, R.string.err_msg_acount_number)) {
					// The bank id comes from entry [0] of the selected bank.
					request(fill(accvalidateUrl(), "<rmtid>", remitterid, "<bkid>", banks.get(spinbank.getSelectedItemPosition() - 1)[0],
							"<beneacc>", text(edtaccount), "<beneifsc>", text(edtifsc)), VERIFY);
				}
			}
		});

		((Button) findViewById(R.id.btnsavebene)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The && chain stops at the first empty field, so only that field's toast is
				// shown.
				if (checked(edtbenename, R.string.err_dmr_benename) && checked(edtbenemobile, R.string.err_dmr_benemobile)
						&& checked(edtifsc, R.string.err_dmr_ifsc) && checked(edtaccount, R.string.err_msg_acount_number)) {
					request(fill(addbeneUrl(), "<rmtid>", remitterid, "<benename>", text(edtbenename), "<benemob>", text(edtbenemobile),
							"<beneifsc>", text(edtifsc), "<beneacc>", text(edtaccount)), ADD);
				}
			}
		});

		request(fill(benelistUrl(), "<valimob>", sendermobile), LIST);
	}

	private static String text(EditText e) {
		return e.getText().toString().trim();
	}

	/** True when the field is filled, else shows the error. */
	private boolean checked(EditText e, int error) {
		// The text is trimmed, so a field holding only spaces counts as empty.
		if (text(e).length() > 0) {
			return true;
		}
		AppUtils.showToastBlue(this, getString(error));
		return false;
	}

	private void setBanks() {
		List<String> names = new ArrayList<>();
		names.add(getString(R.string.dmr_selectbank));
		for (String[] b : banks) {
			names.add(b[1]);
		}
		// A new adapter is set each time, so the selection goes back to the prompt.
		spinbank.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner, names));
	}

	/** The list's rows, with their Transfer and Delete buttons. */
	private void setList() {
		((ListView) findViewById(R.id.listview)).setAdapter(new SimpleAdapter(this, benes, R.layout.dmrbene_row, KEYS,
				new int[] { R.id.txtbenename, R.id.txtbeneaccount, R.id.txtbenebank }) {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// SimpleAdapter fills the KEYS texts. The buttons are bound again on every call
				// because recycled rows must use the current position.
				View v = super.getView(position, convertView, parent);
				v.findViewById(R.id.btntransfer).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						transfer(benes.get(position));
					}
				});
				v.findViewById(R.id.btndeletebene).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The delete request uses the row's bene_id; its answer reloads the list.
						request(fill(deletebeneUrl(), "<valimob>", sendermobile, "<beneid>", benes.get(position).get("bene_id")), DELETE);
					}
				});
				return v;
			}
		});
	}

	/** The transfer dialog for one beneficiary: amount, IMPS or NEFT, transaction password. */
	private void transfer(final Map<String, String> bene) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_dmrtransfer);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		((TextView) dialog.findViewById(R.id.txtbene)).setText(bene.get("name") + "\n" + bene.get("account"));
		final EditText edtamount = (EditText) dialog.findViewById(R.id.edtamount);
		final EditText edttxnpwd = (EditText) dialog.findViewById(R.id.edttxnpwd);
		final RadioButton radioimps = (RadioButton) dialog.findViewById(R.id.radioimps);
		dialog.findViewById(R.id.btntransfer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked here; the amount is sent exactly as typed.
				if (text(edtamount).length() <= 0) {
					AppUtils.showToastBlue(ZDMRActivityBeneficiary.this, getString(R.string.err_pr_amount));
				} else if (text(edttxnpwd).length() <= 0) {
					AppUtils.showToastBlue(ZDMRActivityBeneficiary.this, getString(R.string.err_dmr_txnpwd));
				} else {
					dialog.dismiss();
					// NEFT is used whenever the IMPS radio is not checked.
					request(fill(transferUrl(), "<valimob>", sendermobile, "<rmtid>", remitterid, "<beneid>", bene.get("bene_id"),
							"<amt>", text(edtamount), "<impsneft>", radioimps.isChecked() ? "IMPS" : "NEFT", "<txpw>", text(edttxnpwd)), TRANSFER);
				}
			}
		});
		dialog.show();
	}

	@Override
	protected void onAnswer(int what, String res) {
		try {
			if (what == LIST || what == BANKS) {
				// A missing "data" array throws and ends up in the catch dialog.
				JSONArray data = new JSONObject(res).getJSONArray("data");
				if (what == LIST) {
					benes.clear();
				} else {
					banks.clear();
				}
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					if (what == BANKS) {
						banks.add(new String[] { item.getString("bank_id"), item.getString("bank_name"), item.getString("ifsc") });
						continue;
					}
					Map<String, String> m = new HashMap<>();
					m.put("bene_id", item.getString("bene_id"));
					m.put("name", item.getString("name"));
					// The account number is formatted through a string resource before display.
					m.put("account", getString(R.string.dmr_beneaccount, item.getString("account")));
					// A missing bank gives "" before the IFSC, while a missing ifsc throws.
					m.put("bank", item.optString("bank") + " (" + item.getString("ifsc") + ")");
					benes.add(m);
				}
				if (what == LIST) {
					setList();
				} else {
					setBanks();
				}
			} else if (showAction(res)) {
				JSONObject obj = new JSONObject(res);
				if (what == VERIFY) {
					edtbenename.setText(obj.getJSONObject("data").getString("benename"));
				} else if (what == TRANSFER) {
					// Both limits are saved to the preferences, and the screen shows the new
					// remaining limit.
					prefs.edit().putString(AppUtils.CONSUMEDLIMIT_PREF, obj.getString("consumed_limit"))
							.putString(AppUtils.REMAININGLIMIT_PREF, obj.getString("remaining_limit")).commit();
					txtremaining.setText(getString(R.string.dmr_remaining, obj.getString("remaining_limit")));
				} else {
					if (what == ADD) {
						for (EditText e : new EditText[] { edtifsc, edtaccount, edtbenename, edtbenemobile }) {
							e.setText("");
						}
						spinbank.setSelection(0);
						linlayaddbene.setVisibility(View.GONE);
					}
					// ADD and DELETE both reach this reload; ADD also clears the form and hides
					// it.
					request(fill(benelistUrl(), "<valimob>", sendermobile), LIST);
				}
			}
		} catch (Exception e) {
			// This also handles "" from a failed request and items missing required keys.
			AppUtils.getInfoDialog1(this, getString(R.string.err_msg_sorry), getString(R.string.something_try));
		}
	}

	/** Back returns to the sender screen it came from. */
	@Override
	public void onBackPressed() {
		// Unlike RequestScreen's Back, this only finishes, returning to the screen underneath
		// instead of starting Home.
		finish();
		overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	}
}
