/*
 * Shows a searchable list of insurance operators and stores the one the user taps in default
 * shared preferences before opening the insurance screen. On create it reuses the static
 * AppUtils.operatorlistinsurance if it has entries; otherwise it starts operatorLoad, which
 * fetches a JSON array over HTTP, refills that shared list and attaches a new adapter. Text typed
 * in the search box goes through the adapter's filter, which narrows the displayed list while
 * keeping the full list to search against. The four operator preference keys are reset on entry
 * and on both back paths, and are set to the tapped row's name, code and logo just before
 * ActivityInsuarance starts.
 */
package com.cynero;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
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

public class ActivityInsuranceOperator extends Activity {
	private Dialog progressDialog;
	private ImageView linlay_backoperator;
	private TextView titleactivityoperator;
	private ListView gridviewmobile;
	
	private EditText input_search;

	/**
	 * Stays null until a list is attached, either directly in onCreate or in
	 * operatorLoad.onPostExecute; search input typed before then fails inside the try in
	 * onTextChanged and is ignored.
	 */
	private AdapterOperatorArray1 maarech;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_utilityoperator);
		
		linlay_backoperator=(ImageView)findViewById(R.id.linlay_backoperator);
		titleactivityoperator=(TextView)findViewById(R.id.titleactivityoperator);
		
		gridviewmobile=(ListView)findViewById(R.id.gridviewmobile);
		input_search=(EditText)findViewById(R.id.input_search);
		
		ImageView imgclearfilter=(ImageView)findViewById(R.id.imgclearfilter);
	
		titleactivityoperator.setText(""+getString(R.string.insurancepay));
		
		// The dialog is shown only while operatorLoad runs, and it is non-cancelable, so the user
		// cannot dismiss it while the request is in progress.
		progressDialog = new Dialog(ActivityInsuranceOperator.this, R.style.TransparentProgressDialogWithPngImage);
		  LayoutInflater mInflater = LayoutInflater.from(ActivityInsuranceOperator.this);
	      View view = mInflater.inflate(R.layout.remove_border_pdialog, null);
	      progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
	      progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	      progressDialog.setContentView(view);	
	      
	      WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
	      // Offsets the dialog window by a quarter of the screen height, for example 480 pixels on
	      // a display 1920 pixels tall.
	      wmlp.y = getResources().getDisplayMetrics().heightPixels/4;
	      progressDialog.getWindow().setAttributes(wmlp);
	      progressDialog.setCancelable(false);
	      
	      
	      // The list is static and outlives this screen, so later visits in the same process skip
	      // the request; an empty list, including one left empty by a failed load, triggers a new
	      // fetch.
	      if(AppUtils.operatorlistinsurance.size() > 0)
	      {
	    	  maarech = new AdapterOperatorArray1(ActivityInsuranceOperator.this, AppUtils.operatorlistinsurance);
	  		  gridviewmobile.setAdapter(maarech);
	  		  maarech.notifyDataSetChanged();
	      } 
	      else
	      {
	    	  try
		      {
	    		  operatorLoad op1 = new operatorLoad();
		    	  // From API 11 onward, execute() runs tasks one at a time on a single background
		    	  // thread; the thread pool lets this load start without waiting behind other
		    	  // AsyncTasks.
		    	  if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		    	  {
		    		  op1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		         }
		    	  else
		    	  {
		    		  op1.execute();
		         }		    	  
	    	  } 
	      	  catch(Exception e)
	      	  {
	      		  e.printStackTrace();
	      	  }
	      }
	      
	      // Clears any earlier choice so the next screen reads position -1 and empty name, code
	      // and logo unless a row is tapped; commit writes synchronously before onCreate
	      // continues.
	      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ActivityInsuranceOperator.this).edit();     
	      editor.putInt("operatorpospref", -1);
	      editor.putString("operatorprefname", "");
	      editor.putString("operatorprefcode", "");
	      editor.putString("operatorpreflogo", "");
	      editor.commit();
	      
	      imgclearfilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				input_search.setText("");
			}
		});
	      
	      
	      input_search.addTextChangedListener(new TextWatcher() {

	          @Override
	          public void onTextChanged(CharSequence arg0, int arg1, int arg2,
	                  int arg3) {
	              // When user changed the Text
	              try
	              {
	            	  // Filtering runs off the UI thread, and its results arrive in
	            	  // RecordFilter.publishResults, which swaps the adapter's visible list.
	            	  maarech.getFilter().filter(arg0);
	              } 
	              catch(Exception e)
	              {
	              }

	          }

	          @Override
	          public void beforeTextChanged(CharSequence arg0, int arg1,
	                  int arg2, int arg3) {

	          }

	          @Override
	          public void afterTextChanged(Editable arg0) {
	          }
	      });
	      
	      
	      linlay_backoperator.setOnClickListener(new View.OnClickListener()
		    {
				@Override
				public void onClick(View v) 
				{ 	
					 // Same reset as in onCreate, so leaving through the back icon also drops any
					 // selection; the current screen is finished and ActivityHome is started
					 // instead of returning to whatever was below.
					 SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ActivityInsuranceOperator.this).edit();     
				      editor.putInt("operatorpospref", -1);
				      editor.putString("operatorprefname", "");
				      editor.putString("operatorprefcode", "");
				      editor.putString("operatorpreflogo", "");
				      editor.commit();
					finish();
					Intent callpin = new Intent(ActivityInsuranceOperator.this, ActivityHome.class);
					startActivity(callpin);
					overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
				}
			});
		 
	}
	
	@Override
	public void onBackPressed()
	{
		 // super.onBackPressed is not called; the hardware back key resets the selection and goes
		 // to ActivityHome the same way the back icon does.
		 SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ActivityInsuranceOperator.this).edit();     
	      editor.putInt("operatorpospref", -1);
	      editor.putString("operatorprefname", "");
	      editor.putString("operatorprefcode", "");
	      editor.putString("operatorpreflogo", "");
	      editor.commit();
	      
		finish();
		Intent i= new Intent(ActivityInsuranceOperator.this, ActivityHome.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	}
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread around the background request, so the
	 * dialog and the adapter are touched only there.
	 */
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
			try 
	        {   
	        	String last10_url="https://api.example/appapi1/GetList_operators_Ins";
        		System.out.println("last10_url : " + last10_url);
	    	    // Any exception from the request turns into an empty string, which onPostExecute
	    	    // treats the same as an empty response.
	    	    String res = CustomHttpClient.executeHttpGet(last10_url); 
		    	System.out.println("resp : " + res);     		
		    	return res;	        	
	        } 
	        catch (Exception e) 
	        {
	        	return "";	        	 
	        }					
	    }

	    @Override 
	    protected void onPostExecute(String result) 
	    {
	        super.onPostExecute(result);
	        System.out.println("response : " + result);
	        // Dismissed before parsing, so the dialog closes even when the response cannot be
	        // parsed.
	        progressDialog.dismiss();
	        
	        // The shared list holds only this response's entries; after an empty or unparsable
	        // response it stays empty, so the next visit fetches again.
	        AppUtils.operatorlistinsurance.clear();
	    	
	        if(result != null && ! result.equals(""))
	        {
	    		try
	    		{
	    			// Expects a top-level array of objects with company_name, mcode and image_url,
	    			// each value trimmed; for example {"company_name":" Abc
	    			// ","mcode":"M1","image_url":"u"} becomes a model named "Abc". A missing key
	    			// makes getString throw, and the catch empties the list rather than keeping
	    			// the entries parsed so far.
	    			JSONArray jsonArray = new JSONArray(result);
	        		
	        		for(int i=0;i<jsonArray.length();i++) 
	    			{
	        			JSONObject jsonObject = jsonArray.getJSONObject(i);
	        			
	        			String company_name = jsonObject.getString("company_name").trim();
	        			String mcode = jsonObject.getString("mcode").trim();
	        			String oplogo = jsonObject.getString("image_url").trim();
	        			
	        			ModelOperatorOnline moa = new ModelOperatorOnline();
	        			moa.setCompany_name(company_name);
	        			moa.setMcode(mcode);
	        			moa.setOplogo(oplogo);
	        			
	        			AppUtils.operatorlistinsurance.add(moa);
	    			}
	    		}
	    		catch(Exception ex)
	    		{
	    			ex.printStackTrace();
	    			AppUtils.operatorlistinsurance.clear();
	    		}
	        }  
	        
	        // The adapter is attached even when the list is empty, so maarech is non-null
	        // afterwards and searching simply shows no rows.
	        maarech = new AdapterOperatorArray1(ActivityInsuranceOperator.this, AppUtils.operatorlistinsurance);
	  		gridviewmobile.setAdapter(maarech);
	  		maarech.notifyDataSetChanged();
	    }
	}

	/**
	 * values1 is the list currently shown and values2 the unfiltered source; the constructor
	 * points both at the list passed in, here AppUtils.operatorlistinsurance itself.
	 */
	public class AdapterOperatorArray1 extends BaseAdapter 
	{
		private LayoutInflater inflater;
		private List<ModelOperatorOnline> values1 = new ArrayList<ModelOperatorOnline>();
	    private List<ModelOperatorOnline> values2 = new ArrayList<ModelOperatorOnline>();
	    private Filter fRecords;
		 
		public class ViewHolder {
			public LinearLayout linlaymain;
			public ImageView imageview;	
			public TextView textViewgrid;
			
		}
		public AdapterOperatorArray1(Context context, List<ModelOperatorOnline> values1) {
			this.values1=values1;
			this.values2=values1;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
		}

		public Filter getFilter()
		{
	        // Created on first use and then reused for every later filter call.
	        if (fRecords == null) 
	        {
	            fRecords= new RecordFilter();
	        } 
	        return fRecords;
	    }

		// Filters the full list by company name, case-insensitively
		private class RecordFilter extends Filter 
		{
	        @Override
	        protected FilterResults performFiltering(CharSequence t) 
	        {
	            FilterResults results = new FilterResults();
	            // The match is a substring test on upper-cased text, so "ab" matches "Cab Cover"
	            // because "CAB COVER" contains "AB"; a query with no characters matches every
	            // record.
	            if (t != null && !t.equals("")) 
	            {
	                List<ModelOperatorOnline> tmpRecordList = new ArrayList<ModelOperatorOnline>();
	                for (ModelOperatorOnline record : values2) 
	                {
	                    if (record.getCompany_name().toUpperCase().contains(t.toString().toUpperCase())) 
	                    {                        
	                    	tmpRecordList.add(record);
	                    	                    
	                    }
	                }
	                results.values = tmpRecordList;
	                results.count = tmpRecordList.size();
	            } 	 
	            else 
	            {
	                // With a null query the full source list itself is returned, which brings all
	                // rows back.
	                results.values = values2;
	                results.count = values2.size();
	            }
	            
	            return results;
	        }

	        @SuppressWarnings("unchecked")
			@Override
	        protected void publishResults(CharSequence constraint, FilterResults results) {
	            if (results.count == 0) 
	            {
	            	values1 = (List<ModelOperatorOnline>) results.values;
	            	notifyDataSetChanged();
	            }
	            else 
	            {
	                // Replacing values1 changes what getCount and getView read, while values2
	                // keeps the full list, so each new query searches every operator and not just
	                // the previous matches.
	                values1 = (List<ModelOperatorOnline>) results.values;
	                notifyDataSetChanged();
	            }
	        }
	    }

		@Override
		public int getCount() {
			return values1.size();
		}

		@Override
		public Object getItem(int location) {
			return location;
		}

		@Override
		public long getItemId(int position) {
			return position; 
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			final ViewHolder holder;
			// Child views are looked up once per inflated row and kept in the tag, so a recycled
			// row reuses them instead of searching its layout again.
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
			
			final ModelOperatorOnline moe = values1.get(position);
			try
			{				
				// A new loader is made on each bind; if loading throws, the row shows the noop
				// drawable instead of a logo.
				PicassoImageLoadingService loader = new PicassoImageLoadingService(ActivityInsuranceOperator.this);
				loader.loadImage(moe.getOplogo(), holder.imageview);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				holder.imageview.setImageResource(R.drawable.noop);
			}
			
			holder.textViewgrid.setText(""+moe.getCompany_name());
		    
			// The listener is set again on every bind, so a recycled row always acts on the model
			// now at its position rather than the one it showed before.
			holder.linlaymain.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try 
					{
						String cname = moe.getCompany_name();
						String mcode = moe.getMcode();
						String oplogo = moe.getOplogo();
						
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ActivityInsuranceOperator.this).edit();     
				        // The position is always stored as -1; the chosen operator is carried only
				        // by its name, code and logo, written synchronously before this screen
				        // finishes and ActivityInsuarance starts.
				        editor.putInt("operatorpospref", -1);
				        editor.putString("operatorprefname", cname);
				        editor.putString("operatorprefcode", mcode);
				        editor.putString("operatorpreflogo", oplogo);
				          
				        editor.commit();
							
						finish();
						Intent callpin = new Intent(ActivityInsuranceOperator.this, ActivityInsuarance.class);
						startActivity(callpin);
						overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
					
					} catch (Exception e) {
						e.printStackTrace();
					} 
					
				}
			});
            
            
			
			return convertView;
		}

	}

	@Override
	protected void onDestroy() {
		// A request still running when the screen closes must not leave its progress window behind.
		if (progressDialog != null) progressDialog.dismiss();
		super.onDestroy();
	}
}
