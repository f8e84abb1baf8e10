/*
 * onCreate sets both date fields to today. It hides them when the URL lacks "<frdt>", shows the
 * wallet spinner when it has "<wl12>", then loads the report at once. Each search fills the URL
 * placeholders and sends request 2 through RequestScreen. onAnswer turns "data" into rows with the
 * subclass's item and installs them with a new ReportAdapter, which renders each row with show.
 * Taps go to onRow.
 */
package com.cynero;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shared part of the report screens: one list of the rows ("data") its URL answers, between two dates where
 * the URL takes from and to (and for a wallet where it takes one). Each report gives its title, its URL and how
 * a row reads and shows.
 */
public abstract class ActivityReportList<T> extends RequestScreen {

	/**
	 * Each answer replaces the whole list rather than adding to it, so the adapter and taps read
	 * the latest report.
	 */
	List<T> reportlist = new ArrayList<T>();
	ListView listreport;
	EditText edtfrmdt, edttodt;
	Spinner spinwallet;
	/**
	 * Year, 0-based month and day of the from and to dates. Each set seeds the next picker for its
	 * field.
	 */
	private int pYear, pMonth, pDay, pYear1, pMonth1, pDay1;
	/**
	 * Lookups are arrDay[day - 1] and arrMonth[month], so month 2 (0-based) and day 5 give "03"
	 * and "05".
	 */
	String[] arrDay = { "01", "02", "03", "04", "05", "06", "07", "08", "09",
			"10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
			"21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31" };
	String[] arrMonth = { "01", "02", "03", "04", "05", "06", "07", "08", "09",
			"10", "11", "12" };

	abstract int title();

	/** The AppUtils URL of the report. */
	abstract String url();

	abstract T item(JSONObject obj) throws Exception;

	/** What a row shows: name, amount, date, status and a remark. */
	abstract String[] show(T item);

	/**
	 * By default a tapped row does nothing; a subclass overrides this to act on it.
	 */
	void onRow(T item) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reportlist);
		init();
		((TextView) findViewById(R.id.titlereport)).setText(getString(title()));
		listreport = (ListView) findViewById(R.id.listreport);
		edtfrmdt = (EditText) findViewById(R.id.edtfrmdt);
		edttodt = (EditText) findViewById(R.id.edttodt);
		spinwallet = (Spinner) findViewById(R.id.spinwallet);
		ImageView imagesearch = (ImageView) findViewById(R.id.imagesearch);

		final Calendar c = Calendar.getInstance();
		pYear = pYear1 = c.get(Calendar.YEAR);
		pMonth = pMonth1 = c.get(Calendar.MONTH);
		pDay = pDay1 = c.get(Calendar.DAY_OF_MONTH);
		// Dates are written as year-MM-dd: ten characters for a four-digit year, which the search
		// check relies on.
		edtfrmdt.setText(pYear + "-" + arrMonth[pMonth] + "-" + arrDay[pDay - 1]);
		edttodt.setText(pYear1 + "-" + arrMonth[pMonth1] + "-" + arrDay[pDay1 - 1]);
		// Hidden fields still hold today's date, so the search check passes and fill still gets
		// values.
		if (!url().contains("<frdt>")) {
			edtfrmdt.setVisibility(View.GONE);
			edttodt.setVisibility(View.GONE);
		}
		if (url().contains("<wl12>")) {
			spinwallet.setVisibility(View.VISIBLE);
		}

		edtfrmdt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(ActivityReportList.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int month, int day) {
						pYear = year;
						pMonth = month;
						pDay = day;
						edtfrmdt.setText(pYear + "-" + arrMonth[pMonth] + "-" + arrDay[pDay - 1]);
					}
				}, pYear, pMonth, pDay).show();
			}
		});
		edttodt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(ActivityReportList.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int month, int day) {
						pYear1 = year;
						pMonth1 = month;
						pDay1 = day;
						edttodt.setText(pYear1 + "-" + arrMonth[pMonth1] + "-" + arrDay[pDay1 - 1]);
					}
				}, pYear1, pMonth1, pDay1).show();
			}
		});

		imagesearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppUtils.isOnline(ActivityReportList.this)) {
					return;
				}
				// Only the length is checked, and ten is what the formatted date always has with a
				// four-digit year.
				if (edtfrmdt.getText().toString().trim().length() != 10
						|| edttodt.getText().toString().trim().length() != 10) {
					AppUtils.showToastBlue(ActivityReportList.this, getString(R.string.err_msg_date));
					return;
				}
				getReport();
			}
		});

		listreport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onRow(reportlist.get(position));
			}
		});

		// This first load skips the online check that the search button makes.
		getReport();
	}

	private void getReport() {
		// Every placeholder is offered to fill. "<ttyp>" is always "All", and the wallet is the
		// spinner position plus one, even when the spinner is hidden.
		request(fill(url(), "<frdt>", edtfrmdt.getText().toString().trim(), "<todt>", edttodt.getText().toString().trim(), "<ttyp>", "All",
				"<wl12>", "" + (spinwallet.getSelectedItemPosition() + 1)), 2);
	}

	/** The report's rows (what 2). */
	@Override
	protected void onAnswer(int what, String res) {
		List<T> rows = new ArrayList<T>();
		String message = getString(R.string.err_msg_common);
		try {
			JSONObject obj = new JSONObject(res);
			// The server's message replaces the generic one when present, so it shows if "data" is
			// missing or unreadable.
			message = obj.optString("message", message);
			JSONArray data = new JSONArray(obj.getString("data"));
			for (int i = 0; i < data.length(); i++) {
				rows.add(item(data.getJSONObject(i)));
			}
			// This is reached only when every row parsed, so an empty report shows the no-records
			// text.
			message = getString(R.string.report_none);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A row that fails in item stops parsing, but the rows before it are still installed and
		// shown.
		reportlist = rows;
		listreport.setAdapter(new ReportAdapter());
		if (reportlist.size() <= 0) {
			AppUtils.getInfoDialog1(ActivityReportList.this, getString(R.string.err_msg_sorry), message);
		}
	}

	class ReportAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return reportlist.size();
		}

		@Override
		public Object getItem(int position) {
			return reportlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Recycled row views are reused, and every text view is set on each call, so no stale
			// text remains.
			if (view == null) {
				view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.reportrow, parent, false);
			}
			// show must return at least five entries; positions 0 to 4 fill the name, amount,
			// date, status and remark.
			String[] s = show(reportlist.get(position));
			((TextView) view.findViewById(R.id.textoptr)).setText(s[0]);
			((TextView) view.findViewById(R.id.textamount)).setText(s[1]);
			((TextView) view.findViewById(R.id.textdatetime)).setText(s[2]);
			((TextView) view.findViewById(R.id.textstatus)).setText(s[3]);
			((TextView) view.findViewById(R.id.textremark)).setText(s[4]);
			return view;
		}
	}
}
