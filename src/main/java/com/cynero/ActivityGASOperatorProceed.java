/*
 * Gas bill screen for the provider whose index was stored in "operatorpospref". onCreate reads
 * that index once into oppospref and uses it for every array lookup. The fetch button sends a bill
 * request (FETCH), and its reply fills the bill panel and the amount. The pay button validates,
 * builds the payment URL and opens a confirm dialog, which is the only place that sends it (PAY).
 * Each way out resets the stored index to -1 and opens a new screen: back goes to the operator
 * list, success goes to Home.
 */
package com.cynero;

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
 * Gas bill of the provider at index operatorpospref of ActivityGASOperator's list: fetch the bill (BILLFETCH_OTHER)
 * and pay it (ELERECHARGE_URL), as ActivityElectricityOperatorProceed does for electricity.
 */
public class ActivityGASOperatorProceed extends RequestScreen {
	/**
	 * Request codes passed to send and returned to onAnswer, so the bill reply can be told from
	 * the payment reply.
	 */
	private static final int FETCH = 1, PAY = 2;
	private ImageView iconop;
	private TextView input_op;
	private EditText input_prepaidnumber, input_elecustmob, input_amount;
	private Button btnbillfetch, btnrecharge;
	private LinearLayout linlaybillamount;
	private TextView bill_cust_name, b_amt, bill_number, billdate, billperiod, b_due;
	/**
	 * Row index into the three provider arrays, read once in onCreate. It matches the right
	 * provider only while these arrays keep the operator list's order.
	 */
	private int oppospref;

	/**
	 * The three arrays are parallel: index i gives the image, the display name and the provider
	 * code sent to the server for one provider.
	 */
	private final int[] gasProviderArrayImages = new int[]{
			R.drawable.adani, R.drawable.adani, R.drawable.ggas, R.drawable.hcg, R.drawable.igl, R.drawable.mgas,
			R.drawable.sabarmatigas, R.drawable.sitigas, R.drawable.tngcl, R.drawable.ucpgl, R.drawable.vadogas};
	private final String[] gasProviderArray = new String[]{
			"Adani Gas - GUJARAT", "Adani Gas - HARYANA", "Gujarat Gas", "Haryana City", "Indraprastha Gas", "Mahanagar Gas",
			"Sabarmati Gas", "Siti Energy", "Tripura Natural", "Unique Central Piped Gases", "Vadodara Gas"};
	private final String[] gasProviderArraycode = new String[]{
			"ADG", "AHG", "GJG", "HCG", "IPG", "MMG", "SGG", "SUG", "TNG", "UCG", "VGG"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gasoperatorproceed);
		init();
		iconop = (ImageView) findViewById(R.id.iconop);
		input_op = (TextView) findViewById(R.id.input_op);
		input_prepaidnumber = (EditText) findViewById(R.id.input_prepaidnumber);
		input_elecustmob = (EditText) findViewById(R.id.input_elecustmob);
		input_amount = (EditText) findViewById(R.id.input_amount);
		btnbillfetch = (Button) findViewById(R.id.btnbillfetch);
		btnrecharge = (Button) findViewById(R.id.btnrecharge);
		linlaybillamount = (LinearLayout) findViewById(R.id.linlaybillamount);
		bill_cust_name = (TextView) findViewById(R.id.bill_cust_name);
		b_amt = (TextView) findViewById(R.id.b_amt);
		bill_number = (TextView) findViewById(R.id.bill_number);
		billdate = (TextView) findViewById(R.id.billdate);
		billperiod = (TextView) findViewById(R.id.billperiod);
		b_due = (TextView) findViewById(R.id.b_due);

		oppospref = PreferenceManager.getDefaultSharedPreferences(this).getInt("operatorpospref", -1);
		// -1 means no provider was picked or the choice was reset, so the screen returns to the
		// list before any array is indexed.
		if (oppospref < 0) {
			backToOperators();
			return;
		}
		iconop.setImageResource(gasProviderArrayImages[oppospref]);
		input_op.setText(gasProviderArray[oppospref]);

