/*
 * Shows the user's saved favourite operators in a list and lets them open the payment screen for
 * one, delete them all, or go to the screen that adds more. onCreate opens FcmMessageDataSource,
 * copies the rows from getff("1000") into notificationListmsg, and hands that same list object to
 * the inner adapter. Four preference keys (operatorpospref, operatorprefname, operatorprefcode,
 * operatorpreflogo) hold the current operator choice. They are reset when the screen is created
 * and on both back paths, and filled when a row is tapped. Every navigation finishes this activity
 * before starting the next one, and onDestroy closes the data source.
 */
package com.cynero;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ActivityFavouriteOperator extends Activity
{	
	private ImageView linlay_backoperator;
	private ListView gridviewmobile;
	/**
	 * Created and opened in onCreate, created again in the delete handler if still null, and
	 * closed in onDestroy.
	 */
	private FcmMessageDataSource gcmMessageDataSource;
	/**
	 * The adapter keeps this exact list object, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<ModelOperatorFavourite> notificationListmsg = new ArrayList<ModelOperatorFavourite>();
    private AdapterOperatorArray1 maarech;
    private Dialog progressDialog;
    
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);	    	    		
	    setContentView(R.layout.activity_favouriteoperator);
	    
	    linlay_backoperator = (ImageView) findViewById(R.id.linlay_backoperator);
	    gridviewmobile = (ListView) findViewById(R.id.gridviewmobile);
	    
	    ImageView imgadd = (ImageView) findViewById(R.id.img_addoptr);
	    ImageView imgremove = (ImageView) findViewById(R.id.img_deleteoptr);
	    
	    //----------------------trans dailog------------
	    progressDialog = new Dialog(ActivityFavouriteOperator.this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater li2 = LayoutInflater.from(ActivityFavouriteOperator.this);
		View vv2 = li2.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(vv2);						
				
		WindowManager.LayoutParams wmLP2 = progressDialog.getWindow().getAttributes();						
		// Moves the dialog down from its default centred position by a quarter of the screen
		// height; for example, a 1920 px tall display gives y = 480.
		wmLP2.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog.getWindow().setAttributes(wmLP2);
				
		progressDialog.setCancelable(false);
	    //-------------------------------------------------  
	    try
		{
			// If construction or open() throws, the trace is only printed and execution goes on to
			// the query below.
			if(gcmMessageDataSource == null)
			{
				gcmMessageDataSource = new FcmMessageDataSource(ActivityFavouriteOperator.this);
			    gcmMessageDataSource.open();
			}			
		}
	    catch(Exception e)
		{
	    	e.printStackTrace();
		}
	    // The rows are copied into the shared list instead of assigning the returned list, so the
	    // adapter built next and the delete handler both work on one list.
	    List<ModelOperatorFavourite> storedOperators = gcmMessageDataSource.getff("1000");
   		notificationListmsg.clear();
   		notificationListmsg.addAll(storedOperators);
		maarech = new AdapterOperatorArray1(ActivityFavouriteOperator.this, notificationListmsg);					
		gridviewmobile.setAdapter(maarech);
		maarech.notifyDataSetChanged();
		
		// Clears the selection to "none" (position -1, empty name, code and logo) on every
		// creation, so a choice from an earlier visit does not carry over; commit() writes
		// synchronously before the listeners are set.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ActivityFavouriteOperator.this);		    
		SharedPreferences.Editor editor1 = settings.edit();
		editor1.putInt("operatorpospref", -1);		
		editor1.putString("operatorprefname", "");
		editor1.putString("operatorprefcode", "");
		editor1.putString("operatorpreflogo", "");
		editor1.commit();
	 
	    imgremove.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				try
				{										
					// A new confirmation dialog is built on each tap of the delete icon; its
					// title, message and button views come from the fancyalertdialog layout.
					final Dialog dialog = new Dialog(ActivityFavouriteOperator.this);
					dialog.getWindow();	
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.fancyalertdialog);
					// If styling the window fails, the error is swallowed, so the dialog still
					// shows with its default background.
					try
					{
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));    	   
					}
					catch (Exception e)
					{
					}
					dialog.setCancelable(false);
					dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// If setting the animation fails, the error is likewise ignored, so a styling
					// problem never blocks the confirmation.
					try
					{
						dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
					}
					catch (Exception e)
					{
					}
					TextView text = (TextView) dialog.findViewById(R.id.title);
					TextView text1 = (TextView) dialog.findViewById(R.id.message);
					
					text.setText("Delete");
					text1.setText("Are you sure want to delete all operators?");
					
					Button btnremoveno = (Button) dialog.findViewById(R.id.negativeBtn);
					btnremoveno.setOnClickListener(new View.OnClickListener()
					{			
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();							
						}});							
					
					Button btnremoveyes = (Button) dialog.findViewById(R.id.positiveBtn);
					btnremoveyes.setText("" + getString(R.string.delete));
					btnremoveyes.setOnClickListener(new View.OnClickListener()
					{	
						@Override
						public void onClick(View v)
						{									
							// Dismissed first, so the dialog closes even if the deletion below
							// throws.
							dialog.dismiss();
							try
							{
								// Rebuilds the data source when onCreate could not create it.
								if(gcmMessageDataSource == null)
								{
									gcmMessageDataSource = new FcmMessageDataSource(ActivityFavouriteOperator.this);
								    gcmMessageDataSource.open();
								}			
								
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							try
							{
								// Removes every stored favourite, then empties the in-memory list;
								// if deleteallff throws, the list is left as it was and the rows
								// stay on screen.
								gcmMessageDataSource.deleteallff();	
								notificationListmsg.clear();									
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}	
							try
							{
								// Sets a new adapter over the shared list, which is now empty
								// after a successful delete, so the ListView redraws with no rows.
								maarech = new AdapterOperatorArray1(ActivityFavouriteOperator.this, notificationListmsg);					
								gridviewmobile.setAdapter(maarech);
								maarech.notifyDataSetChanged();
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}																		
						}});
								    
					dialog.show();
				}
	        	catch (Exception e) 
	        	{
	        		e.printStackTrace();
	        	}
			}
	    });
	    
	    imgadd.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				// finish() keeps this screen off the back stack. The selection was already reset in
				// onCreate.
				finish();					
				Intent intent = new Intent(ActivityFavouriteOperator.this, ActivityAddFavouriteOperator.class);   
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);	
			}
	    });
	    
	    // The back arrow does the same as onBackPressed: it clears the selection and goes to
	    // ActivityHome.
	    linlay_backoperator.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View arg0)
			{
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ActivityFavouriteOperator.this);		    
				SharedPreferences.Editor editor1 = settings.edit();
				editor1.putInt("operatorpospref", -1);		
				editor1.putString("operatorprefname", "");
				editor1.putString("operatorprefcode", "");
				editor1.putString("operatorpreflogo", "");
				editor1.commit();
				
				finish();					
				Intent intent = new Intent(ActivityFavouriteOperator.this, ActivityHome.class);   
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);	
			}
	    });			
	}

	/**
	 * Rather than returning to whichever screen came before, it always clears the selection keys
	 * and opens ActivityHome.
	 */
	@Override
	public void onBackPressed()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ActivityFavouriteOperator.this);		    
		SharedPreferences.Editor editor1 = settings.edit();
		editor1.putInt("operatorpospref", -1);
		editor1.putString("operatorprefname", "");
		editor1.putString("operatorprefcode", "");
		editor1.putString("operatorpreflogo", "");
		editor1.commit();
		
		finish();		
		startActivity(new Intent(ActivityFavouriteOperator.this, ActivityHome.class));
		overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);	
	}

	/**
	 * Binds each favourite to a row showing its name, type and logo; a tap on a row stores that
	 * operator as the current choice and opens the screen for its type.
	 */
	public class AdapterOperatorArray1 extends BaseAdapter
	{
		private List<ModelOperatorFavourite> values = new ArrayList<ModelOperatorFavourite>();
	    private LayoutInflater inflater;
	
	    public AdapterOperatorArray1(Context context, List<ModelOperatorFavourite> values)
	    {
	        this.values = values;	        
	        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
	    
	    @Override
	    public int getCount()
	    {
	    	return values.size();
	    }
	
	    @Override
	    public Object getItem(int position)
	    {
	    	return position;
	    }
	
	    @Override
	    public long getItemId(int position)
	    {
	        return position;
	    }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent)
	    {
	        ViewHolder holder;
	        // Only a new row inflates the layout and looks up its views; a recycled row reuses the
	        // ViewHolder kept in its tag.
	        if (convertView == null)
	        {
	        	convertView = inflater.inflate(R.layout.operatorlist_rowff, parent, false);
	            holder = new ViewHolder();	            	  
	            holder.linlaymain = (LinearLayout) convertView.findViewById(R.id.linlaymain);
	            holder.imageview = (ImageView) convertView.findViewById(R.id.image_grid);
	    	    holder.textViewgrid = (TextView) convertView.findViewById(R.id.textoptr);
    	    	holder.textoptrtype = (TextView) convertView.findViewById(R.id.textoptrtype);	    	    	
	    	    convertView.setTag(holder);	            	  
	        }
	        else
	        {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        
	        final ModelOperatorFavourite operator = values.get(position);
	        
            // Concatenating with "" turns a null getter result into the four-character text
            // "null", so a null logo has length 4 and goes to the image loader below.
            String company_name = ""+operator.getCompany_name();
            String oplogo = ""+operator.getOplogo();
            String mcode = ""+operator.getMcode();
            String optype = ""+operator.getOptype();                        
            
            holder.textoptrtype.setText(""+optype); 
            
            // A logo of zero or one character counts as absent.
            if(oplogo.length() <= 1)
            {
            	// no logo URL: fall back to the bundled image for the operator code
            	int ix = -1; 
                // Compares the code against every trimmed entry, ignoring case, with no break, so
                // a code listed twice (say at 2 and 7) ends with ix = 7. allProviderArrayImages is
                // read at the same index, so the two arrays are used as parallel.
                for(int i = 0; i < AppUtils.allProviderArray.length; i++)
                {
                	if(mcode.equalsIgnoreCase(AppUtils.allProviderArray[i].trim()))
                    {
                     	ix = i;
                    }
                } 
                // ix stays -1 when nothing matched, and the noop drawable is shown instead.
                if(ix != -1)
		        {
		        	holder.imageview.setImageResource(AppUtils.allProviderArrayImages[ix]);            	
		        }
		        else 
		        {
		        	holder.imageview.setImageResource(R.drawable.noop);
				}												    
            }            
            else
            {
            	try
				{
    				// A new loader is made for each bound row; if creating it or loading throws,
    				// the row falls back to the noop drawable.
    				PicassoImageLoadingService iids = new PicassoImageLoadingService(ActivityFavouriteOperator.this);
    				iids.loadImage(oplogo, holder.imageview);					    						
				}
    			catch (Exception e)
    			{
    				e.printStackTrace();
    				holder.imageview.setImageResource(R.drawable.noop);
    			}				
            }
            
	        holder.textViewgrid.setText(""+company_name);
	        
	        // The listener is set again on every bind, so a recycled row acts on the operator now
	        // at its position.
	        holder.linlaymain.setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View arg0)
	            {	            	            	
					try
					{	            	
		            	String company_name = operator.getCompany_name();	            	
		            	String mcode = operator.getMcode();
		                String oplogo = operator.getOplogo(); 
		                String optidstr = operator.getOptid();
		                // -1 marks an id that could not be parsed; a null id (parsed as "null"),
		                // non-numeric text or any negative id shows a toast and stays on this
		                // screen.
		                int optid = -1;
		                try
		    			{
		    				optid = Integer.parseInt(""+optidstr);
		    			}
		        		catch (Exception e)
		        		{	    	    
		        			e.printStackTrace();
		        		}						    					    					    			
		                if(optid < 0)
		                {
		                	Toast.makeText(ActivityFavouriteOperator.this, "Something wrong. Please delete operator and add again.", Toast.LENGTH_SHORT).show();			
    			    		return;
		                }
		            	String optype = operator.getOptype();	            	
		            	
		                // The preferences are written before the type check, so they are saved
		                // even when no screen matches the type below.
		                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ActivityFavouriteOperator.this);		    
		        		SharedPreferences.Editor editor1 = settings.edit();
		        		editor1.putInt("operatorpospref", optid);
		        		editor1.putString("operatorprefname", company_name);
		        		editor1.putString("operatorprefcode", mcode);
		        		editor1.putString("operatorpreflogo", oplogo);
		        		editor1.commit();
						
		        		// Type names are matched ignoring case, and each known type finishes this
		        		// screen and opens its own. An unlisted type does nothing more, and a null
		        		// type throws here and is caught below.
		        		if (optype.equalsIgnoreCase("Prepaid")) 
						{
							finish();					
							Intent intent = new Intent(ActivityFavouriteOperator.this,ActivityMobileOperatorProceed.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
						} 
						else if (optype.equalsIgnoreCase("DTH")) 
						{
							finish();					
							Intent intent = new Intent(ActivityFavouriteOperator.this,ActivityDTHOperatorProceed.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
						} 
						else if (optype.equalsIgnoreCase("GAS")) 
						{
							finish();					
							Intent intent = new Intent(ActivityFavouriteOperator.this,ActivityGASOperatorProceed.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
						} 
						else if (optype.equalsIgnoreCase("Electricity"))
						{
							finish();					
							Intent intent = new Intent(ActivityFavouriteOperator.this,ActivityElectricityOperatorProceed.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
						} 
						else if (optype.equalsIgnoreCase("Insurance"))
						{
							finish();					
							Intent intent = new Intent(ActivityFavouriteOperator.this,ActivityInsuarance.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
						} 
						else if (optype.equalsIgnoreCase("FasTag")) 
						{
							finish();
							Intent intent = new Intent(ActivityFavouriteOperator.this, ActivityFastag.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
						} 
						else if (optype.equalsIgnoreCase("Postpaid"))
						{
							finish();					
							Intent intent = new Intent(ActivityFavouriteOperator.this,ActivityPostpaidOperatorProceed.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
						} 
						else if (optype.equalsIgnoreCase("Landline"))
						{
							finish();					
							Intent intent = new Intent(ActivityFavouriteOperator.this,ActivityLandline.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
						}	
					}
	            	catch (Exception e)
	            	{
	            		e.printStackTrace();
					}
				}
			});        
	        return convertView;
	    }
	
	    /**
	     * Holds the four row views so that recycled rows skip findViewById.
	     */
	    public class ViewHolder
	    {
	        public ImageView imageview;
	        public TextView textViewgrid;
	        public TextView textoptrtype;
	        public LinearLayout linlaymain;

	    }
	}

	@Override
	protected void onDestroy() {
		// The null check covers a data source that was never created.
		if (gcmMessageDataSource != null) gcmMessageDataSource.close();
		super.onDestroy();
	}
}
