/*
 * User creation form with dependent pickers. States come from the shared AppUtils.statelist, which
 * is fetched (code 1) only when empty. Choosing a state fetches its cities (code 3) into cityids.
 * Every spinner except the user type keeps a prompt at position 0, so a selected position p maps
 * to list index p - 1. Submit validates name, mobile and both selections and sends code 4.
 * onAnswer sends code 4 to showAction and parses codes 1 and 3 as a data array.
 */
package com.cynero;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds a user under the logged-in one: name, mobile, email, state and city (GETSTATE_URL / GETCITY_URL),
 * birth date and type (CREATEUSER_URL).
 */
public class ActivityCreateUser extends RequestScreen {

	private EditText edtname, edtmobile, edtemail, edtdob;
	private Spinner spinstate, spincity, spinusertype;
	/**
	 * City ids in the same order as the city spinner's entries after its prompt, so position p
	 * pairs with cityids.get(p - 1).
	 */
	private List<String> cityids = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createuser);
		init();
		edtname = (EditText) findViewById(R.id.edtname);
		edtmobile = (EditText) findViewById(R.id.edtmobile);
		edtemail = (EditText) findViewById(R.id.edtemail);
		edtdob = (EditText) findViewById(R.id.edtdob);
		spinstate = (Spinner) findViewById(R.id.spinstate);
		spincity = (Spinner) findViewById(R.id.spincity);
		spinusertype = (Spinner) findViewById(R.id.spinusertype);
		spinusertype.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner, getResources().getStringArray(R.array.cu_usertypes)));
		// The city spinner holds only its prompt until a state's cities arrive.
		setCities(new ArrayList<String>());

		// The state list lives in AppUtils, so a list loaded earlier is reused without a request.
		if (AppUtils.statelist.size() > 0) {
			setStates();
		} else {
			request(AppUtils.GETSTATE_URL, 1);
		}

		spinstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Cities are reset first, so the old state's cities cannot be submitted while the
				// new ones load. Position 0 is the prompt and requests nothing.
				setCities(new ArrayList<String>());
				if (position > 0) {
					// position - 1 skips the prompt: the third entry, position 2, is statelist
					// index 1.
					request(AppUtils.GETCITY_URL + URLEncoder.encode(AppUtils.statelist.get(position - 1).getState_id()), 3);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		edtdob.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				// The picker opens 25 years before today, on today's month and day.
				new DatePickerDialog(ActivityCreateUser.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// DatePicker months start at 0, hence month + 1. Month 2 is written as 03,
						// and the text has the form yyyy-MM-dd.
						edtdob.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
					}
				}, c.get(Calendar.YEAR) - 25, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		((Button) findViewById(R.id.btnsubmit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = edtname.getText().toString().trim();
				String mob = edtmobile.getText().toString().trim();
				if (name.length() <= 0) {
					AppUtils.showToastBlue(ActivityCreateUser.this, getString(R.string.err_cu_name));
					return;
				}
				if (mob.length() <= 0) {
					AppUtils.showToastBlue(ActivityCreateUser.this, getString(R.string.err_cu_mobile));
					return;
				}
				// Position 0 is the prompt, so a missing state or city fails here.
				if (spinstate.getSelectedItemPosition() <= 0 || spincity.getSelectedItemPosition() <= 0) {
					AppUtils.showToastBlue(ActivityCreateUser.this, getString(R.string.err_statecity));
					return;
				}
				request(fill(AppUtils.CREATEUSER_URL, "<name>", name, "<mob>", mob, "<eml>", edtemail.getText().toString().trim(),
						"<stid>", AppUtils.statelist.get(spinstate.getSelectedItemPosition() - 1).getState_id(),
						"<ctid>", cityids.get(spincity.getSelectedItemPosition() - 1), "<dob>", edtdob.getText().toString().trim(),
						"<utyp>", spinusertype.getSelectedItem().toString()), 4);
			}
		});
	}

	private void setStates() {
		List<String> names = new ArrayList<>();
		names.add(getString(R.string.cu_select_state));
		for (ModelState s : AppUtils.statelist) {
			names.add(s.getState_name());
		}
		spinstate.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner, names));
	}

	private void setCities(List<String> names) {
		// Inserts the prompt at index 0 of the given list, changing that list, which keeps each
		// city name one place behind its id.
		names.add(0, getString(R.string.cu_select_city));
		spincity.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner, names));
	}

	@Override
	protected void onAnswer(int what, String res) {
		if (what == 4) {
			if (showAction(res)) {
				edtname.setText("");
				edtmobile.setText("");
				edtemail.setText("");
				edtdob.setText("");
			}
			return;
		}
		// Codes 1 and 3 both reply with a data array. The code decides which list is filled.
		try {
			JSONArray data = new JSONObject(res).getJSONArray("data");
			List<String> names = new ArrayList<>();
			if (what == 1) {
				// The shared statelist is cleared before refilling so a repeated fetch does not
				// add duplicates.
				AppUtils.statelist.clear();
			} else {
				cityids.clear();
			}
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				if (what == 1) {
					ModelState s = new ModelState();
					s.setState_id(item.getString("state_id"));
					s.setState_name(item.getString("state_name"));
					AppUtils.statelist.add(s);
				} else {
					cityids.add(item.getString("city_id"));
					names.add(item.getString("city_name"));
				}
			}
			if (what == 1) {
				setStates();
			} else {
				setCities(names);
			}
		} catch (Exception e) {
			AppUtils.getInfoDialog1(this, getString(R.string.err_msg_sorry), getString(R.string.something_try));
		}
	}
}
