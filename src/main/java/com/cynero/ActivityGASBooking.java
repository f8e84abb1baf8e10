/*
 * Runs a gas bill payment screen for an operator chosen earlier. It reads the operator name, code
 * and logo and the login username and pin from default shared preferences, and sends the user back
 * to the operator list when no name is stored. The fetch button builds a getBillAmount GET URL
 * from those values and the customer number, runs it on a worker thread and shows one dialog per
 * bill entry returned, filling the amount and name fields. The pay button checks number, name and
 * amount, then shows a confirmation dialog whose continue button runs the doBillrecharge request.
 * Each request hands its reply back to the UI thread through a Handler, and the back paths clear
 * the stored operator before reopening the operator list.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityGASBooking extends Activity {

	private EditText input_custmobno;
	private EditText input_custname;
	private EditText input_amount;
	private TextView input_op;
	private ImageView linlay_back;
	private Button btnrecharge;
	private Button btnbillfetch;
	private ImageView iconop;
	/**
	 * Operator name, code and logo URL, copied from preferences in onCreate. Both request URLs and
	 * every dialog read them, and both button handlers require the name and code to be longer than
	 * one character.
	 */
	private String oppname = "";
	private String oppcode = "";
	private String opplogo = "";
	private ImageView imgphbookusr;
	/**
	 * Spinner built once in onCreate. getBillAmount and methodCallRecharge show it before starting
	 * their threads, and their handlers dismiss it. It is not cancelable, so the user cannot close
	 * it while a request is running.
	 */
	private Dialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gasbooking);
		linlay_back = (ImageView) findViewById(R.id.linlay_backoperator);
		iconop = (ImageView) findViewById(R.id.iconop);
		input_op = (TextView) findViewById(R.id.input_op);
		input_amount = (EditText) findViewById(R.id.input_amount);
		input_custname = (EditText) findViewById(R.id.input_custname);
		input_custmobno = (EditText) findViewById(R.id.input_custmobno);
		btnrecharge = (Button) findViewById(R.id.btnrecharge);
		btnbillfetch = (Button) findViewById(R.id.btnbillfetch);
		imgphbookusr = (ImageView) findViewById(R.id.imgphbookusr);

		progressDialog = new Dialog(this,
				R.style.TransparentProgressDialogWithPngImage);
		View rootView = LayoutInflater.from(this).inflate(
				R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(rootView);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow()
				.getAttributes();
		// Moves the spinner window down by a quarter of the screen height from its gravity
		// position. For example, on a screen 1920 pixels high, y becomes 480.
		wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);

		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The login values go into static AppUtils fields that both URL builders read. Absent keys
		// give empty strings.
		AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");

		oppname = pref.getString("operatorprefname", "");
		oppcode = pref.getString("operatorprefcode", "");
		opplogo = pref.getString("operatorpreflogo", "");

		// An empty operator name means no operator was chosen. The four operator keys are reset,
		// and the activity finishes and opens the operator list. onCreate keeps running after
		// finish(), so the listeners below are still attached.
		if (oppname.length() < 1) {
			Editor editor = PreferenceManager.getDefaultSharedPreferences(this)
					.edit();
			editor.putInt("operatorpospref", -1);
			editor.putString("operatorprefname", "");
			editor.putString("operatorprefcode", "");
			editor.putString("operatorpreflogo", "");
			editor.commit();
			finish();
			startActivity(new Intent(ActivityGASBooking.this,
					ActivityGasbookOperator.class));
			overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
		} else {
			// If the loader throws, the logo falls back to the noop drawable. Only exceptions
			// thrown during this call are caught here.
			try {
				PicassoImageLoadingService pils = new PicassoImageLoadingService(
						ActivityGASBooking.this);
				pils.loadImage(opplogo, iconop);
			} catch (Exception e) {
				e.printStackTrace();
				iconop.setImageResource(R.drawable.noop);
			}
			input_op.setText(oppname);
		}

		imgphbookusr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View oclick) {
				// Opens the contacts picker limited to phone entries. Request code 5 is matched in
				// onActivityResult, which writes the picked number into the customer number field.
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
				startActivityForResult(intent, 5);
			}
		});

		btnbillfetch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View click) {
				// When AppUtils.isOnline reports false, the click is ignored. If the check itself
				// throws, the exception is swallowed and the request goes ahead.
				try {
					if (!AppUtils.isOnline(ActivityGASBooking.this)) {
						return;
					}
				} catch (Exception e) {
				}
				String oppname1 = oppname;
				String oppcode1 = oppcode;
				String custmobno = input_custmobno.getText().toString().trim();
				// Name and code must each have at least two characters, otherwise the user is
				// asked to pick the operator again. The customer number needs ten or more
				// characters after trimming: "9876543210" passes and "987654321" is rejected.
				if (oppname1.length() > 1 && oppcode1.length() > 1) {
					if (!(custmobno.length() > 9)) {
						AppUtils.showToastBlue(ActivityGASBooking.this,
								getString(R.string.err_msg_cust_numberp));
						return;
					}

					// The customer number fills both serviceno and customer_mobile, and option1
					// and option2 are sent empty. Each substituted value is URL-encoded first.
					String fnlurl = "https://rechargeapi.example/appapi1/getBillAmount?username=<usnm>&pwd=<pass>&mcode=<opcd>&serviceno=<accno>&customer_mobile=<cmob>&option1=<opt1>&option2=<opt2>";
					fnlurl = fnlurl
							.replaceAll("<usnm>",
									URLEncoder
											.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
							.replaceAll("<pass>",
									URLEncoder
											.encode(AppUtils.RECHARGE_REQUEST_PIN))
							.replaceAll("<opcd>", URLEncoder.encode(oppcode1))
							.replaceAll("<accno>", URLEncoder.encode(custmobno))
							.replaceAll("<cmob>", URLEncoder.encode(custmobno))
							.replaceAll("<opt1>", "").replaceAll("<opt2>", "");
					// The amount and name fields are passed in so the bill reply can fill them.
					getBillAmount(fnlurl, input_amount, input_custname);
				} else {
					AppUtils.showToastBlue(ActivityGASBooking.this,
							getString(R.string.select_op_again));
				}
			}

		});

		btnrecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View click) {

				try {
					if (!AppUtils.isOnline(ActivityGASBooking.this)) {
						return;
					}
				} catch (Exception e) {
				}

				String oppname1 = oppname;
				String oppcode1 = oppcode;
				String custmobno = input_custmobno.getText().toString().trim();
				String custname = input_custname.getText().toString().trim();
				String amount = input_amount.getText().toString().trim();
				// Commas and spaces are removed before parsing, so "1,250" becomes 1250.0. Text
				// that does not parse leaves amt1 at 0, which the amount check below rejects.
				try {
					amount = amount.replace(",", "").replace(" ", "").trim();
				} catch (Exception e) {
				}

				double amt1 = 0;
				try {
					amt1 = Double.parseDouble(amount.trim());
				} catch (Exception e) {
				}

				// Checks run in order (operator, number, name, amount), and the first one that
				// fails shows its toast and stops the click.
				if (oppname1.length() > 1 && oppcode1.length() > 1) {
					if (!(custmobno.length() > 9)) {
						AppUtils.showToastBlue(ActivityGASBooking.this,
								getString(R.string.err_msg_cust_numberp));
						return;
					}

					// The name must have at least two characters after trimming.
					if (!(custname.length() > 1)) {
						AppUtils.showToastBlue(ActivityGASBooking.this,
								getString(R.string.err_msg_name));
						return;
					}

					// Zero, negative and unparseable amounts stop here.
					if (amt1 <= 0) {
						AppUtils.showToastBlue(ActivityGASBooking.this,
								getString(R.string.err_amt));
						return;
					}

					// The amount is sent as the double's string form, so 1250 typed in becomes
					// "1250.0". custname is the trimmed name, and option1, option2, ddlcity and
					// rtype are sent empty.
					String fnlurl = "https://rechargeapi.example/appapi1/doBillrecharge?username=<usnm>&pwd=<pass>&mcode=<opcd>&serviceno=<accno>&customer_mobile=<cmob>&option1=<opt1>&Amount=<amt>&custname=<cnm>&option2=<opt2>&ddlcity=<dcty>&rtype=<rechtyp>";
					fnlurl = fnlurl
							.replaceAll("<usnm>",
									URLEncoder
											.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
							.replaceAll("<pass>",
									URLEncoder
											.encode(AppUtils.RECHARGE_REQUEST_PIN))
							.replaceAll("<opcd>", URLEncoder.encode(oppcode1))
							.replaceAll("<accno>", URLEncoder.encode(custmobno))
							.replaceAll("<cmob>", URLEncoder.encode(custmobno))
							.replaceAll("<amt>",
									URLEncoder.encode("" + amt1))
							.replaceAll("<cnm>", URLEncoder.encode(custname))
							.replaceAll("<opt1>", "").replaceAll("<opt2>", "")
							.replaceAll("<dcty>", "")
							.replaceAll("<rechtyp>", "");

					// Nothing is sent yet. The URL goes to the confirmation dialog, and the
					// request runs only if the user presses continue there.
					String header = getString(R.string.payof) + " " + oppname1;

					createConfirmDialog(header, custmobno, "" + amt1, fnlurl);
				} else {
					AppUtils.showToastBlue(ActivityGASBooking.this,
							getString(R.string.select_op_again));
				}
			}
		});

		// Performs the same reset as onBackPressed: the stored operator is cleared, so coming back
		// to this screen requires choosing an operator again.
		linlay_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View oclick) {
				Editor editor = PreferenceManager.getDefaultSharedPreferences(
						ActivityGASBooking.this).edit();
				editor.putInt("operatorpospref", -1);
				editor.putString("operatorprefname", "");
				editor.putString("operatorprefcode", "");
				editor.putString("operatorpreflogo", "");
				editor.commit();
				finish();
				Intent toy = new Intent(ActivityGASBooking.this,
						ActivityGasbookOperator.class);
				startActivity(toy);
				overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
			}
		});
	}

	/**
	 * Builds a non-cancelable dialog showing the header, the customer number on the middle line
	 * and the amount after the balance label. Cancel only closes it; continue closes it and passes
	 * fnlurl to methodCallRecharge.
	 */
	private void createConfirmDialog(String header, String middletitile,
			final String bal, final String fnlurl) {
		final Dialog dialog = new Dialog(ActivityGASBooking.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.rechargeconfirmdialog);
		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception e) {
		}
		dialog.setCancelable(false);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams wlmp = dialog.getWindow()
				.getAttributes();
		wlmp.windowAnimations = R.style.DialogAnimation_2;
		TextView title1 = (TextView) dialog.findViewById(R.id.title1);
		TextView title2 = (TextView) dialog.findViewById(R.id.title2);
		TextView title3 = (TextView) dialog.findViewById(R.id.title3);
		ImageView iconopconf = (ImageView) dialog.findViewById(R.id.iconopconf);
		// Loads the same operator logo used on the main screen, with the same noop fallback.
		try {
			PicassoImageLoadingService pils = new PicassoImageLoadingService(
					ActivityGASBooking.this);
			pils.loadImage(opplogo, iconopconf);
		} catch (Exception e) {
			e.printStackTrace();
			iconopconf.setImageResource(R.drawable.noop);
		}
		title1.setText("" + header);
		title2.setText("" + middletitile);
		title3.setText(getString(R.string.balanceruppes) + " " + bal);
		Button btncancel = (Button) dialog.findViewById(R.id.btncancel);
		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		Button btncontinue = (Button) dialog.findViewById(R.id.btncontinue);
		btncontinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				methodCallRecharge(fnlurl);
			}
		});
		dialog.show();
	}

	/**
	 * Shows the spinner, then runs the GET on a new thread. The Handler is a field initializer of
	 * the anonymous Thread, so it is created here on the UI thread and handleMessage runs there,
	 * where it may touch views. run stores the reply in res and then sends message 2; the handler
	 * reads res rather than the bundle.
	 */
	private void methodCallRecharge(final String fnlurl) {
		try {
			progressDialog.show();
			Thread thread = new Thread() {
				private String res = "";
				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						case 2:
							progressDialog.dismiss();
							// An empty res means the request threw or returned nothing, and the
							// generic not-done dialog is shown.
							if (res != null && !res.equals("")) {
								try {

									// The reply must contain status, message and statuscode. A
									// missing key throws and falls to the generic error.
									// statuscode is read only so that its absence fails.
									JSONObject jobj = new JSONObject(res);
									String status_code = jobj
											.getString("status");
									String status_msg = jobj
											.getString("message");
									jobj.getString("statuscode");

									// The inputs are cleared only after all three keys parse,
									// whatever the status is.
									clearAllinput();
									// A status of "1" is shown as a failure. Any other value, for
									// example "0" or "2", opens the success dialog with the server
									// message.
									if (status_code.equalsIgnoreCase("1")) {
										AppUtils.getInfoDialog1(
												ActivityGASBooking.this,
												getString(R.string.total_failed_rs)
														+ " !!", status_msg);
									} else {
										getInfoDialogsucc(
												getString(R.string.total_success_rs)
														+ " !!", status_msg);
									}

								} catch (Exception e) {
									e.printStackTrace();
									AppUtils.getInfoDialog1(
											ActivityGASBooking.this,
											getString(R.string.err_msg_sorry),
											getString(R.string.rechnotdone));
								}
							} else {
								AppUtils.getInfoDialog1(
										ActivityGASBooking.this,
										getString(R.string.err_msg_sorry),
										getString(R.string.rechnotdone));
							}
							break;
						}
					}
				};

				@Override
				public void run() {
					// what=2 is the only value either handler acts on. The bundle holds a copy of
					// res under "text", but the handler reads the shared field instead.
					Message msg = Message.obtain();
					msg.what = 2;
					try {
						res = CustomHttpClient.executeHttpGet(fnlurl)
								.toString();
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
			};
			thread.start();
		} catch (Exception e) {
			AppUtils.getInfoDialog1(ActivityGASBooking.this,
					getString(R.string.err_msg_sorry), e.getMessage());
		}
	}

	/**
	 * Shows a non-cancelable result dialog whose two buttons behave the same. If the title
	 * contains "succe", ignoring case, the operator position is set to -1 and the user goes to the
	 * home screen. Otherwise the dialog only closes. The operator name, code and logo keys are not
	 * touched here.
	 */
	private void getInfoDialogsucc(final String title, final String message) {
		final Dialog dialog = new Dialog(ActivityGASBooking.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fancyalertdialog);
		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception e) {
		}
		dialog.setCancelable(false);

		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
		wlmp.windowAnimations = R.style.DialogAnimation_2;

		((TextView) dialog.findViewById(R.id.title)).setText("" + title);
		((TextView) dialog.findViewById(R.id.message)).setText("" + message);

		Button negativeBtn = (Button) dialog.findViewById(R.id.negativeBtn);
		negativeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// The redirect depends only on the title text, not on the status value that chose
				// this dialog.
				if (title.toLowerCase().contains("succe")) {
					Editor editor = PreferenceManager
							.getDefaultSharedPreferences(
									ActivityGASBooking.this).edit();
					editor.putInt("operatorpospref", -1);
					editor.commit();
					finish();
					Intent toy = new Intent(ActivityGASBooking.this,
							ActivityHome.class);
					startActivity(toy);
					overridePendingTransition(R.anim.slide_right,
							R.anim.abc_anim);
				}
			}
		});

		Button positiveBtn = (Button) dialog.findViewById(R.id.positiveBtn);
		positiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if (title.toLowerCase().contains("succe")) {
					Editor editor = PreferenceManager
							.getDefaultSharedPreferences(
									ActivityGASBooking.this).edit();
					editor.putInt("operatorpospref", -1);
					editor.commit();
					finish();
					Intent toy = new Intent(ActivityGASBooking.this,
							ActivityHome.class);
					startActivity(toy);
					overridePendingTransition(R.anim.slide_right,
							R.anim.abc_anim);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Empties the three inputs. It is called once a recharge reply parses, on both the failure and
	 * the success paths.
	 */
	private void clearAllinput() {
		input_custmobno.setText("");
		input_amount.setText("");
		input_custname.setText("");
	}

	/**
	 * Uses the same thread-and-Handler pattern as methodCallRecharge, run against the bill fetch
	 * URL. The reply needs a message field, kept as failmsg and shown in every later error dialog.
	 * It also needs a particulars field, which is wrapped in brackets and parsed as a JSON array,
	 * so text like {..},{..} gives two entries.
	 */
	private void getBillAmount(final String fnlurl1,
			final EditText editViewAMT, final EditText editCNM) {
		try {
			progressDialog.show();

			Thread thread = new Thread() {
				private String res = "";
				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						case 2:
							progressDialog.dismiss();
							if (res != null && !res.equals("")) {
								String dueamount = "";
								String duedate = "";
								String customername = "";
								String billnumber = "";
								String billdate = "";
								String billperiod = "";
								String failmsg = "";
								JSONObject jo = null;
								JSONArray jsonArray = null;
								try {
									jo = new JSONObject(res);
									// If the body is not JSON or has no message, failmsg is still
									// empty. The error dialog then shows the sorry title with an
									// empty message.
									failmsg = jo.getString("message").trim();
								} catch (Exception e) {
									e.printStackTrace();
									AppUtils.getInfoDialog1(
											ActivityGASBooking.this,
											getString(R.string.err_msg_sorry),
											failmsg);
									return;
								}

								try {
									String particulars = jo.getString(
											"particulars").trim();
									// Values of two characters or fewer, such as "" or "{}", are
									// swapped for placeholder text before parsing. A value like
									// {"a":1} becomes [{"a":1}] with one entry.
									if (particulars.length() > 2) {
										particulars = "[" + particulars + "]";
									} else {
										particulars = "[{bill data are blank}]";
									}
									jsonArray = new JSONArray(particulars);
								} catch (Exception e) {
									e.printStackTrace();
									AppUtils.getInfoDialog1(
											ActivityGASBooking.this,
											getString(R.string.err_msg_sorry),
											failmsg);
									return;
								}

								// one dialog per bill entry; missing fields are shown blank
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jobj;
									try {
										// If an entry is not an object, the loop stops and any
										// dialogs already shown stay open. Each field is reset to
										// empty first, so a missing key shows blank instead of the
										// previous entry's value.
										jobj = jsonArray.getJSONObject(i);
										dueamount = "";
										try {
											dueamount = jobj.getString(
													"dueamount").trim();
										} catch (Exception e) {
										}
										try {
											// Removes grouping commas and spaces, so "1,250.00"
											// becomes "1250.00" for both the dialog and the amount
											// field.
											dueamount = dueamount
													.replace(",", "")
													.replace(" ", "").trim();
										} catch (Exception e) {
										}
										duedate = "";
										try {
											duedate = jobj.getString("duedate")
													.trim();
										} catch (Exception e) {
										}
										customername = "";
										try {
											customername = jobj.getString(
													"customername").trim();
										} catch (Exception e) {
										}
										billnumber = "";
										try {
											billnumber = jobj.getString(
													"billnumber").trim();
										} catch (Exception e) {
										}
										billdate = "";
										try {
											billdate = jobj.getString("billdate")
													.trim();
										} catch (Exception e) {
										}
										billperiod = "";
										try {
											billperiod = jobj.getString(
													"billperiod").trim();
										} catch (Exception e) {
										}
									} catch (Exception e) {
										e.printStackTrace();
										AppUtils.getInfoDialog1(
												ActivityGASBooking.this,
												getString(R.string.err_msg_sorry),
												failmsg);
										return;
									}
									try {
										// Each entry opens its own non-cancelable dialog, so
										// several entries stack on screen and the user closes them
										// one by one.
										final Dialog dialog = new Dialog(
												ActivityGASBooking.this);
										dialog.getWindow();
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialog.setContentView(R.layout.dialog_billfetch);
										try {
											dialog.getWindow()
													.setBackgroundDrawable(
															new ColorDrawable(Color.TRANSPARENT));
										} catch (Exception e) {
										}
										dialog.setCancelable(false);
										dialog.getWindow().setLayout(
												LayoutParams.MATCH_PARENT,
												LayoutParams.WRAP_CONTENT);
										WindowManager.LayoutParams wlmp = dialog
												.getWindow().getAttributes();
										wlmp.windowAnimations = R.style.DialogAnimation_2;
										ImageView iconopconf = (ImageView) dialog
												.findViewById(R.id.iconop2);
										TextView input_op2 = (TextView) dialog
												.findViewById(R.id.input_op2);
										TextView bill_cust_name = (TextView) dialog
												.findViewById(R.id.bill_cust_name);
										TextView b_amt = (TextView) dialog
												.findViewById(R.id.b_amt);
										TextView bill_number = (TextView) dialog
												.findViewById(R.id.bill_number);
										TextView bill_date = (TextView) dialog
												.findViewById(R.id.billdate);
										TextView bill_period = (TextView) dialog
												.findViewById(R.id.billperiod);
										TextView b_due = (TextView) dialog
												.findViewById(R.id.b_due);
										try {
											PicassoImageLoadingService pils = new PicassoImageLoadingService(
													ActivityGASBooking.this);
											pils.loadImage(opplogo, iconopconf);
										} catch (Exception e) {
											e.printStackTrace();
											iconopconf
													.setImageResource(R.drawable.noop);
										}
										// The header uses the operator name and logo from
										// preferences, not anything from the reply.
										input_op2.setText(oppname);
										bill_cust_name.setText(""
												+ customername);
										// The rupee sign goes before the cleaned amount, so
										// "1,250.00" is shown as "₹ 1250.00".
										b_amt.setText("₹ " + dueamount);
										bill_number.setText("Bill Number : "
												+ billnumber);
										bill_date.setText("Bill Date : "
												+ billdate);
										bill_period.setText("Bill Period : "
												+ billperiod);
										b_due.setText("Bill Due Date : "
												+ duedate);

										try {
											// Every entry overwrites the amount and name fields,
											// so with several entries the last entry's values stay
											// for the pay button.
											editViewAMT.setText("" + dueamount);
											editCNM.setText("" + customername);
										} catch (Exception e) {
											e.printStackTrace();
										}
										Button btncontinue = (Button) dialog
												.findViewById(R.id.btn);
										btncontinue
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View arg0) {
														dialog.dismiss();
													}
												});
										dialog.show();
									} catch (Exception e) {
										e.printStackTrace();
										AppUtils.getInfoDialog1(
												ActivityGASBooking.this,
												getString(R.string.err_msg_sorry),
												failmsg);
										return;
									}
								}
							} else {
								// An empty reply, from an exception or an empty body, gets the
								// record_note message instead of failmsg.
								AppUtils.getInfoDialog1(
										ActivityGASBooking.this,
										getString(R.string.err_msg_sorry),
										getString(R.string.record_note));
							}
							break;
						}
					}
				};

				@Override
				public void run() {
					// Same worker as in methodCallRecharge. A failed request sets res to empty
					// before the message is sent.
					Message msg = Message.obtain();
					msg.what = 2;
					try {
						res = CustomHttpClient.executeHttpGet(fnlurl1)
								.toString();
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
			};
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
			// Reached only if showing the spinner or starting the thread throws.
			AppUtils.getInfoDialog1(ActivityGASBooking.this,
					getString(R.string.err_msg_sorry),
					getString(R.string.record_note));
		}
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		// Handles only request code 5 with RESULT_OK. The first NUMBER row of the picked contact
		// is read, and every non-digit character is removed.
		if (reqCode == 5 && resultCode == Activity.RESULT_OK) {
			try {
				Uri contactData = data.getData();
				Cursor c = getContentResolver().query(contactData,
						new String[] { Phone.NUMBER }, null, null, null);
				if (c != null && c.moveToNext()) {
					String phone1 = c.getString(0).trim();
					System.out.println("phone1=" + phone1);
					// For example, "+91 98765-43210" becomes "919876543210".
					phone1 = phone1.replaceAll("[\\D]", "").trim();
					System.out.println("phone2=" + phone1);

					// strip a leading trunk zero and the "91" country code
					if (phone1.length() >= 10) {
						// A leading zero is dropped only when the digits number ten or more, so
						// "09876543210" becomes "9876543210".
						if (phone1.startsWith("0")) {
							phone1 = phone1
									.substring(1, phone1.length())
									.trim();
							System.out.println("phone3=" + phone1);
						}

						// The prefix is dropped only when more than ten digits remain:
						// "919876543210" becomes "9876543210", while the ten-digit "9198765432" is
						// kept whole.
						if (phone1.length() > 10 && phone1.startsWith("91")) {
							phone1 = phone1
									.substring(2, phone1.length())
									.trim();
							System.out.println("phone4=" + phone1);
						}

						// The field is left unchanged unless at least ten digits remain after
						// stripping.
						if (phone1.length() >= 10) {
							input_custmobno.setText("" + phone1);
						}
					} else {
						System.out.println("else phone1 length small");
					}
				}
				// The cursor is closed when the query returned one, even if no row was read.
				if (c != null) c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour. The four operator keys are cleared and the operator
		// list opens, rather than returning to whatever screen came before.
		Editor editor = PreferenceManager.getDefaultSharedPreferences(
				ActivityGASBooking.this).edit();
		editor.putInt("operatorpospref", -1);
		editor.putString("operatorprefname", "");
		editor.putString("operatorprefcode", "");
		editor.putString("operatorpreflogo", "");
		editor.commit();
		finish();
		Intent toy = new Intent(ActivityGASBooking.this,
				ActivityGasbookOperator.class);
		startActivity(toy);
		overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	}
}
