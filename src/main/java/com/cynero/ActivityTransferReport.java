/*
 * Lists the user's money transfers through ActivityReportList and opens a receipt for a tapped
 * row. item turns each JSON row into a ModelTransferRpt, and show gives the five text lines of its
 * list row. onRow asks the server for that transfer's receipt under request code RECEIPT, and
 * onAnswer sends that answer to receipt while passing every other answer to the parent. receipt
 * fills an HTML template from the assets and shows it in a full-screen dialog. From there the
 * WebView can be drawn into a one-page PDF and shared through FileProvider.
 */
package com.cynero;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/** The user's money transfers between two dates; a row opens its receipt (getDmtDetail), which can be shared as a PDF. */
public class ActivityTransferReport extends ActivityReportList<ModelTransferRpt> {

	/**
	 * Tags the receipt request so onAnswer can tell it apart from the report request the parent
	 * handles. If it equalled a code the parent uses, that answer would be taken for a receipt.
	 */
	private static final int RECEIPT = 3;

	@Override
	int title() {
		return R.string.transferreport;
	}

	@Override
	String url() {
		return AppUtils.TRANSFERREPORT_URL;
	}

	/**
	 * getString throws when a key is missing, so a row without any of its twelve required keys
	 * fails the whole call. Only UId is read with optString, so its absence does not fail the row.
	 */
	@Override
	ModelTransferRpt item(JSONObject o) throws Exception {
		ModelTransferRpt mri = new ModelTransferRpt();
		mri.setId(o.getString("id").trim());
		mri.setDatetime(o.getString("datetime").trim());
		mri.setRemiterMobile(o.getString("RemiterMobile").trim());
		mri.setAccountNumber(o.getString("AccountNumber").trim());
		mri.setIFSC(o.getString("IFSC").trim());
		mri.setAmount(o.getString("Amount").trim());
		mri.setStatus(o.getString("Status").trim());
		mri.setMode(o.getString("mode").trim());
		mri.setOprator_id(o.getString("oprator_id").trim());
		mri.setBene_name(o.getString("bene_name").trim());
		mri.setStatuscode(o.getString("statuscode").trim());
		// The row's "agentname" value is stored in the response field.
		mri.setResponse(o.getString("agentname").trim());
		// extra1 carries the UId that onRow puts into the receipt URL.
		mri.setExtra1(o.optString("UId").trim());
		return mri;
	}

	@Override
	String[] show(ModelTransferRpt t) {
		// Five lines: beneficiary and mode, rupee label with amount, date, status in upper case
		// (for example "success" shows as "SUCCESS"), and account with IFSC followed by the
		// sender's mobile on a second line.
		return new String[] { t.getBene_name() + " - " + t.getMode(), getString(R.string.balanceruppes) + " " + t.getAmount(),
				t.getDatetime(), t.getStatus().toUpperCase(),
				"Acc No : " + t.getAccountNumber() + " (" + t.getIFSC() + ")\nSender : " + t.getRemiterMobile() };
	}

	@Override
	void onRow(ModelTransferRpt t) {
		// fill replaces "<uid>" in the receipt URL template with the row's UId, kept in extra1.
		// The answer comes back to onAnswer tagged RECEIPT.
		send(fill(AppUtils.DMR_FINALSCREEN_URL, "<uid>", t.getExtra1()), RECEIPT);
	}

	/** The receipt of a row (RECEIPT); the report itself as ActivityReportList shows it. */
	@Override
	protected void onAnswer(int what, String res) {
		// Answers with other codes belong to the list itself, so they go to ActivityReportList
		// untouched.
		if (what != RECEIPT) {
			super.onAnswer(what, res);
			return;
		}
		// This default is replaced by the server's "message" as soon as the body parses as JSON. A
		// later failure, such as a missing "data" or an empty array, then shows the server's text.
		String message = getString(R.string.err_msg_common);
		try {
			JSONObject obj = new JSONObject(res);
			message = obj.optString("message", message);
			// "data" holds a JSON array as a string, so it is parsed a second time. Only its first
			// element is used, and item needs all its required keys.
			JSONArray data = new JSONArray(obj.getString("data"));
			receipt(item(data.getJSONObject(0)));
		} catch (Exception e) {
			// Reached for an unparsable body, bad data, missing keys, or any error while building
			// the receipt page.
			AppUtils.getInfoDialog1(ActivityTransferReport.this, getString(R.string.err_msg_sorry), message);
		}
	}

