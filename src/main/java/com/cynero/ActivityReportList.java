package com.cynero;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.URLEncoder;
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
public abstract class ActivityReportList<T> extends Activity {

	List<T> reportlist = new ArrayList<T>();
	ListView listreport;
	EditText edtfrmdt, edttodt;
	Spinner spinwallet;
	private int pYear, pMonth, pDay, pYear1, pMonth1, pDay1;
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

	void onRow(T item) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reportlist);
		ImageView linlay_back = (ImageView) findViewById(R.id.linlay_back);
		((TextView) findViewById(R.id.titlereport)).setText(getString(title()));
		listreport = (ListView) findViewById(R.id.listreport);
		edtfrmdt = (EditText) findViewById(R.id.edtfrmdt);
		edttodt = (EditText) findViewById(R.id.edttodt);
		spinwallet = (Spinner) findViewById(R.id.spinwallet);
		ImageView imagesearch = (ImageView) findViewById(R.id.imagesearch);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");

		final Calendar c = Calendar.getInstance();
		pYear = pYear1 = c.get(Calendar.YEAR);
		pMonth = pMonth1 = c.get(Calendar.MONTH);
		pDay = pDay1 = c.get(Calendar.DAY_OF_MONTH);
		edtfrmdt.setText(pYear + "-" + arrMonth[pMonth] + "-" + arrDay[pDay - 1]);
		edttodt.setText(pYear1 + "-" + arrMonth[pMonth1] + "-" + arrDay[pDay1 - 1]);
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

		linlay_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		if (AppUtils.isOnline(this)) {
			getReport();
		}
	}

	private void getReport() {
		final String fnlurl = url()
				.replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
				.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
				.replaceAll("<frdt>", URLEncoder.encode(edtfrmdt.getText().toString().trim()))
				.replaceAll("<todt>", URLEncoder.encode(edttodt.getText().toString().trim()))
				.replaceAll("<ttyp>", "All")
				.replaceAll("<wl12>", "" + (spinwallet.getSelectedItemPosition() + 1));
		final Dialog progressDialog = progress(this);
		new Thread() {
			String res = "";

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					progressDialog.dismiss();
					List<T> rows = new ArrayList<T>();
					String message = getString(R.string.err_msg_common);
					try {
						JSONObject obj = new JSONObject(res);
						message = obj.optString("message", message);
						JSONArray data = new JSONArray(obj.getString("data"));
						for (int i = 0; i < data.length(); i++) {
							rows.add(item(data.getJSONObject(i)));
						}
						message = getString(R.string.report_none);
					} catch (Exception e) {
						e.printStackTrace();
					}
					reportlist = rows;
					listreport.setAdapter(new ReportAdapter());
					if (reportlist.size() <= 0) {
						AppUtils.getInfoDialog1(ActivityReportList.this, getString(R.string.err_msg_sorry), message);
					}
				}
			};

			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(fnlurl);
				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}
				grpmessageHandler2.sendEmptyMessage(2);
			}
		}.start();
	}

	static Dialog progress(Activity activity) {
		Dialog progressDialog = new Dialog(activity, R.style.TransparentProgressDialogWithPngImage);
		View mView = LayoutInflater.from(activity).inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(mView);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		wmlp.y = activity.getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();
		return progressDialog;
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
			if (view == null) {
				view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.reportrow, parent, false);
			}
			String[] s = show(reportlist.get(position));
			((TextView) view.findViewById(R.id.textoptr)).setText(s[0]);
			((TextView) view.findViewById(R.id.textamount)).setText(s[1]);
			((TextView) view.findViewById(R.id.textdatetime)).setText(s[2]);
			((TextView) view.findViewById(R.id.textstatus)).setText(s[3]);
			((TextView) view.findViewById(R.id.textremark)).setText(s[4]);
			return view;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		startActivity(new Intent(this, ActivityHome.class));
		overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	}
}
