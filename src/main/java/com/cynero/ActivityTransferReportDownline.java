/*
 * Shows a date-ranged list of money transfers that is fetched as JSON from a remote endpoint. The
 * user can narrow the list by text, share a row as plain text, or turn a row into a shared PDF
 * receipt. onCreate copies the stored username and pin into static AppUtils fields, fills both
 * date boxes with today and calls getTfrRept. getTfrRept downloads on a worker thread and passes
 * the reply to a main-thread Handler, which parses it, sorts it and binds it through
 * TransferAdapter. The print icon either goes straight to generatePDFhtml with the row or first
 * fetches full details through methodshowdmrfinalsuccess; generatePDFhtml fills an HTML asset
 * template in a WebView dialog, and its share button hands the rendered page to createPdf for
 * saving and sharing.
 */
package com.cynero;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityTransferReportDownline extends Activity {

	/**
	 * Backing list for the screen. getTfrRept clears and refills this same object, and each new
	 * TransferAdapter gets this reference as both its shown list and its full list.
	 */
	List<ModelTransferRpt> transferlist = new ArrayList<ModelTransferRpt>();
	ImageView linlay_back;
	/**
	 * Null until the first reply is handled. getTfrRept checks for null, and the search watcher
	 * swallows the exception that null causes.
	 */
	private TransferAdapter tfradpt;
	ListView ListViewdthtoll;

	EditText edtfrmdt, edttodt, input_search;
	ImageView imagesearch;
	/**
	 * Holds the from-date as Calendar gives it: month is zero-based and day is one-based, which
	 * matches the index math on arrMonth and arrDay. The fields ending in 1 hold the to-date the
	 * same way.
	 */
	private int pYear;
	private int pMonth;
	private int pDay;
	private int pYear1;
	private int pMonth1;
	private int pDay1;
	/**
	 * Zero-padded day text indexed by day minus one. Day 5 reads arrDay[4], which is 05, so every
	 * built date stays ten characters long.
	 */
	String[] arrDay = { "01", "02", "03", "04", "05", "06", "07", "08", "09",
			"10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
			"21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31" };
	/**
	 * Zero-padded month text indexed directly by the zero-based Calendar month, so Calendar month
	 * 2 reads 03.
	 */
	String[] arrMonth = { "01", "02", "03", "04", "05", "06", "07", "08", "09",
			"10", "11", "12" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transferreport);
		linlay_back = (ImageView) findViewById(R.id.linlay_back);
		ListViewdthtoll = (ListView) findViewById(R.id.ListViewdthtoll);
		edtfrmdt = (EditText) findViewById(R.id.edtfrmdt);
		edttodt = (EditText) findViewById(R.id.edttodt);
		imagesearch = (ImageView) findViewById(R.id.imagesearch);
		input_search = (EditText) findViewById(R.id.input_search);
		ImageView imgclearfilter = (ImageView) findViewById(R.id.imgclearfilter);

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(ActivityTransferReportDownline.this);
		// The URL builders, the share text and the PDF all read username and pin from these static
		// AppUtils fields. Each falls back to empty text when nothing is stored.
		AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");

		// Both ends of the range start at today, so the first load asks for a single day.
		final Calendar c = Calendar.getInstance();
		pYear = c.get(Calendar.YEAR);
		pMonth = c.get(Calendar.MONTH);
		pDay = c.get(Calendar.DAY_OF_MONTH);
		pYear1 = c.get(Calendar.YEAR);
		pMonth1 = c.get(Calendar.MONTH);
		pDay1 = c.get(Calendar.DAY_OF_MONTH);

		// Builds year-month-day text. For year Y, Calendar month 2 and day 5 this gives Y-03-05,
		// the ten-character form that the search button later checks for.
		String frmdt = pYear + "-" + arrMonth[pMonth] + "-" + arrDay[pDay - 1];
		String todt = pYear1 + "-" + arrMonth[pMonth1] + "-"
				+ arrDay[pDay1 - 1];

		edtfrmdt.setText(frmdt);
		edttodt.setText(todt);

		edtfrmdt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on the last chosen from-date, because datePickerListener1
				// writes its pick back into pYear, pMonth and pDay.
				new DatePickerDialog(ActivityTransferReportDownline.this,
						datePickerListener1, pYear, pMonth, pDay).show();
			}
		});
		edttodt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(ActivityTransferReportDownline.this,
						datePickerListener2, pYear1, pMonth1, pDay1).show();
			}
		});

		// Placeholders are swapped for URL-encoded values. Encoded text holds no dollar sign or
		// backslash, so replaceAll inserts it as literal replacement text.
		String fnlurl = new String("https://app.example/appapi1/"
				+ "GetDmrList_downline?" + "from=<frdt>&" + "to=<todt>&"
				+ "username=<usnm>&" + "password=<pass>")
				.replaceAll("<usnm>",
						URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
				.replaceAll("<pass>",
						URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
				.replaceAll("<frdt>", URLEncoder.encode(frmdt))
				.replaceAll("<todt>", URLEncoder.encode(todt));
		try {
			// Offline, the first load is skipped and the list stays empty with no message. Any
			// exception from the check or the call is swallowed.
			if (AppUtils.isOnline(ActivityTransferReportDownline.this)) {
				getTfrRept(fnlurl);
			}
		} catch (Exception e) {
		}
		imgclearfilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets both ends of the range to today and empties the search text without
				// fetching again. Emptying the search box restores the full list of the current
				// load through the text watcher.
				final Calendar c = Calendar.getInstance();
				pYear = c.get(Calendar.YEAR);
				pMonth = c.get(Calendar.MONTH);
				pDay = c.get(Calendar.DAY_OF_MONTH);
				pYear1 = c.get(Calendar.YEAR);
				pMonth1 = c.get(Calendar.MONTH);
				pDay1 = c.get(Calendar.DAY_OF_MONTH);

				String frmdt = pYear + "-" + arrMonth[pMonth] + "-"
						+ arrDay[pDay - 1];
				String todt = pYear1 + "-" + arrMonth[pMonth1] + "-"
						+ arrDay[pDay1 - 1];
				edtfrmdt.setText(frmdt);
				edttodt.setText(todt);
				input_search.setText("");
			
			}
		});

		input_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					// Filters on every keystroke. Before the first reply tfradpt is null, the
					// exception is swallowed, and typing has no effect.
					tfradpt.getFilter().filter(s);
				} catch (Exception e) {
				}

			}
		});
		imagesearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// When offline the search stops without a message. If the check itself throws,
					// the search goes ahead.
					if (AppUtils.isOnline(ActivityTransferReportDownline.this)) {
					} else {
						return;
					}
				} catch (Exception e) {
				}

				// Reads back whatever the pickers or the clear-filter icon last wrote, trimmed.
				String frmdt = edtfrmdt.getText().toString().trim();
				String todt = edttodt.getText().toString().trim();
				
				// Both dates must be exactly ten characters, the length of the text the pickers
				// write. Any other length shows a date error and sends no request.
				if (frmdt.length() != 10) {
					AppUtils.showToastBlue(ActivityTransferReportDownline.this,
							getString(R.string.err_msg_date));
					return;
				} else if (todt.length() != 10) {
					AppUtils.showToastBlue(ActivityTransferReportDownline.this,
							getString(R.string.err_msg_date));
					return;
				} 

				// Same URL as the first load, now filled with the dates from the boxes.
				String fnlurl = new String("https://app.example/appapi1/"
						+ "GetDmrList_downline?" + "from=<frdt>&" + "to=<todt>&"
						+ "username=<usnm>&" + "password=<pass>")
						.replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
						.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
						.replaceAll("<frdt>",URLEncoder.encode(frmdt))
						.replaceAll("<todt>", URLEncoder.encode(todt));
				// getTfrRept empties the list at once, so old rows disappear before the reply
				// arrives.
				getTfrRept(fnlurl);

			}
		});

		linlay_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes this screen and opens the home screen with a slide animation, the same
				// path onBackPressed takes.
				finish();
				Intent i = new Intent(ActivityTransferReportDownline.this,
						ActivityHome.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
			}
		});

	}

	/**
	 * Stores the picked from-date and rewrites the box in the same padded form. selectedMonth is
	 * zero-based, which is why it indexes arrMonth directly.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			pYear = selectedYear;
			pMonth = selectedMonth;
			pDay = selectedDay;
			if (edtfrmdt != null) {
				edtfrmdt.setText(new StringBuilder().append(pYear).append("-")
						.append(arrMonth[pMonth]).append("-")
						.append(arrDay[pDay - 1]));
			}

		}
	};
	/**
	 * Same as datePickerListener1, but for the to-date fields and box.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			pYear1 = selectedYear;
			pMonth1 = selectedMonth;
			pDay1 = selectedDay;
			if (edttodt != null) {
				edttodt.setText(new StringBuilder().append(pYear1).append("-")
						.append(arrMonth[pMonth1]).append("-")
						.append(arrDay[pDay1 - 1]));
			}

		}
	};

	// Loads the transfer report for the given URL and shows it in the list
	private void getTfrRept(String FinalURL) {
		// Empties the list and refreshes the current adapter so stale rows vanish while the new
		// request runs.
		transferlist.clear();
		if (tfradpt != null) tfradpt.notifyDataSetChanged();
		try {
			// A non-cancelable progress dialog shifted down by a quarter of the screen height. It
			// stays up until the handler dismisses it.
			final Dialog progressDialog = new Dialog(
					ActivityTransferReportDownline.this,
					R.style.TransparentProgressDialogWithPngImage);
			LayoutInflater mInflater = LayoutInflater
					.from(ActivityTransferReportDownline.this);
			View mView = mInflater.inflate(R.layout.remove_border_pdialog,
					null);
			progressDialog.getWindow().setBackgroundDrawableResource(
					R.color.transparent);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(mView);
			WindowManager.LayoutParams wmlp = progressDialog.getWindow()
					.getAttributes();
			wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
			progressDialog.getWindow().setAttributes(wmlp);
			progressDialog.setCancelable(false);
			progressDialog.show();

			final String fnlurl = FinalURL;
			// The reply is kept in the thread's res field, which the handler reads directly; the
			// handler never reads the Bundle copy.
			Thread thread = new Thread() {
				String res = "";

				public void run() {
					Message msg = Message.obtain();
					msg.what = 2;
					try {
						// Any network or conversion error leaves res empty, and the handler treats
						// that as zero records.
						res = CustomHttpClient.executeHttpGet(fnlurl).toString();
						System.out.println(res);
						Bundle bun1 = new Bundle();
						bun1.putString("text", res);
						msg.setData(bun1);
					} catch (Exception e) {
						res = "";
						Bundle bun = new Bundle();
						bun.putString("text", res);
						msg.setData(bun);
						e.printStackTrace();
					}
					// Sent after success and after a caught failure alike, so the progress dialog
					// is dismissed in both cases.
					grpmessageHandler2.sendMessage(msg);

				}

				// This Handler is created while the Thread object is built on the main thread. It
				// therefore binds to the main looper, and handleMessage can touch views.
				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.what == 2) {
							transferlist.clear();
							String data = "";

							// Dismissed before parsing, so a parse error cannot leave the dialog
							// showing.
							progressDialog.dismiss();

							// Expects an object whose data key holds a JSON array. Every key below
							// except UId is read with getString, which throws when the key is
							// missing. That exception ends the loop, keeping the records already
							// added and dropping the rest.
							if (res != null && !res.equals("")) {
								try {
									JSONObject jobj = new JSONObject(res);
									data = jobj.getString("data");
									JSONArray jarry=new JSONArray(data);
									for (int i = 0; i < jarry.length(); i++) {
										JSONObject jobjrpt=jarry.getJSONObject(i);
										String id = jobjrpt.getString("id").trim();
										String datetime = jobjrpt.getString("datetime").trim();
										String RemiterMobile = jobjrpt.getString("RemiterMobile").trim();
										String AccountNumber = jobjrpt.getString("AccountNumber").trim();
										String IFSC = jobjrpt.getString("IFSC").trim();
										String Amount = jobjrpt.getString("Amount").trim();
										String Status = jobjrpt.getString("Status").trim();
										String mode = jobjrpt.getString("mode").trim();
										String oprator_id = jobjrpt.getString("oprator_id").trim();
										String bene_name = jobjrpt.getString("bene_name").trim();
										String statuscode = jobjrpt.getString("statuscode").trim();
										// The agentname value is stored as the response; the row
										// shows it as its remark and the filter searches it.
										String response = jobjrpt.getString("agentname").trim();
										// A missing UId leaves this empty. The print icon then
										// builds the receipt from the row itself instead of asking
										// the server.
										String UId = "";
										try{
											UId = jobjrpt.getString("UId").trim();
										}catch (Exception e){
											e.printStackTrace();
										}	 
										ModelTransferRpt mri = new ModelTransferRpt();
										mri.setId(id);
										mri.setDatetime(datetime);
										mri.setRemiterMobile(RemiterMobile);
										mri.setAccountNumber(AccountNumber);
										mri.setIFSC(IFSC);
										mri.setAmount(Amount);
										mri.setStatus(Status);
										mri.setMode(mode);
										mri.setOprator_id(oprator_id);
										mri.setBene_name(bene_name);
										mri.setStatuscode(statuscode);
										mri.setResponse(response);
										mri.setExtra1("" + UId);
										transferlist.add(mri);
									}
								} catch (Exception e) {
								}
							}

							// Sorts by the datetime text in reverse, ignoring case. This is
							// newest-first only when the server's datetime text sorts in time
							// order.
							Collections.sort(transferlist,
									new Comparator<ModelTransferRpt>() {
										public int compare(ModelTransferRpt one,
												ModelTransferRpt other) {
											return other
													.getDatetime()
													.compareToIgnoreCase(
															one.getDatetime());
										}
									});

							// A fresh adapter is bound on each load so its full-list reference
							// points at the refilled transferlist. Emptying the search box
							// afterwards drops any filter text left from the previous load.
							tfradpt = new TransferAdapter(
									ActivityTransferReportDownline.this, transferlist);
							ListViewdthtoll.setAdapter(tfradpt);
							tfradpt.notifyDataSetChanged();
							input_search.setText("");

							// An empty result, including a failed request or an unreadable reply,
							// shows the no-record dialog.
							if (transferlist.size() <= 0) {
								AppUtils.getInfoDialog1(
										ActivityTransferReportDownline.this,
										getString(R.string.err_msg_sorry),
										getString(R.string.record_note));
							}

						}
					}

				};
			};
			thread.start();

		} catch (Exception e) {
			// Reached only when building the dialog or starting the thread fails. Network and
			// parse errors are handled inside the thread and the handler.
			AppUtils.getInfoDialog1(ActivityTransferReportDownline.this,
					getString(R.string.err_msg_sorry), e.getMessage());
		}

	}

	// Loads the details of one transfer and opens them as a PDF receipt
	private void methodshowdmrfinalsuccess(final String uidd) {
		// Uses the same progress dialog, worker thread and main-thread Handler pattern as
		// getTfrRept, but fetches the detail records for one UId.
		try {
			final Dialog progressDialog = new Dialog(
					ActivityTransferReportDownline.this,
					R.style.TransparentProgressDialogWithPngImage);
			LayoutInflater mInflater = LayoutInflater
					.from(ActivityTransferReportDownline.this);
			View mView = mInflater.inflate(R.layout.remove_border_pdialog,
					null);
			progressDialog.getWindow().setBackgroundDrawableResource(
					R.color.transparent);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(mView);
			WindowManager.LayoutParams wmlp = progressDialog.getWindow()
					.getAttributes();
			wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
			progressDialog.getWindow().setAttributes(wmlp);
			progressDialog.setCancelable(false);
			progressDialog.show();

			Thread thread = new Thread() {
				String res = "";

				public void run() {
					Message msg = Message.obtain();
					msg.what = 2;
					try {
						// The request is built inside the worker thread, so it reads the static
						// username and pin at that moment.
						final String fnlurl = new String("https://app.example/appapi1/"
								+ "GetDmrList/getDmtDetail?"
								+ "username=<usnm>&"
								+ "password=<pass>&"
								+ "UId=<uid>")
								.replaceAll("<usnm>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
								.replaceAll("<pass>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
								.replaceAll("<uid>",URLEncoder.encode(uidd));
						res = CustomHttpClient.executeHttpGet(fnlurl).toString();
						System.out.println(res);
						Bundle bun1 = new Bundle();
						bun1.putString("text", res);
						msg.setData(bun1);
					} catch (Exception e) {
						res = "";
						Bundle bun = new Bundle();
						bun.putString("text", res);
						msg.setData(bun);
						e.printStackTrace();
					}
					grpmessageHandler2.sendMessage(msg);

				}

				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.what == 2) {
							progressDialog.dismiss();
							// Records go into a local list, so transferlist and the shown rows
							// stay untouched.
							List<ModelTransferRpt> listmri = new ArrayList<ModelTransferRpt>();
							listmri.clear();
							String data = "";
							if (res != null && !res.equals("")) {
								try {
									JSONObject jobj = new JSONObject(res);
									data = jobj.getString("data");
									JSONArray jarry=new JSONArray(data);
									for (int i = 0; i < jarry.length(); i++) {
										JSONObject jobjrpt=jarry.getJSONObject(i);
										String id = jobjrpt.getString("id").trim();
										String datetime = jobjrpt.getString("datetime").trim();
										String RemiterMobile = jobjrpt.getString("RemiterMobile").trim();
										String AccountNumber = jobjrpt.getString("AccountNumber").trim();
										String IFSC = jobjrpt.getString("IFSC").trim();
										String Amount = jobjrpt.getString("Amount").trim();
										String Status = jobjrpt.getString("Status").trim();
										String mode = jobjrpt.getString("mode").trim();
										String oprator_id = jobjrpt.getString("oprator_id").trim();
										String bene_name = jobjrpt.getString("bene_name").trim();
										String statuscode = jobjrpt.getString("statuscode").trim();
										String response = jobjrpt.getString("agentname").trim();
										String UId="";
										try{
											UId = jobjrpt.getString("UId").trim();
										}catch (Exception e){
											e.printStackTrace();
										} 
										ModelTransferRpt mri = new ModelTransferRpt();
										mri.setId(id);
										mri.setDatetime(datetime);
										mri.setRemiterMobile(RemiterMobile);
										mri.setAccountNumber(AccountNumber);
										mri.setIFSC(IFSC);
										mri.setAmount(Amount);
										mri.setStatus(Status);
										mri.setMode(mode);
										mri.setOprator_id(oprator_id);
										mri.setBene_name(bene_name);
										mri.setStatuscode(statuscode);
										mri.setResponse(response);
										mri.setExtra1("" + UId);
										listmri.add(mri);
									}

								} catch (Exception e) {
								}
							}
							// The file name joins the fixed prefix, the first record's id and the
							// current time as ddMMyyyy_hhmmss, where hh is the twelve-hour clock.
							if (listmri.size() > 0) {

								try {
									String filename1 = "DMR"
											+ listmri.get(0).getId().trim()
											+ "_"
											+ new SimpleDateFormat(
													"ddMMyyyy_hhmmss")
													.format(new Date())
													.toString() + ".pdf";
									final String folder_main = "/"
											+ AppUtils.FOLDER_NAME;
									// mkdir creates one level only, so the app folder must exist
									// before its Uploadimages child is made. An existing folder is
									// left as it is.
									File f = new File(Environment
											.getExternalStorageDirectory()
											.toString() + folder_main);
									f.mkdir();
									String folder_main1 = Environment
											.getExternalStorageDirectory()
											.toString()
											+ folder_main;
									File f1 = new File(folder_main1
											+ "/Uploadimages");
									f1.mkdir();
									String PDF_PATH = folder_main1
											+ "/Uploadimages/";
									String filename = PDF_PATH + filename1;

									// Only the path is chosen here. createPdf writes the file
									// later, after the user presses share in the preview dialog.
									generatePDFhtml(filename,listmri);

								} catch (Exception e) {
									try {
										e.printStackTrace();
									} catch (Exception memem) {
										memem.printStackTrace();
									}
								}
							} else {
								// When there are no detail records, including after a failed
								// request, the no-record dialog is shown and nothing is written.
								AppUtils.getInfoDialog1(
										ActivityTransferReportDownline.this,
										getString(R.string.err_msg_sorry),
										getString(R.string.record_note));
							}

						}
					}

				};
			};
			thread.start();

		} catch (Exception e) {
			AppUtils.getInfoDialog1(ActivityTransferReportDownline.this,
					getString(R.string.err_msg_sorry), e.getMessage());
		}

	}

	/**
	 * Shows transfer rows and filters them. getCount and getView read detaillist2, while
	 * detaillist3 keeps the full list that the filter searches, so a filter never loses rows. Both
	 * start as the caller's list object.
	 */
	public class TransferAdapter extends BaseAdapter {

		private Context context;
		private List<ModelTransferRpt> detaillist2 = new ArrayList<ModelTransferRpt>();
		private LayoutInflater inflater;
		private List<ModelTransferRpt> detaillist3 = new ArrayList<ModelTransferRpt>();
		private Filter fRecords;

		public TransferAdapter(Context context,
				List<ModelTransferRpt> detaillist) {
			this.context = context;
			this.detaillist2 = detaillist;
			
			this.detaillist3 = detaillist;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return detaillist2.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Creates the filter on first use and reuses it afterwards.
		 */
		public Filter getFilter() {
			if (fRecords == null)
				fRecords = new RecordFilter();
			return fRecords;
		}

		/**
		 * Caches a row's views in the view tag so a recycled row skips findViewById.
		 */
		public class ViewHolder {
			public TextView textdatetime;
			public TextView textstatus;
			public TextView texttranstype;
			public TextView textamount;
			public TextView textRemiterMobile;
			public TextView textAccountNumber;
			public TextView textifsc;
			public TextView textremark;
			public ImageView imageshare;
			public ImageView imageprint;
			public TableRow tableRowsucfail;

		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled view already carries its holder in the tag, so only new views are
			// inflated and looked up.
			if (view == null) {
				view = inflater.inflate(R.layout.tfrrptrow, parent, false);
				holder = new ViewHolder();
				holder.tableRowsucfail = (TableRow) view
						.findViewById(R.id.tableRowsucfail);
				holder.textdatetime = (TextView) view
						.findViewById(R.id.textdatetime);
				holder.textstatus = (TextView) view
						.findViewById(R.id.textstatus);
				holder.texttranstype = (TextView) view
						.findViewById(R.id.texttranstype);
				holder.textamount = (TextView) view
						.findViewById(R.id.textamount);
				holder.textRemiterMobile = (TextView) view
						.findViewById(R.id.textRemiterMobile);
				holder.textAccountNumber = (TextView) view
						.findViewById(R.id.textAccountNumber);
				holder.textifsc = (TextView) view.findViewById(R.id.textifsc);
				holder.textremark = (TextView) view
						.findViewById(R.id.textremark);
				holder.imageshare = (ImageView) view
						.findViewById(R.id.imageshare);
				holder.imageprint = (ImageView) view
						.findViewById(R.id.imageprint);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			final ModelTransferRpt tolldetail = detaillist2.get(position);
			// Upper-cased so the FAIL and SUCC tests below match any case; failed becomes FAILED
			// and takes the red branch.
			final String statussta = tolldetail.getStatus().toUpperCase()
					.trim();

			holder.textdatetime.setText("" + tolldetail.getDatetime().trim());
			holder.textstatus.setText(statussta);
			holder.texttranstype.setText("" + tolldetail.getBene_name().trim());
			holder.textamount.setText(tolldetail.getAmount().trim());
			holder.textRemiterMobile.setText(""
					+ tolldetail.getRemiterMobile());
			holder.textAccountNumber.setText(""
					+ tolldetail.getAccountNumber().trim());
			holder.textifsc.setText(""
					+ tolldetail.getIFSC().trim());
			final String operator_id = tolldetail.getOprator_id().trim();
			final String msgddmdh = tolldetail.getResponse().trim();

			// FAIL is tested before SUCC, so a status containing both is shown red. The operator
			// id line appears only when the id is longer than one character, except on success,
			// where it is always shown.
			if (statussta.contains("FAIL")) {
				holder.tableRowsucfail.setBackgroundColor(Color
						.parseColor("#f44336"));
				if (operator_id.length() > 1) {
					holder.textremark.setText("Operator ID : " + operator_id
							+ "\n" + msgddmdh);
				} else {
					holder.textremark.setText("" + msgddmdh);
				}

			} else if (statussta.contains("SUCC")) {
				holder.tableRowsucfail.setBackgroundColor(Color
						.parseColor("#4CAF50"));
				holder.textremark.setText("Operator ID : " + operator_id + "\n"
						+ msgddmdh);
			} else {
				if (operator_id.length() > 1) {
					holder.textremark.setText("Operator ID : " + operator_id
							+ "\n" + msgddmdh);
				} else {
					holder.textremark.setText("" + msgddmdh);
				}
				// Any other status gets the grey row.
				holder.tableRowsucfail.setBackgroundColor(Color
						.parseColor("#607D8B"));
			}

			// Listeners are set again each time a recycled row is bound, so a click always reads
			// the row at the current position.
			holder.imageshare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Reloads the stored username, pin and display name so the share text uses
						// the current saved sender.
						SharedPreferences pref = PreferenceManager
								.getDefaultSharedPreferences(ActivityTransferReportDownline.this);
						AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username", "");
						AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");
						String senderName = pref.getString("un_name", "");

						ModelTransferRpt tolldetail = detaillist2.get(position);

						String bank = "";
						try {
							bank = tolldetail.getOprator_id();
							// A literal null text from the server shows as an empty Txn Id line.
							if (bank.equalsIgnoreCase("null")) {
								bank = "";
							}
						} catch (Exception e) {
							bank = "";
						}

						String accname = "";
						try {
							accname = tolldetail.getBene_name();
						} catch (Exception e) {
						}
						String number = "";
						try {
							number = tolldetail.getRemiterMobile();
						} catch (Exception e) {
						}
						// Multi-line plain text for the system share chooser. It ends with the
						// sender's display name and the stored username.
						String msg = ""
								+ "Name : "
								+ accname
								+ " - "
								+ number
								+ "\n"
								+ "Mode : "
								+ tolldetail.getMode()
								+ "\n"
								+ "Acc No : "
								+ tolldetail.getAccountNumber()
								+ "\n"
								+ "Status : "
								+ tolldetail.getStatus().toUpperCase()
								+ "\n"
								+ "Date : "
								+ tolldetail.getDatetime()
								+ "\n"
								+ "Id : "
								+ tolldetail.getId()
								+ "\n"
								+ "Amount : "
								+ tolldetail.getAmount() + "\n" + "Txn Id : "
								+ bank + "\n" + "Sender : " + senderName + " - "
								+ AppUtils.RECHARGE_REQUEST_MOBILENO;
						try {
							Intent sendIntent = new Intent();
							sendIntent.setAction(Intent.ACTION_SEND);
							sendIntent.setType("text/plain");
							sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
							startActivity(Intent.createChooser(sendIntent,
									"Share with..."));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			holder.imageprint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						ModelTransferRpt tolldetail = detaillist2.get(position);
						// A non-empty UId means the server can supply full details, so
						// methodshowdmrfinalsuccess fetches them. An empty UId builds the receipt
						// from this row alone.
						String uidd = tolldetail.getExtra1().trim();
						if(uidd.length() > 0){
							try {
								methodshowdmrfinalsuccess(uidd);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return;
						}else{
							try {
								// The single row is wrapped in a list because generatePDFhtml
								// takes a list and reads its first entry for the header fields.
								List<ModelTransferRpt> listmri = new ArrayList<ModelTransferRpt>();
								listmri.add(tolldetail);
								String filename1 = "DMR"
										+ tolldetail.getId().trim()
										+ "_"
										+ new SimpleDateFormat(
												"ddMMyyyy_hhmmss")
												.format(new Date())
												.toString() + ".pdf";
								final String folder_main = "/"
										+ AppUtils.FOLDER_NAME;
								File f = new File(Environment
										.getExternalStorageDirectory()
										.toString() + folder_main);
								f.mkdir();
								String folder_main1 = Environment
										.getExternalStorageDirectory()
										.toString()
										+ folder_main;
								File f1 = new File(folder_main1
										+ "/Uploadimages");
								f1.mkdir();
								String PDF_PATH = folder_main1
										+ "/Uploadimages/";
								String filename = PDF_PATH + filename1;

								generatePDFhtml(filename,listmri);

							} catch (Exception e) {
								try {
									e.printStackTrace();
								} catch (Exception memem) {
									memem.printStackTrace();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return view;
		}

		private class RecordFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Runs on the filter's worker thread. Otherwise a row matches when the query,
				// ignoring case, appears inside IFSC, account number, remitter mobile, beneficiary
				// name, status, response or operator id, or equals the amount exactly. With query
				// 50, a row with amount 500 matches only if 50 appears in one of the other fields.
				FilterResults results = new FilterResults();

				if (constraint == null || constraint.equals("")) {
					results.values = detaillist3;
					results.count = detaillist3.size();
				} else {
					List<ModelTransferRpt> newrd = new ArrayList<ModelTransferRpt>();

					for (ModelTransferRpt rd : detaillist3) {
						if (rd.getIFSC()
								.toUpperCase()
								.contains(constraint.toString().toUpperCase())
								|| rd.getAccountNumber()
										.toUpperCase()
										.contains(
												constraint.toString()
														.toUpperCase())
								|| rd.getRemiterMobile()
										.toUpperCase()
										.contains(
												constraint.toString()
														.toUpperCase())
								|| rd.getBene_name()
										.toUpperCase()
										.contains(
												constraint.toString()
														.toUpperCase())
								|| rd.getStatus()
										.toUpperCase()
										.contains(
												constraint.toString()
														.toUpperCase())
								|| rd.getResponse()
										.toUpperCase()
										.contains(
												constraint.toString()
														.toUpperCase())
								|| rd.getOprator_id()
										.toUpperCase()
										.contains(
												constraint.toString()
														.toUpperCase())
								|| rd.getAmount()
										.toUpperCase()
										.equalsIgnoreCase(
												constraint.toString()
														.toUpperCase())) {
							newrd.add(rd);
						}
					}
					results.values = newrd;
					results.count = newrd.size();
				}

				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Runs on the main thread. In both branches the shown list becomes the result, so
				// zero matches shows an empty list.
				if (results.count == 0) {
					detaillist2 = (List<ModelTransferRpt>) results.values;
					notifyDataSetChanged();
				} else {
					detaillist2 = (List<ModelTransferRpt>) results.values;
					notifyDataSetChanged();
				}

			}
		}

	}

	// ===========CREATE PDF=======================

	private void generatePDFhtml(final String filename, List<ModelTransferRpt> listmri) {


		try {

			// Header fields come from the first record; both callers pass at least one.
			ModelTransferRpt mr = listmri.get(0);

			// Reloads the stored username, pin and display name so the receipt shows the current
			// saved sender.
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(ActivityTransferReportDownline.this);
			AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username", "");
			AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");
			String senderName = pref.getString("un_name", "");

			final Dialog dialog = new Dialog(ActivityTransferReportDownline.this);
			dialog.getWindow();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.resultchart);
			dialog.getWindow()
					.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
			try {
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(
								android.graphics.Color.TRANSPARENT));
				// Styling errors are ignored, and the dialog still opens without that styling.
				dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
			} catch (Exception ex) {
			}
			dialog.setCancelable(true);
			// The preview WebView shows the filled template with zoom enabled; the share button
			// later captures what it drew.
			final WebView webViewresult = (WebView) dialog.findViewById(R.id.webViewresult);
			webViewresult.getSettings().setJavaScriptEnabled(true);
			webViewresult.getSettings().setLoadWithOverviewMode(true);
			webViewresult.getSettings().setBuiltInZoomControls(true);
			webViewresult.getSettings().setSupportZoom(true);
			Button BTN_ShareChart = (Button) dialog.findViewById(R.id.BTN_ShareChart);
			Button BTN_ChartCancel = (Button) dialog
					.findViewById(R.id.BTN_ChartCancel);

			// Template text from the assets folder. If reading fails it is empty, and the
			// replacements below then have nothing to fill.
			String strFinalWebViewData = LoadData("index2.html");


			String amntstr = "";
			String transidstr = "";
			String recharge_id = "";
			String sucfall = "";
			// Joins amounts, operator ids, record ids and statuses with commas, with no comma
			// after the last entry. Index 3 also gets a line break in front when more records
			// follow: five records give a, b, c, </br>d, e, while four give a, b, c, d.
			for (int i = 0; i < listmri.size(); i++) {
				ModelTransferRpt mri = listmri.get(i);
				if(i == 3 && i < listmri.size() - 1) {
					amntstr += "</br>" + mri.getAmount().trim() + ", ";
					transidstr += "</br>" + mri.getOprator_id().trim() + ", ";
					recharge_id += "</br>" + mri.getId().trim() + ", ";
					sucfall += "</br>" + mri.getStatus().toUpperCase().trim() + ", ";
				}else if (i == (listmri.size() - 1)) {
					amntstr += mri.getAmount().trim() ;
					transidstr += mri.getOprator_id().trim();
					recharge_id += mri.getId().trim();
					sucfall += mri.getStatus().toUpperCase().trim() ;
				} else {
					amntstr += mri.getAmount().trim() + ", ";
					transidstr += mri.getOprator_id().trim() + ", ";
					recharge_id += mri.getId().trim() + ", ";
					sucfall += mri.getStatus().toUpperCase().trim() + ", ";
				}
			}
			//cust1,cust2,optr,accno,sucfail,date,refid,amnt,txnid,username,compnm,mobile


			String cust1 = "";
			try {
				cust1 = mr.getBene_name();
			} catch (Exception e) {

			}

			String cust2 = "";
			try {
				cust2 = mr.getRemiterMobile();
			} catch (Exception e) {

			}
			String date = mr.getDatetime();
			String optr = "" + mr.getMode();
			String accno = "" + mr.getAccountNumber();
			String username = "" + senderName;
			String compnm = AppUtils.PDF_COMPANY;
			String mobile = "" + AppUtils.RECHARGE_REQUEST_MOBILENO;

			// String.replace swaps every literal occurrence, and each call scans all the text so
			// far, including values inserted by earlier calls. The order of these calls therefore
			// affects the output.
			strFinalWebViewData = strFinalWebViewData.replace("cust1",
					"Name : " +cust1);
			strFinalWebViewData = strFinalWebViewData.replace("cust2",
					"Mobile : " +cust2);
			strFinalWebViewData = strFinalWebViewData.replace("optr", optr);
			strFinalWebViewData = strFinalWebViewData.replace("accno", accno);
			strFinalWebViewData = strFinalWebViewData.replace("sucfail", sucfall);
			strFinalWebViewData = strFinalWebViewData.replace("date", date);
			strFinalWebViewData = strFinalWebViewData.replace("refid",
					recharge_id);
			strFinalWebViewData = strFinalWebViewData.replace("amnt", amntstr);
			strFinalWebViewData = strFinalWebViewData.replace("txnid",
					transidstr);
			strFinalWebViewData = strFinalWebViewData.replace("username",
					username);
			// This token is matched with a bar on each side.
			strFinalWebViewData = strFinalWebViewData.replace("|compnm|",
					compnm);
			strFinalWebViewData = strFinalWebViewData.replace("mobile",
					mobile);

			webViewresult.loadDataWithBaseURL("./", strFinalWebViewData,
					"text/html", "UTF-8", null);

			// Captures the drawn page and hands it to createPdf, which saves the file to the
			// chosen path and opens the share chooser.
			BTN_ShareChart.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();

					try {
						// capturePicture records the whole page content, so the bitmap matches the
						// page size rather than the visible part of the dialog. Its width and
						// height become the PDF page size.
						Picture picture = webViewresult.capturePicture();
						int w = picture.getWidth();
						int h = picture.getHeight();
						System.out.println("w=" + w + ", h=" + h);
						Bitmap bitmap = Bitmap.createBitmap(w, h,
								Bitmap.Config.ARGB_8888);
						Canvas c = new Canvas(bitmap);
						picture.draw(c);
						createPdf(bitmap, filename,dialog,h,w);
					} catch (Exception e) {
						System.out.println("error in cpmpress bitmap");
						e.printStackTrace();
					}
				}
			});
			// Cancel closes the preview and writes nothing.
			BTN_ChartCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes the bitmap as a single-page PDF of w by h points to filename, then offers the file
	 * through the share chooser.
	 */
	private void createPdf(Bitmap bmp, String filename, Dialog dialog, int h,int w) {
		try {
			// create a new document
			PdfDocument document = new PdfDocument();

			// create a page description
			PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(w, h,1).
					create();

			// start a page
			PdfDocument.Page page = document.startPage(pageInfo);

			// The page is painted white first so that transparent parts of the bitmap come out
			// white.
			Canvas canvas = page.getCanvas(); // get the canvas of the page
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			canvas.drawPaint(paint);

			// Scaled to w by h, the size it was captured at, and drawn from the top-left corner so
			// it fills the page.
			Bitmap bitmap = Bitmap.createScaledBitmap(bmp, w, h, true);
			canvas.drawBitmap(bitmap, 0, 0, null);

			// finish the page
			document.finishPage(page);

			// write the document content
			File file = new File(filename);
			// On a write error the user sees the message, the document is closed and sharing is
			// skipped.
			try (FileOutputStream out = new FileOutputStream(file)) {
				document.writeTo(out);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(ActivityTransferReportDownline.this,
						"Something wrong: " + e.toString(),  Toast.LENGTH_LONG).show();
				document.close();
				return;
			}

			// close the document
			document.close();

			// The success toast appears before the share chooser opens.
			Toast.makeText(ActivityTransferReportDownline.this,
					"PDF is created!!!",  Toast.LENGTH_SHORT).show();
			dialog.dismiss();

			if (file.exists()) {
				// The file is shared through a content URI from the app's FileProvider authority
				// with a read grant, so the receiving app can open it without storage access.
				Uri uri = FileProvider.getUriForFile(ActivityTransferReportDownline.this,
						"com.cynero.provider", file);
				Intent intentShare = new Intent(Intent.ACTION_SEND);
				intentShare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentShare.putExtra(Intent.EXTRA_STREAM, uri);
				intentShare.setType("application/pdf");
				intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(Intent.createChooser(intentShare, "Share with..."));
			} else {
				Toast.makeText(ActivityTransferReportDownline.this, "File not found!!!",  Toast.LENGTH_SHORT).show();

			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ActivityTransferReportDownline.this,
					"Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	private String LoadData(String inFile) {
		String tContents = "";
		try {
			// Reads the whole asset into a buffer sized by available() and decodes it with the
			// platform default charset. Any failure returns empty text.
			InputStream stream = getResources().getAssets().open(inFile);
			int size = stream.available();
			byte[] buffer = new byte[size];
			stream.read(buffer);
			stream.close();
			tContents = new String(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tContents;
	}

	/**
	 * Back opens the home screen instead of returning to the screen underneath, matching the back
	 * icon.
	 */
	public void onBackPressed() {
		this.finish();
		Intent i = new Intent(ActivityTransferReportDownline.this, ActivityHome.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	}
}