	/** The receipt page (assets/index2.html) filled with the transfer, as ActivityTransferReportDownline shows it. */
	private void receipt(final ModelTransferRpt mr) throws Exception {
		// Builds a full-screen dialog without a title; the WebView inside it is also the source
		// the PDF is drawn from.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.resultchart);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		final WebView webViewresult = (WebView) dialog.findViewById(R.id.webViewresult);
		InputStream stream = getAssets().open("index2.html");
		byte[] buffer = new byte[stream.available()];
		stream.read(buffer);
		stream.close();
		// Each replace changes every occurrence and runs on the result of the previous one, so a
		// value inserted earlier that contains a later key word is replaced too. The user name
		// comes from the "un_name" preference.
		String html = new String(buffer, "UTF-8")
				.replace("cust1", "Name : " + mr.getBene_name())
				.replace("cust2", "Mobile : " + mr.getRemiterMobile())
				.replace("optr", mr.getMode())
				.replace("accno", mr.getAccountNumber())
				.replace("sucfail", mr.getStatus().toUpperCase())
				.replace("date", mr.getDatetime())
				.replace("refid", mr.getId())
				.replace("amnt", mr.getAmount())
				.replace("txnid", mr.getOprator_id())
				.replace("username", PreferenceManager.getDefaultSharedPreferences(this).getString("un_name", ""))
				.replace("|compnm|", AppUtils.PDF_COMPANY)
				.replace("mobile", AppUtils.RECHARGE_REQUEST_MOBILENO);
		webViewresult.loadDataWithBaseURL("./", html, "text/html", "UTF-8", null);

		((Button) dialog.findViewById(R.id.BTN_ShareChart)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// mkdirs creates the folder path when it is missing, and its result is not
					// checked. A failure to create it surfaces when the output stream opens and
					// lands in the catch below.
					File folder = new File(Environment.getExternalStorageDirectory(), AppUtils.FOLDER_NAME + "/Uploadimages");
					folder.mkdirs();
					// The name is "DMR", then the transfer id, then the current time as
					// ddMMyyyy_hhmmss; for example, id 42 gives DMR42_ followed by that stamp and
					// ".pdf". hh is the 12-hour clock.
					File file = new File(folder, "DMR" + mr.getId() + "_" + new SimpleDateFormat("ddMMyyyy_hhmmss").format(new Date()) + ".pdf");
					PdfDocument document = new PdfDocument();
					// The page is page 1, sized to the WebView's current width and height in
					// pixels, so only what the view has laid out is drawn. A click can only happen
					// after the dialog is shown, so the view has a size by then.
					PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(
							webViewresult.getWidth(), webViewresult.getHeight(), 1).create());
					webViewresult.draw(page.getCanvas());
					document.finishPage(page);
					FileOutputStream out = new FileOutputStream(file);
					document.writeTo(out);
					// The file is written and closed before the document is closed and before the
					// share starts.
					out.close();
					document.close();
					// The dialog is dismissed only after the file has been written, so an earlier
					// failure leaves it open.
					dialog.dismiss();
					Intent intentShare = new Intent(Intent.ACTION_SEND);
					// The content URI comes from the "com.cynero.provider" authority, and the read
					// flag lets the chosen app open it. getUriForFile throws if the file lies
					// outside the provider's configured paths, and that failure ends in the toast.
					intentShare.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ActivityTransferReport.this, "com.cynero.provider", file));
					intentShare.setType("application/pdf");
					intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(Intent.createChooser(intentShare, "Share with..."));
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure in writing or sharing shows the exception text in a long toast.
					Toast.makeText(ActivityTransferReport.this, "Something wrong: " + e, Toast.LENGTH_LONG).show();
				}
			}
		});
		((Button) dialog.findViewById(R.id.BTN_ChartCancel)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Shown last, once both buttons have their listeners.
		dialog.show();
	}
}
