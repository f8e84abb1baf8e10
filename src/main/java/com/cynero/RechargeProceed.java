/*
 * Handles recharge for one operator. onCreate reads the operator through chooseOperator, returns
 * to the operator list when there is none, and wires the lookup and recharge buttons. A recharge
 * passes the number and amount checks, fills RECHARGE_URL, and waits for the confirm dialog; on
 * Continue it is sent through get, whose Reply parses the answer. Subclasses use number, fill, get
 * and particulars for their own lookups. Each exit through leave clears the operator preferences
 * before the next screen starts.
 */
package com.cynero;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * The common part of the prepaid, DTH and postpaid recharge screens: the operator handed on through the
 * preferences, number and amount, one lookup button (plans, customer info or bill), the confirm dialog,
 * RECHARGE_URL and its result. Leaving resets the operator preferences.
 */
public abstract class RechargeProceed extends RequestScreen {

	protected ImageView iconop;
	protected TextView titleactivityoperator, input_op, errorprepaidNumber, errorinputAmount, textinfo;
	protected EditText input_prepaidnumber, input_amount;
	protected Button btnextra;
	protected LinearLayout linlayinfo;
	/**
	 * Holds a single pending reply, so a second get replaces the first one's handler.
	 */
	private Reply reply;

	protected String operatorname = "", operatorcode = "";
	/**
	 * These defaults stay in place only when chooseOperator leaves them unchanged.
	 */
	protected int operatorimage = R.drawable.noop;

	/** Sets operatorname, operatorcode and operatorimage from the preferences; false when none is chosen. */
	protected abstract boolean chooseOperator(SharedPreferences sp);

	/** The operator list that back (and a missing operator) returns to. */
	protected abstract Class<? extends Activity> operatorList();

	/** The lookup behind btnextra (plans, customer info or bill). */
	protected abstract void lookup();

	/** A reply of get(): the body, "" when the request failed. */
	protected interface Reply {
		void on(String res);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rechargeproceed);
		// init looks up the back-arrow views, so it has to run after setContentView.
		init();
		titleactivityoperator = (TextView) findViewById(R.id.titleactivityoperator);
		iconop = (ImageView) findViewById(R.id.iconop);
		input_op = (TextView) findViewById(R.id.input_op);
		input_prepaidnumber = (EditText) findViewById(R.id.input_prepaidnumber);
		errorprepaidNumber = (TextView) findViewById(R.id.errorprepaidNumber);
		input_amount = (EditText) findViewById(R.id.input_amount);
		errorinputAmount = (TextView) findViewById(R.id.errorinputAmount);
		btnextra = (Button) findViewById(R.id.btnextra);
		Button btnrecharge = (Button) findViewById(R.id.btnrecharge);
		linlayinfo = (LinearLayout) findViewById(R.id.linlayinfo);
		textinfo = (TextView) findViewById(R.id.textinfo);

		// Returning here prevents the buttons from being wired for a screen that has no operator.
		if (!chooseOperator(PreferenceManager.getDefaultSharedPreferences(this))) {
			leave(operatorList());
			return;
		}
		input_op.setText(operatorname);
		iconop.setImageResource(operatorimage);

