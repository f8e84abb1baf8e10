/*
 * Collects bill details for an operator chosen on an earlier screen, fetches the bill from a
 * remote API and then submits a payment. onCreate reads the stored login and operator from the
 * default SharedPreferences, builds a shared progress dialog and wires the buttons. Bill fetch
 * validates the form and calls getBillAmount. Pay validates the form, shows createConfirmDialog
 * and, on confirmation, calls methodCallRecharge. Both network methods run an HTTP GET on a worker
 * thread and pass the response string to a Handler on the UI thread, which parses the JSON and
 * shows dialogs. The back button, the system back key and a missing operator all clear the stored
 * operator and reopen ActivityInsuranceOperator.
 */
package com.cynero;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The operator name, code and logo are read from preferences once, in onCreate, and kept in
 * fields. Every path back to the operator list wipes the stored copies, so coming back to this
 * screen needs a fresh selection.
 */
public class ActivityInsuarance extends Activity {

	private ImageView linlay_back, iconop, imgphbookusr;
	private TextView input_op;
	private EditText input_custname, input_custmobno, input_custemail,
			input_prepaidnumber, input_amount, input_newusrbod;
	private Button btnrecharge, btnbillfetch;

	/**
	 * One non-cancelable busy indicator serves both getBillAmount and methodCallRecharge. It is
	 * shown before the worker thread starts and dismissed only in the handler, so each request
	 * must end by sending its message.
	 */
	private Dialog progressDialog;

