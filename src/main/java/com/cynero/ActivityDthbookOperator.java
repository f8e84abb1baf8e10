/*
 * Lets the user pick an operator for a DTH connection booking from a searchable list. The list is
 * fetched from the server once into the shared static AppUtils.operatorlistdthbook and reused on
 * later visits while it is non-empty. Typing in the search box filters the adapter by a
 * case-insensitive substring of the company name. Opening the screen, the back arrow and the back
 * key all reset the saved-operator preference keys. Tapping a row instead writes that operator
 * into those keys and opens ActivityDthbooking, which can then read the choice.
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

public class ActivityDthbookOperator extends Activity  
{	
	private ImageView linlay_backoperator;
	private ListView gridviewmobile;
	private TextView titleactivityoperator;
	private EditText input_search;
	/**
	 * Stays null until the list is loaded, and text typed before that makes the filter call throw;
	 * the exception is swallowed.
	 */
	private AdapterOperatorArray1 maarech;
	
	/**
	 * Built once in onCreate, shown by operatorLoad before the fetch, and dismissed after it or in
	 * onDestroy.
	 */
	private Dialog progressDialog;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_utilityoperator);	
						
		linlay_backoperator = (ImageView) findViewById(R.id.linlay_backoperator);
		
		titleactivityoperator = (TextView) findViewById(R.id.titleactivityoperator);
		    	    
		gridviewmobile = (ListView) findViewById(R.id.gridviewmobile);
		
		input_search = (EditText) findViewById(R.id.input_search);
		
		ImageView imgclearfilter = (ImageView) findViewById(R.id.imgclearfilter);
		
		titleactivityoperator.setText(""+this.getString(R.string.DTH_CONN_HOME));
		
		progressDialog = new Dialog(ActivityDthbookOperator.this,R.style.TransparentProgressDialogWithPngImage);
	    LayoutInflater inflater = LayoutInflater.from(ActivityDthbookOperator.this);
	    View v = inflater.inflate(R.layout.remove_border_pdialog, null);
	    progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
	    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    progressDialog.setContentView(v);
	    
	    WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();			
		int screenHeight = ActivityDthbookOperator.this.getResources().getDisplayMetrics().heightPixels;			
		wmlp.y = screenHeight / 4;  //y position 
		progressDialog.getWindow().setAttributes(wmlp);
	    progressDialog.setCancelable(false);
	    
	    // An empty cache triggers a fetch, and if the fetch yields nothing, the next visit fetches
	    // again.
	    if(AppUtils.operatorlistdthbook.size()<=0)
	    {
			try{
			   operatorLoad op2 = new operatorLoad();
			   // From Honeycomb on, execute() runs tasks one at a time, so the thread pool is
			   // asked for explicitly.
			   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			        op2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			   else
				    op2.execute();
			   
			}catch (Exception e) {
			   e.printStackTrace();
			}
		}
		else
		{
			maarech = new AdapterOperatorArray1(ActivityDthbookOperator.this, AppUtils.operatorlistdthbook);
    		gridviewmobile.setAdapter(maarech);
    		maarech.notifyDataSetChanged();
		}
		
		//CLEAR SAVED OPERATOR
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityDthbookOperator.this);
	    // Resets the selection: position -1 and empty strings. commit writes synchronously before
	    // the screen continues.
	    SharedPreferences.Editor edr = prefs.edit();
	    edr.putInt("operatorpospref", -1);
	    edr.putString("operatorprefname", "");
	    edr.putString("operatorprefid", "");
	    edr.putString("operatorprefcode", "");
	    edr.putString("operatorpreflogo", "");
	    edr.commit();
	    
	    imgclearfilter.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				input_search.setText("");
			}
		});
	
	    
	    input_search.addTextChangedListener(new TextWatcher() {
	    
	    	@Override
	    	public void onTextChanged(CharSequence s, int start, int before, int count) {
	    
	    		try{
					maarech.getFilter().filter(s);
				}catch (Exception e) {
					//do nothing
				}
	    	}
	    
	    	@Override
	    	public void afterTextChanged(Editable s) {
	    	}
	    
	    	@Override
	    	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    	}
	    });
	    
	        
		
		linlay_backoperator.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) 
			{	
				//CLEAR SAVED OPERATOR
			    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityDthbookOperator.this);
			    SharedPreferences.Editor edr = prefs.edit();
			    edr.putInt("operatorpospref", -1);
			    edr.putString("operatorprefname", "");
			    edr.putString("operatorprefid", "");
			    edr.putString("operatorprefcode", "");
			    edr.putString("operatorpreflogo", "");
			    edr.commit();
				
				ActivityDthbookOperator.this.finish();			
				Intent i = new Intent(ActivityDthbookOperator.this, ActivityHome.class);
		    	startActivity(i);
		    	ActivityDthbookOperator.this.overridePendingTransition( R.anim.slide_right, R.anim.abc_anim );				
			}
		});			    
		    
	}
	
	@Override
	public void onBackPressed() 
	{	

		//CLEAR SAVED OPERATOR
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityDthbookOperator.this);
	    SharedPreferences.Editor edr = prefs.edit();
	    edr.putInt("operatorpospref", -1);
	    edr.putString("operatorprefname", "");
	    edr.putString("operatorprefid", "");
	    edr.putString("operatorprefcode", "");
	    edr.putString("operatorpreflogo", "");
	    edr.commit();
		
		ActivityDthbookOperator.this.finish();					
		Intent i = new Intent(ActivityDthbookOperator.this, ActivityHome.class);
		startActivity(i);
		ActivityDthbookOperator.this.overridePendingTransition( R.anim.slide_right, R.anim.abc_anim );					
		
	}
	
	private class operatorLoad extends AsyncTask<Void, Void, String>
	{
		
		@Override
	    protected void onPreExecute() 
		{
			super.onPreExecute();
						
			progressDialog.show();
	    }
		
		@Override
		protected String doInBackground(Void... params) 
		{			
			String resp = "";
			try{
								
			    String last10_url = "https://recharge-api.example/appapi1/GetList_operators_dthcon";				    
			    System.out.println("last10_url : "+last10_url);
			    resp= CustomHttpClient.executeHttpGet(last10_url);
		        System.out.println("resp : "+resp);
		        				    
				return resp;
			}catch (Exception e) {
				// Any failure becomes an empty string, which onPostExecute treats the same as an
				// empty reply.
				return "";
			}
		}
	 
		   @Override
		   protected void onPostExecute(String result) 
		   {
			   super.onPostExecute(result);
				
				System.out.println("response : "+result);									
				
				progressDialog.dismiss();
				
				// The shared cache is cleared before parsing, so a failed or empty reply leaves an
				// empty list rather than stale entries.
				AppUtils.operatorlistdthbook.clear();			
			    
				if((result!=null)&&(!result.equals("")))  
				{
			    	try{			    		
			    		JSONArray obj = new JSONArray(result);			    		
			    		
			    		for(int i=0; i<obj.length();i++)
						{							
							JSONObject c = obj.getJSONObject(i);
							
							// All four keys are required; getString throws on a missing one, and
							// the catch below then empties the whole list, not just that entry.
							String company_name = c.getString("company_name").trim();					
							String mcode = c.getString("mcode").trim();
							String image_url = c.getString("image_url").trim();
							String company_id = c.getString("company_id").trim();
							
							ModelOperatorDth amlr = new ModelOperatorDth();            				
							amlr.setCompany_name(company_name);							
							amlr.setMcode(mcode);							
							amlr.setOplogo(image_url);							
							amlr.setOpid(company_id);							
							
							AppUtils.operatorlistdthbook.add(amlr);					
							
						}
					}catch (Exception e) {
						e.printStackTrace();
						AppUtils.operatorlistdthbook.clear();
					}
			    	
				}
				
				// An adapter is built even for an empty list, so the search box has a non-null
				// adapter after the first load.
				maarech = new AdapterOperatorArray1(ActivityDthbookOperator.this, AppUtils.operatorlistdthbook);
	    		gridviewmobile.setAdapter(maarech);
	    		maarech.notifyDataSetChanged();
			   							
		    }
	}		
	
	
	
	/**
	 * values1 is what the list shows and values2 is the full source for filtering. Both start as
	 * the same list passed in, which here is the shared cache.
	 */
	public class  AdapterOperatorArray1 extends BaseAdapter {

		private List<ModelOperatorDth> values1 = new ArrayList<ModelOperatorDth>();	
		private List<ModelOperatorDth> values2 = new ArrayList<ModelOperatorDth>();
		private LayoutInflater inflater1;
		private Filter fRecords;	
		
		public AdapterOperatorArray1(Context context, List<ModelOperatorDth> values) {						
			this.values1 = values;
			this.values2 = values;
			inflater1 = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public Filter getFilter() {

			if(fRecords == null) {
			    fRecords = new RecordFilter();

			}
	
			return fRecords;
		
		}
		
		@Override
		public int getCount() {
			
			return values1.size();
			
		}

		@Override
		public Object getItem(int position) {
			
			// Returns the position itself rather than the model, so callers must index values1
			// themselves.
			return position;
			
		}

		@Override
		public long getItemId(int position) {
			
			return position;
			
		}
				
		public class ViewHolder {
			public LinearLayout linlaymain;
			public ImageView imageview;
        	public TextView textViewgrid;
		}

		@Override
        public View getView(final int position, View view, ViewGroup parent) {
 
			final ViewHolder mViewHolder;
			// inflate the layout
			if (view == null) {
				// A new row is inflated only when none is recycled, and its child views are cached
				// in a ViewHolder in the view's tag.
				view = inflater1.inflate(R.layout.operatorlist_row, parent, false);
				// well set up the ViewHolder
				mViewHolder = new ViewHolder();
				mViewHolder.linlaymain = (LinearLayout) view.findViewById(R.id.linlaymain);
				mViewHolder.imageview = (ImageView) view.findViewById(R.id.image_grid);
				mViewHolder.textViewgrid = (TextView) view.findViewById(R.id.textoptr);
				// store the holder with the view.
				view.setTag(mViewHolder);
 
			} else {
				mViewHolder = (ViewHolder) view.getTag();
			}
					    	
	    	final ModelOperatorDth moe = values1.get(position);
	    	
	    	try{
	            // If the loader call throws, the row falls back to the noop drawable instead of
	            // showing a blank image.
	            new PicassoImageLoadingService(ActivityDthbookOperator.this).loadImage(moe.getOplogo(), mViewHolder.imageview);
			}catch (Exception e) {
				e.printStackTrace();
				mViewHolder.imageview.setImageResource(R.drawable.noop);
		    }
		    
	    	mViewHolder.textViewgrid.setText(""+moe.getCompany_name());
	    	
	    	// The listener is set again on every bind, because a recycled row must act on its
	    	// current model and not the one it showed before.
	    	mViewHolder.linlaymain.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) 
				{
					try{
						
						String optrname = moe.getCompany_name();					
						String optrcode = moe.getMcode();					
						String opid = moe.getOpid();						
						String oplogo = moe.getOplogo();		
										
						//SAVE AS DEFAULT FOR CLICKED OPERATOR
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityDthbookOperator.this);
						SharedPreferences.Editor edr = prefs.edit();
						// Only name, id, code and logo identify the choice; the position is stored
						// as -1 even after a selection.
						edr.putInt("operatorpospref", -1);					
						edr.putString("operatorprefname", optrname);	
						edr.putString("operatorprefid", opid);
						edr.putString("operatorprefcode", optrcode);
						edr.putString("operatorpreflogo", oplogo);
						edr.commit();
						
						
						// Finishes this screen before ActivityDthbooking starts, so going back
						// from there does not return to this list.
						ActivityDthbookOperator.this.finish();															
						Intent i = new Intent(ActivityDthbookOperator.this, ActivityDthbooking.class);
						startActivity(i);
						ActivityDthbookOperator.this.overridePendingTransition( R.anim.slide_right, R.anim.abc_anim );															
						
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
	    	
		    return view;
		}
				
		
		private class RecordFilter extends Filter {

		//Invoked in a worker thread to filter the data according to the constraint.

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			// A null or empty prefix restores the full list; otherwise it searches values2, so
			// narrowing never loses entries that were filtered out earlier.
			if (prefix != null && !prefix.equals("")) {
			
				List<ModelOperatorDth> tempList = new ArrayList<ModelOperatorDth>();
                      
				// search the operator names
				for (ModelOperatorDth user : values2) {					
					// Case-insensitive substring match: "ab" matches a name such as "XAB LTD".
					if((user.getCompany_name().toUpperCase()).contains(prefix.toString().toUpperCase())) {
						tempList.add(user);
					}					
				}

				results.values = tempList;
				results.count = tempList.size();

			}
			else {
			
				results.values = values2;
				results.count = values2.size();
			
			}
			return results;			
		}

		//Invoked in the UI thread to publish the filtering results in the user interface.
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			if (results.count == 0) {
				// values1 now points to either a new filtered list or the full source, and zero
				// matches show an empty list.
				values1 = (List<ModelOperatorDth>) results.values;
				notifyDataSetChanged();
			}
			else {
				values1 = (List<ModelOperatorDth>) results.values;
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
