/*
 * Shows stored push messages as a newest-first list where a row's delete icon removes one message
 * and a top icon clears them all after a confirmation. onCreate opens the static data source,
 * loads up to 1000 rows into the static notificationListmsg, and binds a LazyAdapter that holds
 * that same list object. addNotification can therefore prepend a message and refresh the live
 * screen from outside. onCreate also requests the Firebase instance token, which arrives
 * asynchronously into regId. The back icon and the back key both finish and start ActivityHome.
 */
package com.cynero;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class FCMmessageActivity extends Activity {

	/**
	 * Static, so it is shared by every instance and by addNotification; onCreate empties and
	 * refills it, so it holds the database rows read then plus any later prepends.
	 */
	static LinkedList<FcmMessage> notificationListmsg = new LinkedList<FcmMessage>();
	/**
	 * Null until the first onCreate runs; addNotification checks for that before refreshing.
	 */
	public static LazyAdapter adaptermsg;
	String TAG = "FCMmessageActivity";
	private String regId = "";
	static ListView listmsg;
	public static FcmMessageDataSource gcmMessageDataSource;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_fcmlist);

		ImageView linlay_back = (ImageView) findViewById(R.id.linlay_back);
		listmsg = (ListView) findViewById(R.id.listmsg);
		ImageView imagedelete = (ImageView) findViewById(R.id.imagedeletemsg);

		try {
			// The token arrives in the listener after onCreate returns, so regId stays empty until
			// then; passing the activity scopes the listener to this activity's lifecycle.
			FirebaseInstanceId.getInstance().getInstanceId()
					.addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
						@Override
						public void onSuccess(InstanceIdResult instanceIdResult) {
							String newToken = instanceIdResult.getToken();
							Log.e("newToken", newToken);
							regId = newToken;
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Reassigned on every onCreate. The source of the visit before is closed first, and the
			// static field keeps the one opened last.
			if (gcmMessageDataSource != null) gcmMessageDataSource.close();
			gcmMessageDataSource = new FcmMessageDataSource(FCMmessageActivity.this);
			gcmMessageDataSource.open();
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<FcmMessage> notifications = null;
		// "1000" becomes the SQL LIMIT, so at most the 1000 rows with the highest id are shown,
		// highest first.
		notifications = gcmMessageDataSource.get("1000");
		// Clearing before addAll keeps a second onCreate from doubling the rows already in the
		// static list.
		notificationListmsg.clear();
		notificationListmsg.addAll(notifications);

		// The adapter stores this exact list, so later changes to notificationListmsg appear after
		// notifyDataSetChanged.
		adaptermsg = new LazyAdapter(FCMmessageActivity.this, notificationListmsg, "M");
		listmsg.setAdapter(adaptermsg);
		adaptermsg.notifyDataSetChanged();

		imagedelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clearInbox();
			}
		});

		linlay_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
				Intent intent = new Intent(FCMmessageActivity.this, ActivityHome.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
			}
		});

		try {
			// Reuses onNewIntent, which here only refreshes the adapter.
			onNewIntent(getIntent());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Nothing is deleted until Yes is pressed; then the table and the in-memory list are both
	 * emptied, so they agree. Cancel leaves both as they were.
	 */
	private void clearInbox() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Clear Message!!!");
		builder.setMessage("Are you sure want to clear all Messages?.");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The table is emptied first; if deleteall throws, the list is never cleared.
				gcmMessageDataSource.deleteall();
				notificationListmsg.clear();
				adaptermsg.notifyDataSetChanged();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			adaptermsg.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only prepends to the in-memory list and never writes to the database; the messaging service
	 * stores the message before it calls this.
	 */
	public static void addNotification(String title, String message) {

		try {
			System.out.println("add notification method enter");
			// A null title is replaced with an empty string; message is passed through unchecked.
			if (null == title) {
				title = "";
			}
			// Locale.US keeps the month abbreviation in English whatever the device language is.
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.US);
			String formattedDate = sdf.format(new Date());

			FcmMessage gcm = new FcmMessage();
			gcm.setMessage(message);
			gcm.setTitle(title);
			gcm.setDateTime(formattedDate);

			// Inserting at index 0 matches the id DESC order used when the list is loaded from the
			// database.
			notificationListmsg.addFirst(gcm);
			// This static method can run when no screen has created the adapter yet.
			if (adaptermsg != null) {
				adaptermsg.notifyDataSetChanged();
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		finish();
		Intent intent = new Intent(FCMmessageActivity.this, ActivityHome.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

	}

	/**
	 * Binds each FcmMessage in data to a list_row view and wires that row's delete icon.
	 */
	public class LazyAdapter extends BaseAdapter {

		private Context activity;
		/**
		 * The list object handed in, not a copy, so removals here also shrink the activity's
		 * static list.
		 */
		private List<FcmMessage> data;
		private LayoutInflater inflater = null;
		String TAG = "LazyAdapter";
		/**
		 * Separate from the activity's static source. It is opened on a row delete and closed after it.
		 */
		private FcmMessageDataSource gcmMessageDataSource;

		public LazyAdapter(Context a, LinkedList<FcmMessage> d, String CODE) {
			activity = a;
			data = d;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return data.size();
		}

		/**
		 * Returns the position index, not the FcmMessage; code that needs the message reads data
		 * directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			public TextView titleTV;
			public ImageView imgdelete;
			public TextView messageTV;
			public TextView dateTimeTV;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			ViewHolder holder;

			// A new row is inflated only when there is no recycled view; otherwise the holder
			// saved with setTag is reused and the findViewById lookups are skipped.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.list_row, parent, false);
				holder = new ViewHolder();
				holder.titleTV = (TextView) vi.findViewById(R.id.titleTxt);
				holder.messageTV = (TextView) vi.findViewById(R.id.messageTxt);
				holder.dateTimeTV = (TextView) vi.findViewById(R.id.arrivedTime);
				holder.imgdelete = (ImageView) vi.findViewById(R.id.imgdelete);

				vi.setTag(holder);

			} else
				holder = (ViewHolder) vi.getTag();

			final FcmMessage gcmMessage = data.get(position);
			String msg = gcmMessage.getMessage();
			Log.e(TAG, "msg : " + msg);

			holder.titleTV.setText(gcmMessage.getTitle());

			// The listener is set again on every bind, so a recycled row acts on the message it
			// now shows.
			holder.imgdelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						int i = gcmMessage.getId();
						// Opens its own source for this click and closes it afterwards, then nulls
						// the field so the next click opens a fresh one.
						if (null == gcmMessageDataSource) {
							gcmMessageDataSource = new FcmMessageDataSource(activity);
							gcmMessageDataSource.open();
						}
						gcmMessageDataSource.deletemsg(i);
						gcmMessageDataSource.close();
						gcmMessageDataSource = null;
						data.remove(position);
						notifyDataSetChanged();
					} catch (Exception e) {
					}
				}
			});

			holder.messageTV.setText(gcmMessage.getMessage());
			// trim strips surrounding whitespace; the stored dateTime must be non-null here.
			holder.dateTimeTV.setText(gcmMessage.getDateTime().trim());
			return vi;
		}
	}
}