		btnextra.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppUtils.isOnline(RechargeProceed.this)) {
					lookup();
				}
			}
		});

		btnrecharge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = number();
				// number shows its own error and returns null for an empty field; when offline,
				// AppUtils.isOnline handles the message.
				if (number == null || !AppUtils.isOnline(RechargeProceed.this)) {
					return;
				}
				String amount = input_amount.getText().toString().trim();
				if (amount.length() <= 0) {
					errorinputAmount.setVisibility(View.VISIBLE);
					return;
				}
				errorinputAmount.setVisibility(View.GONE);
				// Text that does not parse leaves amt at 0, so "abc", "0" and "-5" all show the
				// invalid-amount dialog. The URL carries the trimmed text as typed, such as
				// "10.50", not the parsed double.
				double amt = 0;
				try {
					amt = Double.parseDouble(amount);
				} catch (Exception e) {
				}
				if (amt <= 0) {
					AppUtils.getInfoDialog1(RechargeProceed.this, getString(R.string.err_msg_sorry), getString(R.string.invalidamount));
					return;
				}
				// fill also fills the user and pin. For example, operator code "AT", number
				// "9876543210" and amount "50" replace <opcd>, <mob> and <amt> in RECHARGE_URL
				// with their encoded values.
				confirm(number, amount, fill(AppUtils.RECHARGE_URL, "<opcd>", operatorcode, "<mob>", number, "<amt>", amount));
			}
		});
	}

	/** The number typed, or null after showing the screen's error when it is empty. */
	protected String number() {
		String number = input_prepaidnumber.getText().toString().trim();
		if (number.length() <= 0) {
			errorprepaidNumber.setVisibility(View.VISIBLE);
			return null;
		}
		errorprepaidNumber.setVisibility(View.GONE);
		return number;
	}

	/** Fills a URL's user, password, number and operator code. */
	protected String fill(String url, String number) {
		// Fills only <mob> and <opcd>; the base fill adds the user and pin.
		return fill(url, "<mob>", number, "<opcd>", operatorcode);
	}

	/** GETs the URL through RequestScreen.send and hands the body to the reply. */
	protected void get(String url, Reply reply) {
		this.reply = reply;
		// The request code passed here is not read by onAnswer, which only forwards the body.
		send(url, 2);
	}

	@Override
	protected void onAnswer(int what, String res) {
		reply.on(res);
	}

	/** Shows the answer of a lookup (DTHINFO_URL, POSTPAIDINFO_URL): its "particulars" object, else its message. */
	protected JSONObject particulars(String res) {
		// When the body is not JSON, such as "" from a failed request, record_note remains the
		// message. After parsing, the server's message is used instead.
		String message = getString(R.string.record_note);
		try {
			JSONObject obj = new JSONObject(res);
			message = obj.getString("message");
			// Any status other than "1" counts as success here. The "particulars" field is a
			// string that holds JSON, so it is parsed a second time.
			if (!obj.getString("status").equalsIgnoreCase("1")) {
				return new JSONObject(obj.getString("particulars"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		linlayinfo.setVisibility(View.GONE);
		AppUtils.getInfoDialog1(this, getString(R.string.err_msg_sorry), message);
		// Callers receive null after this dialog and must stop at that point.
		return null;
	}

	private void confirm(String number, final String amount, final String fnlurl) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.rechargeconfirmdialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// With cancelling turned off, only Cancel or Continue closes the dialog.
		dialog.setCancelable(false);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

		((ImageView) dialog.findViewById(R.id.iconopconf)).setImageResource(operatorimage);
		((TextView) dialog.findViewById(R.id.title1)).setText(getString(R.string.rechargeof) + " " + operatorname);
		((TextView) dialog.findViewById(R.id.title2)).setText(number);
		((TextView) dialog.findViewById(R.id.title3)).setText(getString(R.string.balanceruppes) + " " + amount);
		dialog.findViewById(R.id.btncancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btncontinue).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before get opens the progress dialog.
				dialog.dismiss();
				recharge(fnlurl);
			}
		});
		dialog.show();
	}

	private void recharge(String fnlurl) {
		get(fnlurl, new Reply() {
			@Override
			public void on(String res) {
				try {
					JSONObject obj = new JSONObject(res);
					String status = obj.getString("status");
					String message = obj.getString("message");
					// Status "1" means the recharge failed. The fields are left filled so it can
					// be tried again.
					if (status.equalsIgnoreCase("1")) {
						AppUtils.getInfoDialog1(RechargeProceed.this, getString(R.string.total_failed_rs) + " !!", message);
						return;
					}
					if (obj.has("balance")) {
						message = message + "\n" + getString(R.string.balanceleft) + " " + getString(R.string.balanceruppes) + " "
								+ obj.getString("balance");
					}
					// The form is cleared only after success.
					input_prepaidnumber.setText("");
					input_amount.setText("");
					linlayinfo.setVisibility(View.GONE);
					success(getString(R.string.total_success_rs) + " !!", message);
				} catch (Exception e) {
					e.printStackTrace();
					AppUtils.getInfoDialog1(RechargeProceed.this, getString(R.string.err_msg_sorry), getString(R.string.rechnotdone));
				}
			}
		});
	}

	/** The success dialog: either button goes Home. */
	private void success(String title, String msg) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fancyalertdialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(false);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		((TextView) dialog.findViewById(R.id.title)).setText(title);
		((TextView) dialog.findViewById(R.id.message)).setText(msg);
		OnClickListener home = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Either button goes Home through leave, which also clears the operator.
				leave(ActivityHome.class);
			}
		};
		dialog.findViewById(R.id.negativeBtn).setOnClickListener(home);
		dialog.findViewById(R.id.positiveBtn).setOnClickListener(home);
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// Back goes to the operator list, not to Home as in RequestScreen.
		leave(operatorList());
	}

	/** Resets the operator preferences as ActivityProductOperator does, and opens the given screen. */
	protected void leave(Class<? extends Activity> screen) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
		edit.putInt("operatorpospref", -1);
		edit.putString("operatorprefname", "");
		edit.putString("operatorprefcode", "");
		edit.putString("operatorpreflogo", "");
		// The reset is written before this screen finishes and the next one starts, so the next
		// screen sees no chosen operator.
		edit.commit();
		finish();
		startActivity(new Intent(this, screen));
		overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	}
}
