/*
 * Lets the user pick a gas-cylinder operator from a list fetched from the server, with a search
 * box that narrows the list by company name. The list lives in the shared static
 * AppUtils.operatorlistgasbook. onCreate reuses it when it already has entries; otherwise
 * operatorLoad fetches JSON in the background, fills the list and builds the adapter. Tapping a
 * row stores its name, code and logo URL in default shared preferences and opens
 * ActivityGASBooking. Back navigation blanks those values and returns to ActivityHome.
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

public class ActivityGasbookOperator extends Activity {
	
	private ListView gridviewmobile;
	private ImageView linlay_backoperator;
	private TextView titleactivityoperator;
	/**
	 * Assigned only once the list is available, either straight from the cached list or in
	 * onPostExecute, so it stays null while the first load is running.
	 */
	private AdapterOperatorArray1 maarech;
	private Dialog progressDialog;
	private EditText input_search;
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_utilityoperator);
		
		linlay_backoperator=(ImageView)findViewById(R.id.linlay_backoperator);
		titleactivityoperator=(TextView)findViewById(R.id.titleactivityoperator);
		gridviewmobile = (ListView) findViewById(R.id.gridviewmobile);
		input_search=(EditText)findViewById(R.id.input_search);
		ImageView imgclearfilter=(ImageView)findViewById(R.id.imgclearfilter);
		
		titleactivityoperator.setText(""+getString(R.string.gascylinerbook));
		
		// A borderless, titleless dialog used as a loading indicator. Its window is moved down by
		// a quarter of the screen height through params.y. It cannot be cancelled, so it stays up
		// until onPostExecute dismisses it.
		progressDialog = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(this);
	    View dialogLayout = inflater.inflate(R.layout.remove_border_pdialog, null);
	    progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
	    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    progressDialog.setContentView(dialogLayout);
	    WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
	    params.y = getResources().getDisplayMetrics().heightPixels / 4;
	    progressDialog.getWindow().setAttributes(params);
	    progressDialog.setCancelable(false);
	    
	    // Operators are loaded from the server only once and then reused
	    if(AppUtils.operatorlistgasbook.size()>0){
	    	
		    maarech = new AdapterOperatorArray1(this,AppUtils.operatorlistgasbook);
			gridviewmobile.setAdapter(maarech);
			maarech.notifyDataSetChanged();
			
	    } else {
	    	
	    	try {
	    		operatorLoad operatorf=new operatorLoad();
		    	// From Honeycomb on, plain execute runs tasks one after another. The thread pool
		    	// executor is used there so this load does not wait behind other AsyncTasks; on
		    	// older versions execute already runs tasks in parallel.
		    	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
					operatorf.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new Void[0]);
				} else{
					operatorf.execute(new Void[0]);
				}
	    	} catch (Exception e) {
	    		e.printStackTrace();
			}
	    }
		
		// Clears any selection stored by an earlier visit: -1 for the position and empty strings
		// for name, code and logo.
		SharedPreferences.Editor editors1 = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editors1.putInt("operatorpospref", -1);
		editors1.putString("operatorprefname","");
		editors1.putString("operatorprefcode","");
		editors1.putString("operatorpreflogo","");
		editors1.commit();
		
		imgclearfilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				input_search.setText("");
			}
		});
		
		input_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s,int start,int arg2,int arg3)
			 {
				try {
					// Each keystroke reruns the filter with the whole current text. If typing
					// starts before the first load has finished, maarech is null and the exception
					// is ignored, so the keystroke has no effect.
					maarech.getFilter().filter(s);
				} catch (Exception e) {
				}
			 }
			@Override
			public void beforeTextChanged(CharSequence arg0,int arg1, int arg2,int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				 
			}
	    }
		);
		
		linlay_backoperator.setOnClickListener(new View.OnClickListener() {
 			@Override
			public void onClick(View v) {
 				SharedPreferences.Editor editors1 = PreferenceManager.getDefaultSharedPreferences(ActivityGasbookOperator.this).edit();
				editors1.putInt("operatorpospref", -1);
				editors1.putString("operatorprefname","");
				editors1.putString("operatorprefcode","");
				editors1.putString("operatorpreflogo","");
				editors1.commit();
				finish();				
				Intent home=new Intent(ActivityGasbookOperator.this,ActivityHome.class);
				startActivity(home);
				overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);
			}
		});
	}
	
	@Override
	public void onBackPressed() 
    {
    	SharedPreferences.Editor editors1 = PreferenceManager.getDefaultSharedPreferences(ActivityGasbookOperator.this).edit();
		editors1.putInt("operatorpospref", -1);
		editors1.putString("operatorprefname","");
		editors1.putString("operatorprefcode","");
		editors1.putString("operatorpreflogo","");
		editors1.commit();
		finish();				
		Intent home=new Intent(ActivityGasbookOperator.this,ActivityHome.class);
		startActivity(home);
		overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);
 	}
	
	/**
	 * Fetches the operator list. onPreExecute shows the progress dialog on the UI thread,
	 * doInBackground does the HTTP GET off it, and onPostExecute parses and shows the result back
	 * on the UI thread.
	 */
	private class operatorLoad extends AsyncTask<Void, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			String resp = "";
			String last10_url="";
			try {
				
				last10_url="https://api.example/appapi1/GetList_operators_cyl";
						
				System.out.println("last10_url : "+last10_url);
				resp = CustomHttpClient.executeHttpGet(last10_url);
				System.out.println("resp : "+resp);
				
			} catch (Exception e) {
				// Any network failure is reduced to an empty string, which onPostExecute treats
				// like an empty reply.
				resp = "";
			}
			return resp;
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			System.out.println("response : "+response);
			progressDialog.dismiss();
			// The shared list is emptied first, so a reload never appends to older entries.
			AppUtils.operatorlistgasbook.clear();
			if (response != null && !response.equals("")) {
				try {
					// The reply must be a JSON array of objects, each carrying company_name, mcode
					// and image_url. A missing key or malformed JSON throws, and the catch empties
					// the list again so no partial list is kept.
					JSONArray Jarray=new JSONArray(response);
					for (int i = 0; i < Jarray.length(); i++) {
						JSONObject Jasonobject = Jarray.getJSONObject(i);
						String company_name=Jasonobject.getString("company_name").trim();
						String mcode=Jasonobject.getString("mcode").trim();
						String oplogo=Jasonobject.getString("image_url").trim();
						ModelOperatorOnline ms = new ModelOperatorOnline();
						ms.setCompany_name(company_name);
						ms.setMcode(mcode);
						ms.setOplogo(oplogo);
						AppUtils.operatorlistgasbook.add(ms);
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppUtils.operatorlistgasbook.clear();
				}
			}
		    // The adapter is built even when the list is empty. A failed load therefore shows an
		    // empty list, and the fetch runs again only when the screen is next created.
		    maarech = new AdapterOperatorArray1(ActivityGasbookOperator.this,AppUtils.operatorlistgasbook);
			gridviewmobile.setAdapter(maarech);
			maarech.notifyDataSetChanged();
		}
    }
	
	/**
	 * Shows operator rows and filters them by name. values2 keeps the full list and values1 holds
	 * the rows on screen. Both start as the same list object, and the filter replaces only
	 * values1.
	 */
	public class AdapterOperatorArray1 extends BaseAdapter {
		
		private LayoutInflater inflater;
		private Filter fRecords;
		private List<ModelOperatorOnline> values1 = new ArrayList<ModelOperatorOnline>();
		private List<ModelOperatorOnline> values2 = new ArrayList<ModelOperatorOnline>();
		
		public AdapterOperatorArray1(Context context,List<ModelOperatorOnline> values1) {
			this.values1 = values1;
			this.values2 = values1;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public Filter getFilter() {
			if (fRecords == null){
				fRecords = new RecordFilter();
			}
			return fRecords;
		}
		
		@Override
		public int getCount() {
			return values1.size();
		}

		@Override
		public Object getItem(int pos) {
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		/**
		 * Row views are recycled through ViewHolder, so every field set here must be set on each
		 * call. This includes the click listener bound to this position's operator.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				view = inflater.inflate(R.layout.operatorlist_row, parent,false);
				holder = new ViewHolder();
				
				holder.linlaymain=(LinearLayout)view.findViewById(R.id.linlaymain);
				holder.imageview = (ImageView) view.findViewById(R.id.image_grid);
				holder.textViewgrid = (TextView) view.findViewById(R.id.textoptr);
				
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			final ModelOperatorOnline moe=values1.get(position);
			// Loads the logo URL through Picasso; if that call throws, the row falls back to the
			// noop drawable.
			try {
				     PicassoImageLoadingService img = new PicassoImageLoadingService(ActivityGasbookOperator.this);
                     img.loadImage(moe.getOplogo(),holder.imageview);
			} catch (Exception e) {
				e.printStackTrace();
				holder.imageview.setImageResource(R.drawable.noop);
			}
		
			holder.textViewgrid.setText(""+moe.getCompany_name());
			
			holder.linlaymain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				  {
					 try {
						 
						String company_name=moe.getCompany_name();
						String mcode=moe.getMcode();
						String oplogo=moe.getOplogo();
						
						// Unlike the fixed-list screen, the choice is stored as name, code and
						// logo, and operatorpospref stays -1. commit is synchronous, so the values
						// are saved before ActivityGASBooking starts.
						SharedPreferences.Editor editors1 = PreferenceManager.getDefaultSharedPreferences(ActivityGasbookOperator.this).edit();
						editors1.putInt("operatorpospref", -1);
						editors1.putString("operatorprefname",company_name);
						editors1.putString("operatorprefcode",mcode);
						editors1.putString("operatorpreflogo",oplogo);
						editors1.commit();
						
						finish();
						Intent intent= new Intent(ActivityGasbookOperator.this,ActivityGASBooking.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);
						
					} catch (Exception e) {
					    e.printStackTrace();
					}
				}
			});
			return view;
		}
		
		public class ViewHolder
		{
			public ImageView imageview;
 			public TextView textViewgrid;
 			public LinearLayout linlaymain;
 		}
		    
		private class RecordFilter extends Filter {
		
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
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
			
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence contraint,FilterResults results) {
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
	protected void onDestroy() {
		// A request still running when the screen closes must not leave its progress window behind.
		if (progressDialog != null) progressDialog.dismiss();
		super.onDestroy();
	}
}
