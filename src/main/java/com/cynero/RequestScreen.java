package com.cynero;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The common part of the screens that GET from the backend (money transfer, users, fund requests, complaints, reports,
 * recharge and bill forms, chat, contact, toll-free, password): the logged-in user, the back arrow and Back to Home,
 * one GET at a time behind the progress dialog, and the action and list answers.
 */
public abstract class RequestScreen extends Activity {

	/** Called on the UI thread with the body of the request started by request or send(url, what); "" when it failed. */
	protected abstract void onAnswer(int what, String res);

	/** Reads the logged-in user and wires the back arrow (linlay_back or linlay_backoperator); call after setContentView. */
	protected void init() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
		View back = findViewById(R.id.linlay_back);
		(back != null ? back : findViewById(R.id.linlay_backoperator)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/** The URL with the user filled in and each <key> of the pairs replaced by its encoded value. */
	protected static String fill(String url, String... pairs) {
		url = url.replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
		url = url.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
		for (int i = 0; i < pairs.length; i += 2) {
			url = url.replaceAll(pairs[i], URLEncoder.encode(pairs[i + 1]));
		}
		return url;
	}

	/** Sends the request when the device is online (else AppUtils.isOnline shows its dialog). */
	protected void request(String fnlurl, int what) {
		try {
			if (!AppUtils.isOnline(this)) {
				return;
			}
		} catch (Exception e) {
		}
		send(fnlurl, what);
	}

	/** GETs the URL on a Thread behind the progress dialog, then calls onAnswer(what, body) on the UI thread. */
	protected void send(final String fnlurl, final int what) {
		final Dialog progressDialog = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
		View v = LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(v);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();

		Thread t = new Thread() {
			String res = "";
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					progressDialog.dismiss();
					onAnswer(msg.what, res);
				}
			};

			public void run() {
				Message msg = Message.obtain();
				msg.what = what;
				try {
					res = CustomHttpClient.executeHttpGet(fnlurl);
					System.out.println("Response----" + res);
				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}
				grpmessageHandler2.sendMessage(msg);
			}
		};
		t.start();
	}

	/** Shows an action answer ({"status","message"}); true when it succeeded (status "0"). */
	protected boolean showAction(String res) {
		try {
			JSONObject obj = new JSONObject(res);
			if (obj.getString("status").equals("0")) {
				AppUtils.getInfoDialog1(this, getString(R.string.total_success_rs), obj.getString("message"));
				return true;
			}
			AppUtils.getInfoDialog1(this, getString(R.string.total_failed_rs), obj.getString("message"));
		} catch (Exception e) {
			AppUtils.getInfoDialog1(this, getString(R.string.err_msg_sorry), getString(R.string.something_try));
		}
		return false;
	}

	/** Shows a list answer ({"status","message","data":[...]}) in the listview, one row per item, keys into the row's views. */
	protected void showList(String res, int row, String[] keys, int[] ids) {
		List<Map<String, String>> items = new ArrayList<>();
		try {
			JSONObject obj = new JSONObject(res);
			JSONArray data = obj.optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				Map<String, String> m = new HashMap<>();
				for (String k : keys) {
					m.put(k, item.optString(k));
				}
				items.add(m);
			}
			if (items.isEmpty()) {
				AppUtils.getInfoDialog1(this, getString(R.string.info), obj.getString("message"));
			}
		} catch (Exception e) {
			AppUtils.getInfoDialog1(this, getString(R.string.err_msg_sorry), getString(R.string.something_try));
		}
		((ListView) findViewById(R.id.listview)).setAdapter(new SimpleAdapter(this, items, row, keys, ids));
	}

	@Override
	public void onBackPressed() {
		finish();
		startActivity(new Intent(this, ActivityHome.class));
		overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	}
}
