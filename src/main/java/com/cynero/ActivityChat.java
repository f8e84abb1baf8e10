/*
 * Support chat screen. onCreate loads the conversation with request code 2. The send button
 * requests the same URL with the URL-encoded message appended, using code SENT. Both replies go
 * through onAnswer, which rebuilds chatlist from the reply's data array and notifies ChatAdapter,
 * whose rows read that same list.
 */
package com.cynero;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
public class ActivityChat extends RequestScreen {

	/**
	 * Distinct from 2, the code of the initial load.
	 */
	private static final int SENT = 3;

	private EditText input_message;
	private ChatAdapter adapter;
	/**
	 * Each entry is {sender, message, datetime}, the order getView reads by index 0, 1 and 2.
	 */
	private List<String[]> chatlist = new ArrayList<String[]>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		init();
		input_message = (EditText) findViewById(R.id.input_message);
		adapter = new ChatAdapter(ActivityChat.this);
		((ListView) findViewById(R.id.listchat)).setAdapter(adapter);

		((Button) findViewById(R.id.btnsend)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = input_message.getText().toString().trim();
				// The text is trimmed first, so a message of only spaces is rejected as empty.
				if (message.length() == 0) {
					AppUtils.showToastBlue(ActivityChat.this, getString(R.string.err_msg_chat));
					return;
				}
				// Encoding stops spaces, & and = in the message from breaking the query string.
				request(fill(AppUtils.CHAT_URL) + "&message=" + URLEncoder.encode(message), SENT);
			}
		});
		request(fill(AppUtils.CHAT_URL), 2);
	}

	/** The conversation (what 2), or it with the message just sent (SENT), which then clears the input. */
	@Override
	protected void onAnswer(int what, String res) {
		try {
			JSONObject obj = new JSONObject(res);
			if (!obj.getString("status").equalsIgnoreCase("0")) {
				AppUtils.getInfoDialog1(ActivityChat.this, getString(R.string.err_msg_sorry), obj.getString("message"));
				return;
			}
			JSONArray jarray = obj.getJSONArray("data");
			// Cleared before refilling because each reply carries the whole conversation, so
			// appending would duplicate rows.
			chatlist.clear();
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jobj = jarray.getJSONObject(i);
				chatlist.add(new String[] {jobj.getString("sender"), jobj.getString("message"), jobj.getString("datetime")});
			}
			adapter.notifyDataSetChanged();
			// The input is cleared only after a successful reply, so a failed send keeps the typed
			// text.
			if (what == SENT) {
				input_message.setText("");
			}
		} catch (Exception e) {
			AppUtils.getInfoDialog1(ActivityChat.this, getString(R.string.err_msg_sorry), getString(R.string.something_try));
		}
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

		/**
		 * Reuses convertView when the list supplies one and inflates chat_row only otherwise.
		 * Every field is set again for the position, so no stale text survives reuse.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = LayoutInflater.from(context).inflate(R.layout.chat_row, parent, false);
			}
			// A sender equal to "user", ignoring case, is labelled as the user. Any other sender
			// is labelled as support.
			String[] row = chatlist.get(position);
			((TextView) v.findViewById(R.id.textsender)).setText(row[0].equalsIgnoreCase("user") ? getString(R.string.chat_you) : getString(R.string.chat_support));
			((TextView) v.findViewById(R.id.textmessage)).setText(row[1]);
			((TextView) v.findViewById(R.id.textdatetime)).setText(row[2]);
			return v;
		}
	}
}
