/*
 * Shows a searchable list of landline operators and records the one the user taps in default
 * shared preferences. On create, the list comes from the static AppUtils.operatorlistlandline if
 * it already holds entries; otherwise operatorLoad fetches a JSON array over HTTP in the
 * background, refills that shared list and attaches a fresh AdapterOperatorArray1. Text typed into
 * the search box goes to the adapter's filter, which narrows rows by company name. Each exit
 * writes the same four operator preference keys: back navigation blanks them and opens
 * ActivityHome, while tapping a row stores that operator's name, code and logo and opens
 * ActivityLandline.
 */
package com.cynero;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityLandlineOperator extends Activity {

	private ImageView linlay_backoperator;
	private TextView titleactivityoperator;
	private EditText input_search;

	// Progress Dialog Object
	private Dialog progressDialog;

	private ListView gridviewmobile;
	/**
	 * Stays null until a list is attached, either from the cached list in onCreate or in
	 * operatorLoad.onPostExecute; the search watcher's try/catch absorbs the exception if typing
	 * starts before that.
	 */
	private AdapterOperatorArray1 maarech;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_utilityoperator);

		linlay_backoperator = (ImageView) findViewById(R.id.linlay_backoperator);
		titleactivityoperator = (TextView) findViewById(R.id.titleactivityoperator);

		gridviewmobile = (ListView) findViewById(R.id.gridviewmobile);
		input_search = (EditText) findViewById(R.id.input_search);
		ImageView clear_txt_filter = (ImageView) findViewById(R.id.imgclearfilter);

		titleactivityoperator.setText("" + getString(R.string.landlinemenu));

		// Builds a borderless, untitled dialog from remove_border_pdialog over a transparent
		// window background, used as the loading indicator while the operator list is fetched.
		progressDialog = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(dialogView);
		WindowManager.LayoutParams params2 = progressDialog.getWindow().getAttributes();
		int height2 = getResources().getDisplayMetrics().heightPixels;

		// Shifts the dialog window by a quarter of the screen height; on a display 1920 pixels
		// tall, y becomes 480.
		params2.y = height2 / 4;
		progressDialog.getWindow().setAttributes(params2);
		// Not cancelable, so back presses cannot close it while the request runs; onPostExecute or
		// onDestroy dismisses it.
		progressDialog.setCancelable(false);

		// The operator list is static in AppUtils and outlives this screen, so a non-empty list is
		// reused and the network request runs only when it is empty.
		if (AppUtils.operatorlistlandline.size() > 0) {
			maarech = new AdapterOperatorArray1(ActivityLandlineOperator.this, AppUtils.operatorlistlandline);
			gridviewmobile.setAdapter(maarech);
			maarech.notifyDataSetChanged();
		} else {
			try {
				operatorLoad load = new operatorLoad();
				// From Honeycomb on, plain execute() runs AsyncTasks one at a time on a shared
				// serial executor, so the thread pool is requested to avoid waiting behind other
				// tasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					load.execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Clears any earlier choice on entry, so only a selection made on this screen counts; -1
		// and empty strings are the same "nothing chosen" values the back paths write.
		SharedPreferences settings_save = PreferenceManager.getDefaultSharedPreferences(ActivityLandlineOperator.this);
		SharedPreferences.Editor prefEditor_home = settings_save.edit();
		prefEditor_home.putInt("operatorpospref", -1);
		prefEditor_home.putString("operatorprefname", "");
		prefEditor_home.putString("operatorprefcode", "");
		prefEditor_home.putString("operatorpreflogo", "");
		prefEditor_home.commit();

		clear_txt_filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				input_search.setText("");
			}
		});
		// Each keystroke re-filters against the full list; Filter does the matching on a worker
		// thread and publishes on the UI thread.
		input_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				try {
					maarech.getFilter().filter(arg0);
				} catch (Exception e) {

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// The back arrow does what onBackPressed does: reset the selection, close this screen and
		// open ActivityHome with the slide animation.
		linlay_backoperator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedPreferences settings_save = PreferenceManager.getDefaultSharedPreferences(ActivityLandlineOperator.this);
				SharedPreferences.Editor prefEditor_home = settings_save.edit();
				prefEditor_home.putInt("operatorpospref", -1);
				prefEditor_home.putString("operatorprefname", "");
				prefEditor_home.putString("operatorprefcode", "");
				prefEditor_home.putString("operatorpreflogo", "");
				prefEditor_home.commit();

				finish();
				Intent intent = new Intent(ActivityLandlineOperator.this, ActivityHome.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
			}
		});
	}

	/**
	 * Fetches the operator list off the main thread; onPreExecute and onPostExecute run on the UI
	 * thread, so only they touch the dialog, the shared list and the ListView.
	 */
	private class operatorLoad extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected String doInBackground(Void... value) {
			// Any exception yields an empty string, which onPostExecute treats as no data and so
			// shows an empty list.
			String resp = "";
			try {

				String last10_url = "https://api.example/appapi1/GetList_operators_landline";
				System.out.println("last10_url : " + last10_url);
				resp = CustomHttpClient.executeHttpGet(last10_url);
				System.out.println("resp : " + resp);

				return resp;

			} catch (Exception e) {
				return "";
			}
		}

		@Override
		protected void onPostExecute(String res) {
			super.onPostExecute(res);
			System.out.println("response : " + res);

			progressDialog.dismiss();
			// The shared list is emptied before parsing so a reload never appends to earlier
			// entries.
			AppUtils.operatorlistlandline.clear();

			if (res != null && !res.equals("")) {
				try {
					String company_name = "", mcode = "", oplogo = "";
					// Expects a top-level JSON array whose objects each carry company_name, mcode
					// and image_url as strings; each value is trimmed before it is stored.
					JSONArray jsonarray = new JSONArray(res);
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject jsonobject = jsonarray.getJSONObject(i);

						company_name = jsonobject.getString("company_name").trim();
						mcode = jsonobject.getString("mcode").trim();
						oplogo = jsonobject.getString("image_url").trim();

						ModelOperatorOnline modelprepaid = new ModelOperatorOnline();

						modelprepaid.setCompany_name(company_name);
						modelprepaid.setMcode(mcode);
						modelprepaid.setOplogo(oplogo);

						AppUtils.operatorlistlandline.add(modelprepaid);
					}

				} catch (Exception e) {
					e.printStackTrace();
					// A missing key or malformed entry throws, and the list is cleared again so a
					// partial result is not shown; if the third object lacks mcode, the two
					// already added are dropped too.
					AppUtils.operatorlistlandline.clear();
				}
			}

			// The adapter is rebuilt even when the list is empty, so after a load the view always
			// shows the current shared list.
			maarech = new AdapterOperatorArray1(ActivityLandlineOperator.this, AppUtils.operatorlistlandline);
			gridviewmobile.setAdapter(maarech);
			maarech.notifyDataSetChanged();
		}
	}

	/**
	 * values2 holds the list the adapter was built with and is what every search scans; values1 is
	 * what the rows show and is replaced by the filter. Both start as the list passed in.
	 */
	public class AdapterOperatorArray1 extends BaseAdapter {
		private List<ModelOperatorOnline> values1 = new ArrayList<ModelOperatorOnline>();
		private List<ModelOperatorOnline> values2 = new ArrayList<ModelOperatorOnline>();
		private LayoutInflater inflater;

		public AdapterOperatorArray1(Context ctx, List<ModelOperatorOnline> list) {
			this.values1 = list;
			this.values2 = list;

			inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		private Filter fRecords;

		/**
		 * Created lazily on first use and reused for every later keystroke.
		 */
		public Filter getFilter() {
			if (fRecords == null) {
				fRecords = new RecordFilter();
			}
			return fRecords;
		}

		/**
		 * Caches a row's child views in its tag so recycled rows skip findViewById.
		 */
		public class ViewHolder {
			public LinearLayout linlaymain;
			public TextView textViewgrid;
			public ImageView imageview;
		}

		@Override
		public int getCount() {
			// Counts the shown, possibly filtered list rather than the full one.
			return values1.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// Inflates only when the ListView has no recycled row to offer; otherwise the holder
			// stored in the row's tag is reused.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.operatorlist_row, parent, false);
				holder = new ViewHolder();
				holder.linlaymain = (LinearLayout) convertView.findViewById(R.id.linlaymain);
				holder.imageview = (ImageView) convertView.findViewById(R.id.image_grid);
				holder.textViewgrid = (TextView) convertView.findViewById(R.id.textoptr);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Indexes values1, so after filtering the position refers to the filtered list: the
			// first matching operator is position 0.
			final ModelOperatorOnline model = values1.get(position);

			// If creating the loader or starting the load throws, the row shows the noop drawable
			// instead of a logo.
			try {
				PicassoImageLoadingService imgLoader = new PicassoImageLoadingService(ActivityLandlineOperator.this);
				imgLoader.loadImage(model.getOplogo(), holder.imageview);
			} catch (Exception e) {
				e.printStackTrace();
				holder.imageview.setImageResource(R.drawable.noop);
			}

			holder.textViewgrid.setText("" + model.getCompany_name());

			// The listener captures this row's model, so a tap reports the operator on screen even
			// after filtering changed positions.
			holder.linlaymain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						final String company_name = model.getCompany_name();
						final String mcode = model.getMcode();
						final String oplogo = model.getOplogo();

						SharedPreferences settings_save = PreferenceManager.getDefaultSharedPreferences(ActivityLandlineOperator.this);
						SharedPreferences.Editor prefEditor_home = settings_save.edit();
						// Position stays -1 here too; the chosen operator is passed on only
						// through its name, code and logo.
						prefEditor_home.putInt("operatorpospref", -1);
						prefEditor_home.putString("operatorprefname", company_name);
						prefEditor_home.putString("operatorprefcode", mcode);
						prefEditor_home.putString("operatorpreflogo", oplogo);
						// commit() writes synchronously, so the values are stored before
						// ActivityLandline starts.
						prefEditor_home.commit();

						finish();
						Intent intent = new Intent(ActivityLandlineOperator.this, ActivityLandline.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return convertView;
		}

		private class RecordFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// A null or empty query returns the full list; otherwise a name matches when it
				// contains the query ignoring case, e.g. "net" keeps "Alpha Net" and "NETLINK" but
				// drops "Beta Tel".
				if (constraint != null && !constraint.equals("")) {

					List<ModelOperatorOnline> filterList = new ArrayList<ModelOperatorOnline>();
					for (ModelOperatorOnline s : values2) {
						if (s.getCompany_name().toUpperCase().contains(constraint.toString().toUpperCase())) {
							filterList.add(s);
						}
					}
					results.values = filterList;
					results.count = filterList.size();
				} else {
					results.values = values2;
					results.count = values2.size();
				}

				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				if (results.count == 0) {
					values1 = (List<ModelOperatorOnline>) results.values;
					notifyDataSetChanged();
				} else {
					values1 = (List<ModelOperatorOnline>) results.values;
					notifyDataSetChanged();
				}
			}

		}
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour: clears the stored operator, closes this screen and
		// opens ActivityHome, the same as the back arrow.
		SharedPreferences settings_save = PreferenceManager.getDefaultSharedPreferences(ActivityLandlineOperator.this);
		SharedPreferences.Editor prefEditor_home = settings_save.edit();
		prefEditor_home.putInt("operatorpospref", -1);
		prefEditor_home.putString("operatorprefname", "");
		prefEditor_home.putString("operatorprefcode", "");
		prefEditor_home.putString("operatorpreflogo", "");
		prefEditor_home.commit();

		finish();
		Intent intent = new Intent(ActivityLandlineOperator.this, ActivityHome.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	}

	@Override
	protected void onDestroy() {
		// A request still running when the screen closes must not leave its progress window behind.
		if (progressDialog != null) progressDialog.dismiss();
		super.onDestroy();
	}
}