	/**
	 * These stay empty until onCreate reads the preferences. Both buttons treat a name or code of
	 * one character or less as no operator selected.
	 */
	private String oppname = "", oppcode = "", opplogo = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insuarance);

		linlay_back = (ImageView) findViewById(R.id.linlay_backoperator);
		iconop = (ImageView) findViewById(R.id.iconop);
		input_op = (TextView) findViewById(R.id.input_op);
		input_prepaidnumber = (EditText) findViewById(R.id.input_prepaidnumber);
		input_amount = (EditText) findViewById(R.id.input_amount);
		input_custname = (EditText) findViewById(R.id.input_custname);
		input_custmobno = (EditText) findViewById(R.id.input_custmobno);
		btnrecharge = (Button) findViewById(R.id.btnrecharge);
		btnbillfetch = (Button) findViewById(R.id.btnbillfetch);
		imgphbookusr = (ImageView) findViewById(R.id.imgphbookusr);
		input_custemail = (EditText) findViewById(R.id.input_custemail);
		input_newusrbod = (EditText) findViewById(R.id.input_newusrbod);

		progressDialog = new Dialog(this,
				R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View promptView = layoutInflater.inflate(
				R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(promptView);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow()
				.getAttributes();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Moves the dialog down by a quarter of the screen height. On a screen 1920 pixels tall, y
		// becomes 480.
		wmlp.y = dm.heightPixels / 4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The login name and PIN are copied into static AppUtils fields. Both request URLs later
		// read them as the username and pwd parameters.
		AppUtils.RECHARGE_REQUEST_MOBILENO = settings.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = settings.getString("pin", "");

		oppname = settings.getString("operatorprefname", "");
		oppcode = settings.getString("operatorprefcode", "");
		opplogo = settings.getString("operatorpreflogo", "");

		// An empty stored name means no operator was chosen, so the operator keys are reset and
		// the operator list is reopened. finish() does not end onCreate, so the setup below still
		// runs for this instance.
		if (oppname.length() < 1) {
			SharedPreferences sharedpreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			Editor editor = sharedpreferences.edit();
			editor.putInt("operatorpospref", -1);
			editor.putString("operatorprefname", "");
			editor.putString("operatorprefcode", "");
			editor.putString("operatorpreflogo", "");
			editor.commit();
			finish();
			Intent intent = new Intent(ActivityInsuarance.this,
					ActivityInsuranceOperator.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

		} else {

			// If the logo loader throws, the placeholder drawable is shown instead. The confirm
			// dialog and the bill dialog repeat the same fallback.
			try {
				new PicassoImageLoadingService(this).loadImage(opplogo, iconop);
			} catch (Exception e) {
				e.printStackTrace();
				iconop.setImageResource(R.drawable.noop);
			}
			input_op.setText(oppname);
		}

		c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from 0 while DAY_OF_MONTH counts from 1, hence arrMonth[month] and
		// arrDay[day - 1]. Month 2 and day 5 give "-03-05" after the year. The result is a
		// 10-character yyyy-MM-dd string, which passes the length check of both buttons.
		String currdate = year + "-" + arrMonth[month] + "-" + arrDay[day - 1];
		input_newusrbod.setText(currdate);
		// Tapping the date field opens a dialog with year, month and day spinners. Only its
		// positive button writes the chosen date back.
		input_newusrbod.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					final Dialog dialog = new Dialog(ActivityInsuarance.this);
					dialog.getWindow();
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.datedialog);
					try {
						dialog.getWindow().setBackgroundDrawable(
								new ColorDrawable(Color.TRANSPARENT));
					} catch (Exception e) {
					}
					dialog.setCancelable(false);
					dialog.getWindow().setLayout(
							WindowManager.LayoutParams.FILL_PARENT,
							WindowManager.LayoutParams.WRAP_CONTENT);
					dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

					c = Calendar.getInstance();
					year_spinner = (Spinner) dialog
							.findViewById(R.id.year_spinner);
					month_spinner = (Spinner) dialog
							.findViewById(R.id.month_spinner);
					day_spinner = (Spinner) dialog
							.findViewById(R.id.day_spinner);

					// A change of year or month rebuilds the day list through setDays, so the day
					// count follows the selected month, for example 29 entries for February of a
					// leap year.
					year_spinner.setOnItemSelectedListener(fixDays);
					month_spinner.setOnItemSelectedListener(fixDays);
					// Fills the year spinner with 55 years, newest first, running from 15 to 69
					// years before the current year.
					populateYears(15, 70);

					Button negativeBtn = (Button) dialog
							.findViewById(R.id.negativeBtn);
					Button positiveBtn = (Button) dialog
							.findViewById(R.id.positiveBtn);

					negativeBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();

						}
					});
					positiveBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							populateDate();

						}
					});
					dialog.show();
				} catch (Exception e) {
				}
			}
		});

		imgphbookusr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
				// Request code 5 is matched in onActivityResult, which copies the picked contact's
				// number into the customer mobile field.
				startActivityForResult(intent, 5);
			}
		});

		btnbillfetch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When AppUtils.isOnline reports no connection, the click does nothing here. An
				// exception from that check is swallowed, and the fetch goes ahead.
				try {
					if (!AppUtils.isOnline(ActivityInsuarance.this)) {
						return;
					}
				} catch (Exception e) {
				}

				String custemailid = input_custemail.getText().toString()
						.trim();
				String custbod = input_newusrbod.getText().toString().trim();
				String rechargenumber = input_prepaidnumber.getText()
						.toString().trim();
				String operatorname = oppname;
				String operatorcode = oppcode;
				String custmobileno = input_custmobno.getText().toString()
						.trim();

				// Checks run in a fixed order and stop at the first failure with a toast. The
				// account number must be non-empty, the customer mobile at least 10 characters,
				// the email longer than 3 characters and containing "@", and the date exactly 10
				// characters.
				if (operatorname.length() > 1 && operatorcode.length() > 1) {
					if (rechargenumber.length() <= 0) {
						AppUtils.showToastBlue(ActivityInsuarance.this,
								getString(R.string.err_msg_acount_number));
						return;
					}
					if (custmobileno.length() <= 9) {
						AppUtils.showToastBlue(ActivityInsuarance.this,
								getString(R.string.err_msg_cust_numberp));
						return;
					}
					if (custemailid.length() <= 3 || !custemailid.contains("@")) {
						AppUtils.showToastBlue(ActivityInsuarance.this,
								getString(R.string.err_v_msg_email));
						return;
					}
					if (custbod.length() != 10) {
						AppUtils.showToastBlue(ActivityInsuarance.this,
								getString(R.string.err_msg_date));
						return;
					}

					// Each placeholder is replaced with its URL-encoded value. replaceAll treats
					// "$" and "\" in a replacement as special, but URLEncoder escapes both, so
					// every value goes in literally. option1 carries the date and option2 the
					// email.
					String url = new String(
							"https://rechargeportal.example/appapi1/getBillAmount?"
									+ "username=<usnm>&pwd=<pass>&mcode=<opcd>&serviceno=<accno>"
									+ "&customer_mobile=<cmob>&option1=<opt1>&option2=<opt2>")
							.replaceAll("<usnm>",
									URLEncoder
											.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
							.replaceAll("<pass>",
									URLEncoder
											.encode(AppUtils.RECHARGE_REQUEST_PIN))
							.replaceAll("<opcd>",
									URLEncoder.encode(operatorcode))
							.replaceAll("<accno>",
									URLEncoder.encode(rechargenumber))
							.replaceAll("<cmob>",
									URLEncoder.encode(custmobileno))
							.replaceAll("<opt1>", URLEncoder.encode(custbod))
							.replaceAll("<opt2>",
									URLEncoder.encode(custemailid));

					// The two fields are passed in so the response handler can fill them with the
					// fetched due amount and customer name.
					getBillAmount(url, input_amount,input_custname);

				} else {
					AppUtils.showToastBlue(ActivityInsuarance.this,
							getString(R.string.select_op_again));
				}
			}
		});

		btnrecharge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (!AppUtils.isOnline(ActivityInsuarance.this)) {
						return;
					}
				} catch (Exception e) {
				}

				String custemailid = input_custemail.getText().toString()
						.trim();
				String rechargenumber = input_prepaidnumber.getText()
						.toString().trim();
				String operatorname = oppname;
				String operatorcode = oppcode;
				String custmobileno = input_custmobno.getText().toString()
						.trim();
				String custname = input_custname.getText().toString().trim();
				String rechanount = input_amount.getText().toString().trim();
				String custbod = input_newusrbod.getText().toString().trim();

				// Commas and spaces are removed before parsing, so "1,250.50" becomes 1250.5. Text
				// that still fails to parse counts as 0, and the amount check rejects it.
				try {
					rechanount = rechanount.replace(",", "").replace(" ", "")
							.trim();
				} catch (Exception e) {
				}

				double dbrechamt = 0;
				try {
					dbrechamt = Double.parseDouble(rechanount.trim());
				} catch (Exception e) {
					dbrechamt = 0;
				}

				// Unlike bill fetch, this also requires a customer name longer than one character
				// and a positive amount, and it checks the date before the email.
				if (operatorname.length() > 1 && operatorcode.length() > 1) {
					if (rechargenumber.length() <= 0) {
						AppUtils.showToastBlue(ActivityInsuarance.this,
								getString(R.string.err_msg_acount_number));
						return;
					}
					if (custmobileno.length() <= 9) {
						AppUtils.showToastBlue(ActivityInsuarance.this,
								getString(R.string.err_msg_cust_numberp));
						return;
					}
					if (custname.length() <= 1) {
						AppUtils.showToastBlue(ActivityInsuarance.this,
								getString(R.string.err_msg_name));
						return;
					}
					if (dbrechamt <= 0) {
						AppUtils.showToastBlue(ActivityInsuarance.this,
								getString(R.string.invalidamount));
						return;
					}
					if (custbod.length() != 10) {
						AppUtils.showToastBlue(ActivityInsuarance.this,
								getString(R.string.err_msg_date));
						return;
					}
					if (custemailid.length() <= 3 || !custemailid.contains("@")) {
						AppUtils.showToastBlue(ActivityInsuarance.this,
								getString(R.string.err_v_msg_email));
						return;
					}

					// The amount is sent as Java's text for a double, so 500 becomes "500.0" and
					// 1250.5 stays "1250.5". ddlcity and rtype are always sent empty.
					String url = new String(
							"https://rechargeportal.example/appapi1/doBillrecharge?username=<usnm>&pwd=<pass>"
									+ "&mcode=<opcd>&serviceno=<accno>&customer_mobile=<cmob>&option1=<opt1>&Amount=<amt>&"
									+ "custname=<cnm>&option2=<opt2>&ddlcity=<dcty>&rtype=<rechtyp>")
							.replaceAll("<usnm>",
									URLEncoder
											.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
							.replaceAll("<pass>",
									URLEncoder
											.encode(AppUtils.RECHARGE_REQUEST_PIN))
							.replaceAll("<opcd>",
									URLEncoder.encode(operatorcode))
							.replaceAll("<accno>",
									URLEncoder.encode(rechargenumber))
							.replaceAll("<cmob>",
									URLEncoder.encode(custmobileno))
							.replaceAll("<amt>",
									URLEncoder.encode("" + dbrechamt))
							.replaceAll("<cnm>", URLEncoder.encode(custname))
							.replaceAll("<opt1>", URLEncoder.encode(custbod))
							.replaceAll("<opt2>",
									URLEncoder.encode(custemailid))
							.replaceAll("<dcty>", URLEncoder.encode(""))
							.replaceAll("<rechtyp>", URLEncoder.encode(""));

					String title = getString(R.string.payof) + " "
							+ operatorname;
					// Nothing is sent yet. The URL goes to the confirm dialog, and only its
					// continue button starts the request.
					createConfirmDialog(title, rechargenumber, "" + dbrechamt,
							url);

				} else {
					AppUtils.showToastBlue(ActivityInsuarance.this,
							getString(R.string.select_op_again));
				}
			}
		});

		// Does the same reset and navigation as onBackPressed and the no-operator case in
		// onCreate.
		linlay_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreferences sharedpreferences = PreferenceManager
						.getDefaultSharedPreferences(ActivityInsuarance.this);
				Editor editor = sharedpreferences.edit();
				editor.putInt("operatorpospref", -1);
				editor.putString("operatorprefname", "");
				editor.putString("operatorprefcode", "");
				editor.putString("operatorpreflogo", "");
				editor.commit();

				finish();
				Intent intent = new Intent(ActivityInsuarance.this,
						ActivityInsuranceOperator.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

			}
		});
	}

	private Spinner year_spinner;
	private Spinner day_spinner;
	private Spinner month_spinner;
	/**
	 * onCreate uses this Calendar for today's date, and the date dialog reassigns it each time it
	 * opens.
	 */
	private Calendar c;
	/**
	 * Zero-padded labels looked up by index. populateDate relies on spinner position 0 meaning day
	 * 1 or January.
	 */
	private String[] arrDay = { "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18",
			"19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29",
			"30", "31" };
	private String[] arrMonth = { "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12" };

	/**
	 * The list has range - reverse entries, counting down by one from thisYear - reverse. With 15
	 * and 70 and a current year Y, it runs from Y-15 to Y-69. If range is smaller than reverse,
	 * the array size is negative and the exception is only printed.
	 */
	public void populateYears(int reverse, int range) {
		try {
			int thisYear = Calendar.getInstance().get(Calendar.YEAR);
			range = range - reverse;
			String[] spinner_content = new String[range];
			for (int i = 0; i < spinner_content.length; i++) {
				spinner_content[i] = "" + (thisYear - reverse - i);
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_dropdown_item,
					spinner_content);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			year_spinner.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the yyyy-MM-dd text from the year item's text and the month and day positions. It
	 * therefore assumes the month spinner lists 12 months starting with January and the day
	 * spinner starts at 1.
	 */
	public void populateDate() {
		try {
			int year = Integer.parseInt(year_spinner.getSelectedItem()
					.toString());
			int day_pos = day_spinner.getSelectedItemPosition();
			int month_position = month_spinner.getSelectedItemPosition();

			if (input_newusrbod != null) {
				input_newusrbod.setText(new StringBuilder()
						.append(year)
						.append("-")
						.append(arrMonth[month_position])
						.append("-")
						.append(arrDay[day_pos]));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Finds the month's zero-based index by matching the selected text against R.array.months, so
	 * the month spinner's items must equal that array's entries. GregorianCalendar then gives the
	 * month's length, for example 30 for April, and the day spinner is refilled with the numbers 1
	 * up to that length.
	 */
	public void setDays() {
		try {
			int year = Integer.parseInt(year_spinner.getSelectedItem()
					.toString());
			String month = month_spinner.getSelectedItem().toString();

			String[] months = getResources().getStringArray(R.array.months);
			List<String> allmonths = new ArrayList<String>(Arrays.asList(months));

			int monthPosition = allmonths.indexOf(month);
			final Calendar cal = new GregorianCalendar(year, monthPosition, 1);
			int totDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			String[] spinner_content = new String[totDays];
			for (int i = 0; i < spinner_content.length; i++) {
				spinner_content[i] = "" + (i + 1);
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_dropdown_item,
					spinner_content);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			day_spinner.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared by the year and month spinners, so any change to either one recomputes the valid
	 * days.
	 */
	OnItemSelectedListener fixDays = new OnItemSelectedListener() {
		@Override
		public void onNothingSelected(AdapterView<?> parentView) {
		}

		@Override
		public void onItemSelected(AdapterView<?> parentView,
				View selectedItemView, int position, long id) {
			setDays();
		}
	};

	/**
	 * Shows the operator logo, title, account number and amount for a last check. Cancel only
	 * dismisses the dialog. Continue dismisses it and passes the prepared URL to
	 * methodCallRecharge.
	 */
	private void createConfirmDialog(String title, String acnumber, String amt,
			final String fnlurl) {
		final Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.rechargeconfirmdialog);
		try {
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception e) {
		}
		dialog.setCancelable(false);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

		ImageView iconopconf = (ImageView) dialog
				.findViewById(R.id.iconopconf);
		TextView title1 = (TextView) dialog.findViewById(R.id.title1);
		TextView title2 = (TextView) dialog.findViewById(R.id.title2);
		TextView title3 = (TextView) dialog.findViewById(R.id.title3);

		try {
			new PicassoImageLoadingService(this).loadImage(opplogo,
					iconopconf);
		} catch (Exception e) {
			e.printStackTrace();
			iconopconf.setImageResource(R.drawable.noop);
		}
		title1.setText("" + title);
		title2.setText("" + acnumber);
		// amt already has the double-text form built by the pay button, such as "500.0".
		title3.setText(getString(R.string.balanceruppes) + " " + amt);

		Button btncancel = (Button) dialog.findViewById(R.id.btncancel);
		Button btncontinue = (Button) dialog.findViewById(R.id.btncontinue);

		btncancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btncontinue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				methodCallRecharge(fnlurl);
			}
		});
		dialog.show();
	}

	/**
	 * Shows the progress dialog and runs the payment request on a new thread. The outcome is
	 * reported through dialogs built by the handler below.
	 */
	private void methodCallRecharge(final String fnlurl) {
		try {
			progressDialog.show();
			// request runs off the UI thread; the result is posted back to the handler
			new Thread() {
				// The worker thread writes res, and the handler reads it after the message
				// arrives. The handler reads this field directly rather than the "text" entry in
				// the bundle.
				String res = "";

				// Created as a field initializer, which runs during the thread object's
				// construction on the UI thread. The Handler is therefore bound to the main
				// looper, and handleMessage can touch views.
				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);

						// run() always sets what to 2, so this branch handles every reply.
						if (msg.what == 2) {
							progressDialog.dismiss();

							// An empty response shows the not-done dialog and leaves the form
							// filled. A network exception in run() also leaves res empty and takes
							// this path.
							if (res == null || res.equals("")) {
								AppUtils.getInfoDialog1(
										ActivityInsuarance.this,
										getString(R.string.err_msg_sorry),
										getString(R.string.rechnotdone));
								return;
							}
							// status, message and statuscode must all be present. A missing key or
							// non-JSON text throws into the catch, which shows the generic error
							// and leaves the form untouched.
							try {
								org.json.JSONObject jsonResponse = new org.json.JSONObject(
										res);
								String status = jsonResponse
										.getString("status");
								String message = jsonResponse
										.getString("message");
								String statuscode = jsonResponse
										.getString("statuscode");

								// Clears the account, mobile, amount and name fields on any parsed
								// reply, before the outcome is shown. The email and date fields
								// keep their values.
								clearAllinput();

								// A status of "1", compared ignoring case, is shown as a failure.
								// Any other value goes to getInfoDialogsucc with the server's
								// message.
								if (status.equalsIgnoreCase("1")) {

									AppUtils.getInfoDialog1(
											ActivityInsuarance.this,
											getString(R.string.total_failed_rs)
													+ " !!", "" + message);

								} else {

									getInfoDialogsucc(
											getString(R.string.total_success_rs)
													+ " !!", "" + message);

								}

							} catch (Exception e) {
								e.printStackTrace();
								AppUtils.getInfoDialog1(ActivityInsuarance.this,
										getString(R.string.err_msg_sorry),
										getString(R.string.rechnotdone));
							}
						}
					}

				};

				// Runs on the worker thread. Every path, success or exception, ends by sending the
				// message, and that message is what dismisses the progress dialog.
				public void run() {
					Message msg = Message.obtain();
					msg.what = 2;
					try {
						res = "";
						res = CustomHttpClient.executeHttpGet(fnlurl).toString();
						System.out.println(res);
						Bundle b = new Bundle();
						b.putString("text", res);
						msg.setData(b);

					} catch (Exception e) {
						res = "";
						Bundle b = new Bundle();
						b.putString("text", res);
						msg.setData(b);

						e.printStackTrace();
					}
					grpmessageHandler2.sendMessage(msg);
				}
			}.start();

		} catch (Exception e) {
			// Only failures while showing the progress dialog or starting the thread land here.
			// Errors in the request itself are caught inside run().
			AppUtils.getInfoDialog1(ActivityInsuarance.this,
					getString(R.string.err_msg_sorry), e.getMessage());
		}

	}

	/**
	 * Both buttons behave the same way. Each dismisses the dialog and then, if the lower-cased
	 * title contains "succe", resets operatorpospref and opens ActivityHome. Unlike the back
	 * paths, this leaves the operator name, code and logo preferences as they were.
	 */
	private void getInfoDialogsucc(String title, String srhmsg) {
		final Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fancyalertdialog);
		try {
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception e) {
		}
		dialog.setCancelable(false);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

		TextView titlev = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);

		titlev.setText("" + title);
		message.setText("" + srhmsg);

		Button negativeBtn = (Button) dialog.findViewById(R.id.negativeBtn);
		Button positiveBtn = (Button) dialog.findViewById(R.id.positiveBtn);

		negativeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (title.toLowerCase().contains("succe")) {
					SharedPreferences sharedpreferences = PreferenceManager
							.getDefaultSharedPreferences(ActivityInsuarance.this);
					Editor editor = sharedpreferences.edit();
					editor.putInt("operatorpospref", -1);
					editor.commit();

					finish();
					Intent intent = new Intent(ActivityInsuarance.this,
							ActivityHome.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
				}
			}
		});
		positiveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (title.toLowerCase().contains("succe")) {
					SharedPreferences sharedpreferences = PreferenceManager
							.getDefaultSharedPreferences(ActivityInsuarance.this);
					Editor editor = sharedpreferences.edit();
					editor.putInt("operatorpospref", -1);
					editor.commit();

					finish();
					Intent intent = new Intent(ActivityInsuarance.this,
							ActivityHome.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Clears the four fields that change from one payment to the next. The email and date fields
	 * stay for a following request.
	 */
	private void clearAllinput() {
		input_prepaidnumber.setText("");
		input_custmobno.setText("");
		input_amount.setText("");
		input_custname.setText("");

	}

	/**
	 * Handles the contact picker started with code 5. It reads the first phone number of the
	 * picked contact, normalises it to 10 digits where it can, and writes it to the customer
	 * mobile field.
	 */
	@Override
	public void onActivityResult(int reqCode, int resCode, Intent data) {
		if (reqCode == 5) {
			if (resCode == Activity.RESULT_OK) {
				try {
					Uri contactData = data.getData();
					Cursor c = getContentResolver().query(contactData,
							new String[] { Phone.NUMBER }, null, null, null);
					if (c != null) {
						if (c.moveToNext()) {
							String number = c.getString(0);
							number = number.trim();
							System.out.println("phone1=" + number);
							// Removing every non-digit turns "+91 90000 00001" into
							// "919000000001", which has 12 digits.
							number = number.replaceAll("[\\D]", "").trim();
							System.out.println("phone2=" + number);
							// A number with fewer than 10 digits after cleanup is ignored, and the
							// field keeps its current text.
							if (number.length() >= 10) {
								// strip a leading trunk 0 and the 91 country code
								if (number.startsWith("0")) {
									number = number.substring(1,
											number.length()).trim();
									System.out.println("phone3=" + number);
								}
								// "919000000001" is longer than 10 digits and starts with 91, so
								// it becomes "9000000001". A number that is exactly 10 digits and
								// starts with 91 is kept whole. "09000000001" loses its leading 0
								// in the step above instead.
								if (number.length() > 10 && number.startsWith("91")) {
									number = number.substring(2,
											number.length()).trim();
									System.out.println("phone4=" + number);
								}
								// Only a result of at least 10 digits is written. For example, an
								// 11-digit number that lost its leading 0 still has 10.
								if (number.length() >= 10) {
									input_custmobno.setText("" + number);
								}
							} else {
								System.out
										.println("else phone1 length small");
							}
						}
						c.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Uses the same worker-thread and handler pattern as methodCallRecharge, but the reply
	 * describes a bill. Each bill entry opens its own details dialog and copies its due amount and
	 * customer name into the two fields passed in.
	 */
	private void getBillAmount(final String fnlurl,
			final EditText input_amount,final EditText input_custname) {
		try {
			progressDialog.show();
			// request runs off the UI thread; the result is posted back to the handler
			new Thread() {
				// The worker thread writes res, and the handler reads it directly, not through the
				// bundle.
				String res = "";

				// Built during the thread's construction on the UI thread, so handleMessage runs
				// on the main looper and may update views.
				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);

						if (msg.what == 2) {
							progressDialog.dismiss();

							// An empty reply, including one left by a network exception, shows the
							// record_note message.
							if (res == null || res.equals("")) {
								AppUtils.getInfoDialog1(
										ActivityInsuarance.this,
										getString(R.string.err_msg_sorry),
										getString(R.string.record_note));
								return;
							}
							org.json.JSONObject jsonResponse;
							// Declared outside the try so the catch can show the server's own
							// message when later parsing fails. If "message" itself is missing, it
							// stays empty.
							String msgserttt = "";
							try {
								jsonResponse = new org.json.JSONObject(res);
								msgserttt = jsonResponse.getString("message")
										.trim();
								String bpartics = jsonResponse.getString(
										"particulars").trim();
								// Text of two characters or fewer, such as "{}" or an empty
								// string, is replaced with a fixed placeholder before wrapping.
								if (bpartics.length() <= 2) {
									bpartics = "{bill data are blank}";
								}
								// The brackets let a single object parse as a one-element array,
								// so {"dueamount":"500"} becomes [{"dueamount":"500"}]. A
								// comma-separated list of objects parses as several entries.
								bpartics = "[" + bpartics + "]";
								final JSONArray earray = new JSONArray(bpartics);
								for (int i = 0; i < earray.length(); i++) {
									JSONObject oboj = earray.getJSONObject(i);
									// Each bill field defaults to empty when its key is absent, so
									// one missing key does not stop the dialog.
									String dues = "";
									try {
										dues = oboj.getString("dueamount")
												.trim();
									} catch (Exception e) {
									}
									try {
										// Drops commas and spaces from the due amount, so "1, 250"
										// becomes "1250" and can later pass the pay button's
										// parse.
										dues = dues.replace(",", "")
												.replace(" ", "").trim();
									} catch (Exception e) {
									}

									String duedate = "";
									try {
										duedate = oboj.getString("duedate")
												.trim();
									} catch (Exception e) {
									}
									String billnumber = "";
									try {
										billnumber = oboj.getString(
												"billnumber").trim();
									} catch (Exception e) {
									}
									String billdate = "";
									try {
										billdate = oboj.getString("billdate")
												.trim();
									} catch (Exception e) {
									}
									String customename = "";
									try {
										customename = oboj
												.getString("customername")
												.trim();
									} catch (Exception e) {
									}
									String billperiod = "";
									try {
										billperiod = oboj
												.getString("billperiod").trim();
									} catch (Exception e) {
									}

									final Dialog dialog = new Dialog(
											ActivityInsuarance.this);
									dialog.getWindow();
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.dialog_billfetch);
									try {
										dialog.getWindow()
												.setBackgroundDrawable(
														new ColorDrawable(
																Color.TRANSPARENT));
									} catch (Exception e) {
									}
									dialog.setCancelable(false);
									dialog.getWindow()
											.setLayout(
													WindowManager.LayoutParams.FILL_PARENT,
													WindowManager.LayoutParams.WRAP_CONTENT);
									dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

									ImageView iconop2 = (ImageView) dialog
											.findViewById(R.id.iconop2);
									TextView billername = (TextView) dialog
											.findViewById(R.id.input_op2);
									TextView custname = (TextView) dialog
											.findViewById(R.id.bill_cust_name);
									TextView rups = (TextView) dialog
											.findViewById(R.id.b_amt);
									TextView number = (TextView) dialog
											.findViewById(R.id.bill_number);
									TextView date = (TextView) dialog
											.findViewById(R.id.billdate);
									TextView period = (TextView) dialog
											.findViewById(R.id.billperiod);
									TextView ruedate = (TextView) dialog
											.findViewById(R.id.b_due);

									try {
										new PicassoImageLoadingService(ActivityInsuarance.this)
												.loadImage(opplogo, iconop2);
									} catch (Exception e) {
										e.printStackTrace();
										iconop2.setImageResource(R.drawable.noop);
									}
									billername.setText("" + oppname);
									custname.setText("" + customename);
									// The amount is shown with the rupee sign prefixed.
									rups.setText("\u20b9 " + dues);
									number.setText("Bill Number : " + billnumber);
									date.setText("Bill Date : " + billdate);
									period.setText("Bill Period : "
											+ billperiod);
									ruedate.setText("Bill Due Date : "
											+ duedate);

									// With several entries, each pass of the loop overwrites the
									// two fields, so the last entry's amount and name remain. One
									// dialog per entry is stacked on screen.
									try {
										input_amount.setText("" + dues);
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {
										input_custname.setText("" + customename);
									} catch (Exception e) {
										e.printStackTrace();
									}
									Button btn = (Button) dialog
											.findViewById(R.id.btn);
									btn.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
									dialog.show();

								}

							} catch (Exception e) {
								e.printStackTrace();
								AppUtils.getInfoDialog1(ActivityInsuarance.this,
										getString(R.string.err_msg_sorry),
										"" + msgserttt);
							}

						}
					}

				};

				// Runs on the worker thread. Success and failure both send the message that
				// dismisses the progress dialog.
				public void run() {
					Message msg = Message.obtain();
					msg.what = 2;
					try {
						res = "";
						res = CustomHttpClient.executeHttpGet(fnlurl).toString();
						System.out.println(res);
						Bundle b = new Bundle();
						b.putString("text", res);
						msg.setData(b);

					} catch (Exception e) {
						res = "";
						Bundle b = new Bundle();
						b.putString("text", res);
						msg.setData(b);
						
						e.printStackTrace();
					}
					grpmessageHandler2.sendMessage(msg);
				}
			}.start();
		} catch (Exception e) {
			// Reached only if showing the progress dialog or starting the thread fails. Request
			// errors are handled inside run().
			e.printStackTrace();
			AppUtils.getInfoDialog1(ActivityInsuarance.this,
					getString(R.string.err_msg_sorry),
					getString(R.string.record_note));

		}
	}

	/**
	 * Clears all four operator keys before reopening the operator list. On the next visit,
	 * onCreate finds no name and sends the user back to choose again, unless a new operator has
	 * been stored.
	 */
	@Override
	public void onBackPressed() {
		SharedPreferences sharedpreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		Editor editor = sharedpreferences.edit();
		editor.putInt("operatorpospref", -1);
		editor.putString("operatorprefname", "");
		editor.putString("operatorprefcode", "");
		editor.putString("operatorpreflogo", "");
		editor.commit();
		finish();
		Intent intent = new Intent(ActivityInsuarance.this,
				ActivityInsuranceOperator.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	}
}
