package com.cynero;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The common part of ActivityMobiletoll and ActivityDthtoll: the operators' toll-free numbers from the
 * screen's URL, kept in the screen's AppUtils list (fetched when that list is empty).
 */
public abstract class TollFreeScreen extends Activity {

	private ListView listtollfree;
	private TollAdapter adapter;

	protected abstract String url();

	protected abstract List<ModelDTHToll> tolllist();

	protected abstract int title();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tollfree);

		ImageView linlay_back = (ImageView) findViewById(R.id.linlay_back);
		TextView txttitle = (TextView) findViewById(R.id.txttitle);
		listtollfree = (ListView) findViewById(R.id.listtollfree);
		txttitle.setText(getString(title()));

		adapter = new TollAdapter(this, tolllist());
		listtollfree.setAdapter(adapter);

		linlay_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		if (tolllist().size() > 0) {
			return;
		}
		try {
			if (!AppUtils.isOnline(this)) {
				return;
			}
		} catch (Exception e) {
		}
		getTollFree();
	}

	private void getTollFree() {
		try {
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
						if (msg.what == 2) {
							progressDialog.dismiss();
							try {
								JSONObject obj = new JSONObject(res);
								if (!obj.getString("status").equalsIgnoreCase("0")) {
									AppUtils.getInfoDialog1(TollFreeScreen.this, getString(R.string.err_msg_sorry), obj.getString("message"));
									return;
								}
								JSONArray jarray = obj.getJSONArray("data");
								tolllist().clear();
								for (int i = 0; i < jarray.length(); i++) {
									JSONObject jobj = jarray.getJSONObject(i);
									ModelDTHToll toll = new ModelDTHToll();
									toll.setId(jobj.getString("id"));
									toll.setOperator(jobj.getString("operator"));
									toll.setTollfree(jobj.getString("tollfree"));
									tolllist().add(toll);
								}
								adapter.notifyDataSetChanged();
							} catch (Exception e) {
								AppUtils.getInfoDialog1(TollFreeScreen.this, getString(R.string.err_msg_sorry), getString(R.string.something_try));
							}
						}
					}
				};

				public void run() {
					Message msg = Message.obtain();
					msg.what = 2;
					try {
						res = CustomHttpClient.executeHttpGet(url());
					} catch (Exception e) {
						res = "";
					}
					grpmessageHandler2.sendMessage(msg);
				}
			};
			t.start();
		} catch (Exception e) {
			AppUtils.getInfoDialog1(this, getString(R.string.err_msg_sorry), e.getMessage());
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		Intent i = new Intent(this, ActivityHome.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	}

	private class TollAdapter extends BaseAdapter {
		private Context context;
		private List<ModelDTHToll> data;

		TollAdapter(Context context, List<ModelDTHToll> data) {
			this.context = context;
			this.data = data;
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = LayoutInflater.from(context).inflate(R.layout.tollfree_row, parent, false);
			}
			ModelDTHToll toll = data.get(position);
			((TextView) v.findViewById(R.id.textoperator)).setText(toll.getOperator());
			((TextView) v.findViewById(R.id.texttollfree)).setText(toll.getTollfree());
			return v;
		}
	}
}