		btnbillfetch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Connectivity and the two numbers are checked before every request, and a failed
				// check simply stops.
				if (!AppUtils.isOnline(ActivityGASOperatorProceed.this) || !validNumbers()) {
					return;
				}
				send(fill(AppUtils.BILLFETCH_OTHER, "<opcd>", gasProviderArraycode[oppospref],
						"<accno>", input_prepaidnumber.getText().toString().trim(), "<cmob>", input_elecustmob.getText().toString().trim(),
						"<opt1>", "", "<opt2>", ""), FETCH);
			}
		});

		btnrecharge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppUtils.isOnline(ActivityGASOperatorProceed.this) || !validNumbers()) {
					return;
				}
				// The amount comes from the field, which a fetched bill fills but the user can
				// edit, so paying without fetching is possible.
				String rechamt = input_amount.getText().toString().trim();
				double amt = 0;
				// Unparseable text leaves amt at 0, which fails the check below. "150.50" parses
				// to 150.5 and passes.
				try {
					amt = Double.parseDouble(rechamt);
				} catch (Exception e) {
				}
				if (amt <= 0) {
					AppUtils.showToastBlue(ActivityGASOperatorProceed.this, getString(R.string.invalidamount));
					return;
				}
				// The customer name from a fetched bill is sent when present. Without a fetch it
				// is empty and "NA" is sent instead.
				String custname = bill_cust_name.getText().toString().trim();
				String fnlurl = fill(AppUtils.ELERECHARGE_URL, "<opcd>", gasProviderArraycode[oppospref],
						"<accno>", input_prepaidnumber.getText().toString().trim(), "<cmob>", input_elecustmob.getText().toString().trim(),
						"<amt>", rechamt, "<cnm>", custname.length() > 0 ? custname : "NA",
						"<opt1>", "", "<opt2>", "", "<dcty>", "", "<rechtyp>", "");
				createConfirmDialog(input_prepaidnumber.getText().toString().trim(), rechamt, fnlurl);
			}
		});

	}

	/**
	 * The mobile needs at least ten characters after trimming, while the consumer number only
	 * needs to be non-empty. Each failure shows its own toast.
	 */
	private boolean validNumbers() {
		if (input_prepaidnumber.getText().toString().trim().length() <= 0) {
			AppUtils.showToastBlue(this, getString(R.string.consunoerror));
			return false;
		}
		if (input_elecustmob.getText().toString().trim().length() <= 9) {
			AppUtils.showToastBlue(this, getString(R.string.err_msg_cust_numberp));
			return false;
		}
		return true;
	}

	/**
	 * Nothing is sent until Continue is pressed, and Continue dismisses the dialog before sending.
	 * Since the dialog is not cancelable, only Cancel or Continue closes it.
	 */
	private void createConfirmDialog(String number, String amount, final String fnlurl) {
		final Dialog dialog2 = new Dialog(this);
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.rechargeconfirmdialog);
		dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog2.setCancelable(false);
		dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		((ImageView) dialog2.findViewById(R.id.iconopconf)).setImageResource(gasProviderArrayImages[oppospref]);
		((TextView) dialog2.findViewById(R.id.title1)).setText(getString(R.string.rechof) + " " + gasProviderArray[oppospref]);
		((TextView) dialog2.findViewById(R.id.title2)).setText(number);
		((TextView) dialog2.findViewById(R.id.title3)).setText(getString(R.string.balanceruppes) + " " + amount);
		dialog2.findViewById(R.id.btncancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		dialog2.findViewById(R.id.btncontinue).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				send(fnlurl, PAY);
			}
		});
		dialog2.show();
	}

	/** The bill fetch's answer (FETCH) or the payment's (PAY). */
	@Override
	protected void onAnswer(int what, String res) {
		if (what == FETCH) {
			showBill(res);
		} else {
			showPayment(res);
		}
	}

	/**
	 * Hides the panel and clears the customer name first, so a failed fetch cannot leave an
	 * earlier bill's name to be sent with a payment.
	 */
	private void showBill(String res) {
		linlaybillamount.setVisibility(View.GONE);
		bill_cust_name.setText("");
		if (res == null || res.equals("")) {
			AppUtils.getInfoDialog1(this, getString(R.string.err_msg_sorry), getString(R.string.record_note));
			return;
		}
		// Declared outside the try so the catch can show the server's message when the reply
		// parses but has no particulars. If the JSON itself is bad, the message stays empty.
		String message = "";
		try {
			JSONObject obj = new JSONObject(res);
			message = obj.getString("message").trim();
			JSONObject bill = obj.getJSONObject("particulars");
			// Thousands separators are removed so the amount parses as a number: "1,250.00"
			// becomes "1250.00" for the amount field.
			String duea = bill.optString("dueamount").replace(",", "").trim();
			bill_cust_name.setText(bill.optString("customername"));
			b_amt.setText(duea);
			bill_number.setText("Bill Number : " + bill.optString("billnumber"));
			billdate.setText("Bill Date : " + bill.optString("billdate"));
			billperiod.setText("Bill Period : " + bill.optString("billperiod"));
			b_due.setText("Bill Due Date : " + bill.optString("duedate"));
			linlaybillamount.setVisibility(View.VISIBLE);
			input_amount.setText(duea);
		} catch (Exception e) {
			AppUtils.getInfoDialog1(this, getString(R.string.err_msg_sorry), message);
		}
	}

	/**
	 * Only status "1" counts as failure. Any other status is treated as success and clears the
	 * form. Bad JSON, or a missing status or message, shows the not-done message and keeps the
	 * form.
	 */
	private void showPayment(String res) {
		try {
			JSONObject obj = new JSONObject(res);
			String status = obj.getString("status");
			String message = obj.getString("message");
			if (status.equalsIgnoreCase("1")) {
				AppUtils.getInfoDialog1(this, getString(R.string.total_failed_rs) + " !!", message);
				return;
			}
			input_prepaidnumber.setText("");
			input_elecustmob.setText("");
			input_amount.setText("");
			linlaybillamount.setVisibility(View.GONE);
			getInfoDialogsucc(getString(R.string.total_success_rs) + " !!", message);
		} catch (Exception e) {
			AppUtils.getInfoDialog1(this, getString(R.string.err_msg_sorry), getString(R.string.rechnotdone));
		}
	}

	/** The success dialog: either button returns Home. */
	private void getInfoDialogsucc(String title, String msg) {
		// Both buttons share one listener that dismisses, resets the stored index, finishes and
		// opens Home, so the next gas payment needs a fresh pick.
		final Dialog dialog2 = new Dialog(this);
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.fancyalertdialog);
		dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog2.setCancelable(false);
		dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		((TextView) dialog2.findViewById(R.id.title)).setText(title);
		((TextView) dialog2.findViewById(R.id.message)).setText(msg);
		OnClickListener home = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ActivityGASOperatorProceed.this).edit();
				editor.putInt("operatorpospref", -1);
				editor.commit();
				finish();
				startActivity(new Intent(ActivityGASOperatorProceed.this, ActivityHome.class));
				overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
			}
		};
		dialog2.findViewById(R.id.negativeBtn).setOnClickListener(home);
		dialog2.findViewById(R.id.positiveBtn).setOnClickListener(home);
		dialog2.show();
	}

	/**
	 * Resets the stored index, so a later open of this screen without a pick goes back to the
	 * list. It then replaces this screen with a new ActivityGASOperator.
	 */
	private void backToOperators() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putInt("operatorpospref", -1);
		editor.commit();
		finish();
		startActivity(new Intent(this, ActivityGASOperator.class));
		overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	}

	@Override
	public void onBackPressed() {
		// Back always goes to the operator list, not to whatever screen is below on the stack.
		backToOperators();
	}
}
