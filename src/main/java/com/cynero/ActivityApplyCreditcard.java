/*
 * Collects an applicant's details for a credit card request, checks field lengths, builds a GET
 * URL from saved credentials and the inputs, asks for confirmation, then sends the request on a
 * background thread and reports the JSON reply in a dialog. onCreate must run first: it builds the
 * shared progress dialog and copies the saved username and pin into static AppUtils fields that
 * the URL embeds. A click runs the checks, then createConfirmDialog, then methodCallRecharge,
 * whose handler shows either a failure dialog or getInfoDialogsucc. A contact picker started with
 * request code 5 fills the mobile field after normalising the number.
 */
package com.cynero;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ActivityApplyCreditcard extends Activity {

	private ImageView linlay_back;
	private EditText input_custname, input_pancard, input_aadharcard,
			input_amount, input_prepaidnumber;
	private Spinner spinlimit;
	private Button btnrecharge;
	private ImageView imgphbookusr;
	/**
	 * Built once in onCreate, shown by methodCallRecharge before the request thread starts and
	 * dismissed only by the handler or never if starting fails.
	 */
	private Dialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applycredit);

		linlay_back = (ImageView) findViewById(R.id.linlay_backoperator);
		input_custname = (EditText) findViewById(R.id.input_custname);
		input_amount = (EditText) findViewById(R.id.input_amount);
		btnrecharge = (Button) findViewById(R.id.btnrecharge);
		imgphbookusr = (ImageView) findViewById(R.id.imgphbookusr);
		input_prepaidnumber = (EditText) findViewById(R.id.input_prepaidnumber);
		input_pancard = (EditText) findViewById(R.id.input_pancard);
		input_aadharcard = (EditText) findViewById(R.id.input_aadharcard);
		spinlimit = (Spinner) findViewById(R.id.spinlimit);

		progressDialog = new Dialog(ActivityApplyCreditcard.this,
				R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater
				.from(ActivityApplyCreditcard.this);
		View vieww = inflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow()
				.setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(vieww);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow()
				.getAttributes();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Shifts the dialog down by a quarter of the screen height, e.g. 480 px on a 1920 px tall
		// display; it is not cancelable, so only code can close it.
		wmlp.y = metrics.heightPixels / 4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(ActivityApplyCreditcard.this);
		// Read on every onCreate; a missing key yields an empty string, which is then encoded into
		// the URL as is.
		AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreferences.getString(
				"username", "");
		AppUtils.RECHARGE_REQUEST_PIN = sharedPreferences.getString("pin", "");

		btnrecharge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only a false online result stops here; an exception from the check is swallowed
				// and validation continues.
				try {
					if (!AppUtils.isOnline(ActivityApplyCreditcard.this)) {
						return;
					}
				} catch (Exception e) {

				}
				String custName = input_custname.getText().toString().trim(), aadharNo = input_aadharcard
						.getText().toString().trim(), panNo = input_pancard
						.getText().toString().trim();
				String opName, prepaid = input_prepaidnumber.getText()
						.toString().trim();
				String pincode = input_amount.getText().toString().trim();
				// The spinner item text becomes the limit parameter, e.g. "10000 To 50000" turns
				// into "10000_50000"; it is inserted into the URL without encoding.
				String limit = spinlimit.getSelectedItem().toString().trim();

				try {
					limit = limit.replace(" To ", "_");
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Only lengths are checked and the first failing check shows its toast and stops:
				// mobile needs at least 10 characters, name 2, aadhaar 11, PAN 9 and the pincode,
				// read from the field held as input_amount, at least 5.
				if (prepaid.length() <= 9) {
					AppUtils.showToastBlue(ActivityApplyCreditcard.this,
							getString(R.string.err_msg_cust_numberp));
					return;
				}
				if (custName.length() <= 1) {
					AppUtils.showToastBlue(ActivityApplyCreditcard.this,
							getString(R.string.err_msg_name));
					return;
				} else if (aadharNo.length() <= 10) {
					AppUtils.showToastBlue(ActivityApplyCreditcard.this,
							getString(R.string.hint_kyc_aadhaar));
					return;
				} else if (panNo.length() <= 8) {
					AppUtils.showToastBlue(ActivityApplyCreditcard.this,
							getString(R.string.hint_kyc_pancard));
					return;
				} else if (pincode.length() <= 4) {
					AppUtils.showToastBlue(ActivityApplyCreditcard.this,
							getString(R.string.err_msg_pin));
					return;
				}

				// Each placeholder is replaced by the form-encoded input, so spaces become "+" and
				// other reserved characters become percent escapes.
				String fnlurl = new String(
						"https://hmoney.example/appapi1/CreditCardApply?username=<usnm>&pwd=<pass>&Name=<cnm>&Mobile=<mob>&AreaPincode=<pncd>&Aadhar=<acd>&Pan=<pcd>&limit=<lmt>")
						.replaceAll("<usnm>",
								URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
						.replaceAll("<pass>",
								URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
						.replaceAll("<cnm>", URLEncoder.encode(custName))
						.replaceAll("<mob>", URLEncoder.encode(prepaid))
						.replaceAll("<pncd>", URLEncoder.encode(pincode))
						.replaceAll("<acd>", URLEncoder.encode(aadharNo))
						.replaceAll("<pcd>", URLEncoder.encode(panNo))
						.replaceAll("<lmt>", limit);
				opName = getString(R.string.appcrcard);

				createConfirmDialog(opName, custName, prepaid, fnlurl);

			}
		});

		imgphbookusr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
				startActivityForResult(contactPickerIntent, 5);

			}
		});

		linlay_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent i = new Intent(ActivityApplyCreditcard.this,
						ActivityHome.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_right,
						R.anim.abc_anim);
			}
		});

	}

	/**
	 * Shows the request label, customer name and mobile; Cancel only dismisses and leaves every
	 * input filled, Continue dismisses and starts the request. The dialog is not cancelable, so
	 * these two buttons are the only way out.
	 */
	private void createConfirmDialog(String opName, String custName,
			String mobile, final String fnlurl) {
		final Dialog dialog1 = new Dialog(ActivityApplyCreditcard.this);
		dialog1.getWindow();
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.rechargeconfirmdialog);
		try {
			dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception e) {
		}
		dialog1.setCancelable(false);
		dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams wmlp1 = dialog1.getWindow().getAttributes();
		wmlp1.windowAnimations = R.style.DialogAnimation_2;
		ImageView icon1 = (ImageView) dialog1.findViewById(R.id.iconopconf);
		TextView title1 = (TextView) dialog1.findViewById(R.id.title1);
		TextView title2 = (TextView) dialog1.findViewById(R.id.title2);
		TextView title3 = (TextView) dialog1.findViewById(R.id.title3);

		// Falls back to the generic icon if setting the card icon throws.
		try {
			icon1.setImageResource(R.drawable.ccpayment);
		} catch (Exception e) {
			e.printStackTrace();
			icon1.setImageResource(R.drawable.noop);
		}

		title1.setText("" + opName);
		title2.setText("" + custName);
		title3.setText(mobile);

		Button btn1 = (Button) dialog1.findViewById(R.id.btncancel);
		btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog1.dismiss();
			}
		});
		Button btn2 = (Button) dialog1.findViewById(R.id.btncontinue);
		btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog1.dismiss();
				methodCallRecharge(fnlurl);
			}
		});
		dialog1.show();

	}

	/**
	 * Shows the progress dialog, then runs the GET on a new thread and posts a message with what 2
	 * to a handler. The handler is a field of the thread subclass, so it is created in the
	 * constructor on the calling UI thread and handles messages there. It reads the thread's res
	 * field directly; the bundle copy under "text" is not read here.
	 */
	private void methodCallRecharge(final String fnlurl) {
		try {
			progressDialog.show();
			Thread requestThread = new Thread() {
				String res = "";

				public void run() {
					// Runs the request off the UI thread and hands the result to the handler
					Message message = Message.obtain();
					message.what = 2;
					try {
						res = CustomHttpClient.executeHttpGet(fnlurl)
								.toString();
						System.out.println(res);
						Bundle b = new Bundle();
						b.putString("text", res);
						message.setData(b);
					} catch (Exception e) {
						// On any request failure res is emptied so the handler takes the sorry
						// path.
						res = "";
						Bundle b = new Bundle();
						b.putString("text", res);
						message.setData(b);
						e.printStackTrace();
					}
					grpmessageHandler2.sendMessage(message);
				}

				// Handler on the UI thread that shows the result of the request.
				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.what == 2) {
							progressDialog.dismiss();
							// The reply must hold status, message and statuscode; if any is
							// missing or the text is not JSON, the catch shows the sorry dialog
							// and inputs are kept. Otherwise the mobile and pincode fields are
							// cleared first; status "1" shows the failure title, any other status
							// the success dialog, e.g.
							// {"status":"0","message":"Applied","statuscode":"200"} goes to
							// getInfoDialogsucc.
							if (res != null && !res.equals("")) {
								try {
									JSONObject job = new JSONObject(res);
									String status = job.getString("status");
									String message1 = job.getString("message");
									job.getString("statuscode");
									clearAllinput();
									if (status.equalsIgnoreCase("1")) {
										AppUtils.getInfoDialog1(
												ActivityApplyCreditcard.this,
												getString(R.string.total_failed_rs)
														+ " !!", message1);
									} else {
										getInfoDialogsucc(
												getString(R.string.total_success_rs) + " !!",
												message1);

									}
								} catch (Exception e) {
									e.printStackTrace();
									AppUtils.getInfoDialog1(
											ActivityApplyCreditcard.this,
											getString(R.string.err_msg_sorry),
											getString(R.string.rechnotdone));
								}
							} else {
								AppUtils.getInfoDialog1(
										ActivityApplyCreditcard.this,
										getString(R.string.err_msg_sorry),
										getString(R.string.rechnotdone));
							}
						}
					}
				};
			};
			requestThread.start();
		} catch (Exception e) {
			AppUtils.getInfoDialog1(ActivityApplyCreditcard.this,
					getString(R.string.err_msg_sorry), e.getMessage());
		}
	}

	/**
	 * Both buttons behave the same: dismiss, then leave for ActivityHome only when the lowercased
	 * title contains "succe". The title comes from total_success_rs plus " !!", so navigation
	 * depends on that resource text; any other title just closes the dialog.
	 */
	private void getInfoDialogsucc(String title, String msg) {
		final Dialog dialog = new Dialog(ActivityApplyCreditcard.this);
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
		WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
		wmlp.windowAnimations = R.style.DialogAnimation_2;
		TextView title2 = (TextView) dialog.findViewById(R.id.title);
		title2.setText("" + title);
		TextView msg2 = (TextView) dialog.findViewById(R.id.message);
		msg2.setText("" + msg);
		Button btn1 = (Button) dialog.findViewById(R.id.negativeBtn);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (title.toLowerCase().contains("succe")) {
					finish();
					Intent i = new Intent(ActivityApplyCreditcard.this,
							ActivityHome.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_right,
							R.anim.abc_anim);
				}
			}
		});
		Button btn2 = (Button) dialog.findViewById(R.id.positiveBtn);
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (title.toLowerCase().contains("succe")) {
					finish();
					Intent i = new Intent(ActivityApplyCreditcard.this,
							ActivityHome.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_right,
							R.anim.abc_anim);
				}
			}
		});
		dialog.show();

	}

	/**
	 * Clears only the mobile and pincode fields; name, aadhaar, PAN and the spinner keep their
	 * values for another attempt.
	 */
	private void clearAllinput() {
		input_prepaidnumber.setText("");
		input_amount.setText("");

	}

	/**
	 * Handles the contact picker's result: takes the first row's number, strips every non-digit
	 * and sets the field only if at least 10 digits remain. A leading 0 is dropped first, then a
	 * leading 91 when more than 10 digits remain, e.g. "+91 12345 67890" becomes "911234567890"
	 * and then "1234567890". Any exception, such as null data, is printed and ignored.
	 */
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		if (reqCode == 5) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					Uri result = data.getData();
					Cursor c = getContentResolver().query(
							result,
							new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
							null, null, null);
					if (c != null && c.moveToNext()) {
						String phone1 = c.getString(0).trim();
						System.out.println("phone1=" + phone1);
						phone1 = phone1.replaceAll("[\\D]", "").trim();
						System.out.println("phone2=" + phone1);
						if (phone1.length() >= 10) {

							if (phone1.startsWith("0")) {
								phone1 = phone1
										.substring(1, phone1.length())
										.trim();
								System.out.println("phone3=" + phone1);
							}
							if (phone1.length() > 10 && phone1.startsWith("91")) {
								phone1 = phone1
										.substring(2, phone1.length())
										.trim();
								System.out.println("phone4=" + phone1);
							}

							if (phone1.length() >= 10) {
								input_prepaidnumber.setText("" + phone1);

							}
						} else {
							System.out.println("else phone1 length small");
						}
					}
					// Closed only on the normal path; an exception thrown after the query skips
					// this line.
					if (c != null) c.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Finishes and starts ActivityHome explicitly with the same slide transition as the back
	 * arrow.
	 */
	@Override
	public void onBackPressed() {
		finish();
		Intent i = new Intent(ActivityApplyCreditcard.this,
				ActivityHome.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_right,
				R.anim.abc_anim);
	}

}
