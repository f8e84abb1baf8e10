/*
 * Base for one-form screens built on RequestScreen. setForm installs the layout, calls init, and
 * wires btnrecharge to submit, which is skipped only when AppUtils.isOnline returns false. The
 * subclass's submit checks the form and calls createConfirmDialog, whose continue button sends the
 * URL with request code 2. onAnswer reads status and message and shows a failure dialog for status
 * "1". Any other status clears the inputs through clearAllinput and shows a success dialog whose
 * buttons lead back.
 */
package com.cynero;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * The common part of the one-form screens that send their values with one GET (wallet top-up, credit-card bill,
 * loan application): the confirm dialog, the request (through RequestScreen) and its action answer
 * {"status","message","statuscode"} ("1" = failed), the success dialog and the way back Home.
 */
public abstract class BaseFormActivity extends RequestScreen {

	/** Checks the form; if it is fine, builds the URL and calls createConfirmDialog. */
	protected abstract void submit();

	/**
	 * Called only after a successful answer, to empty the form fields.
	 */
	protected abstract void clearAllinput();

	protected void setForm(int layout) {
		setContentView(layout);
		// init runs after setContentView and before the button is wired.
		init();
		findViewById(R.id.btnrecharge).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// If isOnline throws, the exception is swallowed and submit still runs; only a
					// false result stops it.
					if (!AppUtils.isOnline(BaseFormActivity.this)) {
						return;
					}
				} catch (Exception e) {
				}
				submit();
			}
		});
	}

	/** Amount text without commas and spaces. */
	protected static String cleanAmount(String amount) {
		// For example, " 1,250 " becomes "1250", and "1, 250" also becomes "1250".
		return amount.replace(",", "").replace(" ", "").trim();
	}

	/**
	 * Any text that does not parse, including empty text or null, gives 0, so callers can treat 0
	 * as invalid.
	 */
	protected static double parseAmount(String amount) {
		try {
			return Double.parseDouble(amount);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Shows a confirm card that cannot be cancelled, with an icon and three text lines. Cancel
	 * only dismisses it. Continue dismisses it and then sends fnlurl with request code 2.
	 */
	protected void createConfirmDialog(int icon, String title, String line2, String line3, final String fnlurl) {
		final Dialog wlcDialog = new Dialog(this);
		wlcDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		wlcDialog.setContentView(R.layout.rechargeconfirmdialog);
		wlcDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		wlcDialog.setCancelable(false);
		wlcDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		wlcDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		((ImageView) wlcDialog.findViewById(R.id.iconopconf)).setImageResource(icon);
		((TextView) wlcDialog.findViewById(R.id.title1)).setText(title);
		((TextView) wlcDialog.findViewById(R.id.title2)).setText(line2);
		((TextView) wlcDialog.findViewById(R.id.title3)).setText(line3);
		((Button) wlcDialog.findViewById(R.id.btncancel)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wlcDialog.dismiss();
			}
		});
		((Button) wlcDialog.findViewById(R.id.btncontinue)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wlcDialog.dismiss();
				send(fnlurl, 2);
			}
		});
		wlcDialog.show();
	}

	/**
	 * Status "1", compared ignoring case, is a failure, and every other status counts as success.
	 * statuscode is not used, but a missing key throws and shows the generic not-done dialog, as a
	 * non-JSON body does. The request code is ignored.
	 */
	@Override
	protected void onAnswer(int what, String res) {
		try {
			JSONObject jsonObj = new JSONObject(res);
			String status = jsonObj.getString("status");
			String message = jsonObj.getString("message");
			jsonObj.getString("statuscode");
			if (status.equalsIgnoreCase("1")) {
				AppUtils.getInfoDialog1(this, getString(R.string.total_failed_rs) + " !!", message);
			} else {
				clearAllinput();
				getInfoDialogsucc(getString(R.string.total_success_rs) + " !!", message);
			}
		} catch (Exception e) {
			AppUtils.getInfoDialog1(this, getString(R.string.err_msg_sorry), getString(R.string.rechnotdone));
		}
	}

	/**
	 * Both buttons close the dialog. Back navigation follows only if the title, in lower case,
	 * contains "succe", so the success dialog leads back only while total_success_rs contains that
	 * text.
	 */
	private void getInfoDialogsucc(final String title1, String msg) {
		final Dialog wlcDialog = new Dialog(this);
		wlcDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		wlcDialog.setContentView(R.layout.fancyalertdialog);
		wlcDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		wlcDialog.setCancelable(false);
		wlcDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		wlcDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		((TextView) wlcDialog.findViewById(R.id.title)).setText(title1);
		((TextView) wlcDialog.findViewById(R.id.message)).setText(msg);
		OnClickListener close = new OnClickListener() {
			@Override
			public void onClick(View v) {
				wlcDialog.dismiss();
				if (title1.toLowerCase().contains("succe")) {
					onBackPressed();
				}
			}
		};
		wlcDialog.findViewById(R.id.negativeBtn).setOnClickListener(close);
		wlcDialog.findViewById(R.id.positiveBtn).setOnClickListener(close);
		wlcDialog.show();
	}
}
