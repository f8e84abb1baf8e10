/*
 * Shows the operators' toll-free numbers in a list backed by the List that tolllist returns. The
 * network is used only when that list is empty. The answer's data array replaces the list's
 * contents in place, and the adapter, which wraps the same list, is then told to redraw.
 */
package com.cynero;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The common part of ActivityMobiletoll and ActivityDthtoll: the operators' toll-free numbers from the
 * screen's URL, kept in the screen's AppUtils list (fetched when that list is empty).
 */
public abstract class TollFreeScreen extends RequestScreen {

	/**
	 * Created in onCreate before any answer can arrive, so onAnswer can notify it.
	 */
	private TollAdapter adapter;

	protected abstract String url();

	protected abstract List<ModelDTHToll> tolllist();

	protected abstract int title();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tollfree);
		init();
		((TextView) findViewById(R.id.txttitle)).setText(getString(title()));
		// The adapter keeps the List from tolllist itself, so refilling that list in onAnswer
		// changes what the adapter shows.
		adapter = new TollAdapter(this, tolllist());
		((ListView) findViewById(R.id.listtollfree)).setAdapter(adapter);
		// Numbers already loaded into the list are reused on later visits without a request.
		if (tolllist().size() == 0) {
			request(url(), 2);
		}
	}

	@Override
	protected void onAnswer(int what, String res) {
		try {
			JSONObject obj = new JSONObject(res);
			// On a non-"0" status, the server's message is shown and the list is left as it was.
			if (!obj.getString("status").equalsIgnoreCase("0")) {
				AppUtils.getInfoDialog1(this, getString(R.string.err_msg_sorry), obj.getString("message"));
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
			// This also handles "" from a failed request and any item missing id, operator or
			// tollfree.
			AppUtils.getInfoDialog1(this, getString(R.string.err_msg_sorry), getString(R.string.something_try));
		}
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
			// A row view being recycled is reused; only its two texts are set again.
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
