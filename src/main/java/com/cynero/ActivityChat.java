package com.cynero;

import android.app.Activity;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's conversation with support (CHAT_URL); a typed message is sent with it and the
 * conversation comes back with the message in it.
 */
public class ActivityChat extends Activity {

	private EditText input_message;
	private ChatAdapter adapter;
	private List<String[]> chatlist = new ArrayList<String[]>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);

		ImageView linlay_back = (ImageView) findViewById(R.id.linlay_back);
		ListView listchat = (ListView) findViewById(R.id.listchat);
		input_message = (EditText) findViewById(R.id.input_message);
		Button btnsend = (Button) findViewById(R.id.btnsend);

		adapter = new ChatAdapter(ActivityChat.this);
		listchat.setAdapter(adapter);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityChat.this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");

		linlay_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btnsend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = input_message.getText().toString().trim();
				if (message.length() == 0) {
					AppUtils.showToastBlue(ActivityChat.this, getString(R.string.err_msg_chat));
					return;
				}
				try {
					if (!AppUtils.isOnline(ActivityChat.this)) {
						return;
					}
				} catch (Exception e) {
				}
				getChat("&message=" + URLEncoder.encode(message));
			}
		});

		try {
			if (!AppUtils.isOnline(ActivityChat.this)) {
				return;
			}
		} catch (Exception e) {
		}
		getChat("");
	}

	private void getChat(final String send) {
		try {
			final Dialog progressDialog = new Dialog(ActivityChat.this, R.style.TransparentProgressDialogWithPngImage);
			View v = LayoutInflater.from(ActivityChat.this).inflate(R.layout.remove_border_pdialog, null);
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
						if (msg.what == 2) {
							progressDialog.dismiss();
							try {
								JSONObject obj = new JSONObject(res);
								if (!obj.getString("status").equalsIgnoreCase("0")) {
									AppUtils.getInfoDialog1(ActivityChat.this, getString(R.string.err_msg_sorry), obj.getString("message"));
									return;
								}
								JSONArray jarray = obj.getJSONArray("data");
								chatlist.clear();
								for (int i = 0; i < jarray.length(); i++) {
									JSONObject jobj = jarray.getJSONObject(i);
									chatlist.add(new String[] {jobj.getString("sender"), jobj.getString("message"), jobj.getString("datetime")});
								}
								adapter.notifyDataSetChanged();
								if (send.length() > 0) {
									input_message.setText("");
								}
							} catch (Exception e) {
								AppUtils.getInfoDialog1(ActivityChat.this, getString(R.string.err_msg_sorry), getString(R.string.something_try));
							}
						}
					}
				};

				public void run() {
					Message msg = Message.obtain();
					msg.what = 2;
					try {
						String url_final = AppUtils.CHAT_URL
								.replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
								.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN)) + send;
						res = CustomHttpClient.executeHttpGet(url_final);
					} catch (Exception e) {
						res = "";
					}
					grpmessageHandler2.sendMessage(msg);
				}
			};
			t.start();
		} catch (Exception e) {
			AppUtils.getInfoDialog1(ActivityChat.this, getString(R.string.err_msg_sorry), e.getMessage());
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		Intent i = new Intent(ActivityChat.this, ActivityHome.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	}

	private class ChatAdapter extends BaseAdapter {
		private Context context;

		ChatAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			return chatlist.size();
		}

		public Object getItem(int position) {
			return chatlist.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = LayoutInflater.from(context).inflate(R.layout.chat_row, parent, false);
			}
			String[] row = chatlist.get(position);
			((TextView) v.findViewById(R.id.textsender)).setText(row[0].equalsIgnoreCase("user") ? getString(R.string.chat_you) : getString(R.string.chat_support));
			((TextView) v.findViewById(R.id.textmessage)).setText(row[1]);
			((TextView) v.findViewById(R.id.textdatetime)).setText(row[2]);
			return v;
		}
	}
}
