/*
 * Runs a purchase form for an insurance plan: on start it fetches the plan list from a web
 * endpoint in an AsyncTask, fills the plan spinner, and shows the premium of whichever plan is
 * picked. A date-of-birth dialog built from year, month and day spinners writes a yyyy-MM-dd date
 * into the form, and a contact picker can fill the customer mobile field. Tapping the submit
 * button validates the inputs, builds a GET URL from the stored username and pin plus the form
 * values, and asks for confirmation. After confirmation it sends the request on a worker thread
 * and shows the returned status message in a dialog. One progress dialog serves both the plan load
 * and the submission, and the list listlimit is shared between the activity and its spinner
 * adapter.
 */
package com.cynero;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityCoronainsurance extends Activity 
{
	private ImageView linlay_back;
    /**
     * The prepaid-number field holds the customer email: the submit handler requires an @ in it
     * and sends it as the Email parameter.
     */
    private EditText input_prepaidnumber,input_custname,input_custmobno,input_newusrbod;
    private ImageView imgphbookusr;
    private Dialog progressDialog;
    private Button btnrecharge;    
    private Spinner spinlimit;
    /**
     * Shows the premium (mcode) of the selected plan; the submit handler parses this text as the
     * amount to validate and to show in the confirmation.
     */
    private TextView txtpremium;
    /**
     * Each entry carries the plan amount in company_name and the premium in mcode; only
     * operatorLoad.onPostExecute fills it, and the adapter wraps this same list object.
     */
    private List<ModelOperator> listlimit = new ArrayList<ModelOperator>();
	/**
	 * Replaced with a new adapter each time the plan list finishes loading.
	 */
	private CustomAdapter2 maarech;
	
	//--
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coronains);
		linlay_back=(ImageView)findViewById(R.id.linlay_backoperator);
		
		input_prepaidnumber=(EditText)findViewById(R.id.input_prepaidnumber);
		input_custname=(EditText)findViewById(R.id.input_custname);
		input_custmobno=(EditText)findViewById(R.id.input_custmobno);
		btnrecharge=(Button)findViewById(R.id.btnrecharge);
		imgphbookusr=(ImageView)findViewById(R.id.imgphbookusr);
		input_newusrbod=(EditText)findViewById(R.id.input_newusrbod);
		
		spinlimit = (Spinner) findViewById(R.id.spinlimit);
		txtpremium = (TextView) findViewById(R.id.txtpremium);
		
		// Non-cancelable progress window shown during the plan load and during submission; their
		// completion paths dismiss it, and onDestroy does too.
		progressDialog = new Dialog(ActivityCoronainsurance.this,R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater layoutInflater2=LayoutInflater.from(ActivityCoronainsurance.this);
		View remove2=layoutInflater2.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(remove2);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		// Offsets the dialog by a quarter of the screen height, e.g. 400 px on a 1600 px tall
		// display.
		wmlp.y = (getResources().getDisplayMetrics().heightPixels/4);
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		
		SharedPreferences preferences3 = PreferenceManager.getDefaultSharedPreferences(ActivityCoronainsurance.this);
		// These static fields are read later when the request URL is built; missing preferences
		// give empty strings, which are still encoded into it.
		AppUtils.RECHARGE_REQUEST_MOBILENO = preferences3.getString("username","");
		AppUtils.RECHARGE_REQUEST_PIN = preferences3.getString("pin","");
		
		/*********** for auto setting DOB default as whatdateis today **************/
		c=Calendar.getInstance(); 
		int cyear = c.get(Calendar.YEAR);
	    int cmonth = c.get(Calendar.MONTH);
	    int cday = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, so it indexes arrMonth directly, while the day is
		// one-based, hence cday-1; e.g. the 5th of March gives cmonth 2 and "03", cday 5 and
		// arrDay[4] "05", a 10-character value that passes the length check on submit.
		String finalpuredate = ""+cyear+"-"+arrMonth[cmonth]+"-"+arrDay[cday-1];
		input_newusrbod.setText(finalpuredate);
		
		try 
		{
			operatorLoad planLoadTask = new operatorLoad();
		     // From Honeycomb on, plain execute() runs tasks one after another on a serial
		     // executor, so the thread pool is used to avoid waiting behind other AsyncTasks.
		     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		     planLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		     else
		     planLoadTask.execute();
		    } 
		catch(Exception e) 
		{e.printStackTrace();}
		
		// The load may still be running here, so this adapter starts over the empty listlimit;
		// onPostExecute later installs a fresh one.
		maarech = new CustomAdapter2(ActivityCoronainsurance.this, R.layout.spinner,listlimit);
		spinlimit.setAdapter(maarech);
		maarech.notifyDataSetChanged();
		
		spinlimit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
	        @Override
	        public void onItemSelected(AdapterView<?> arg0, View v, int position, long id) 
	        {
	        	try
	        	{
	        		
	        		// An empty list clears the premium instead of indexing past the end.
	        		if(listlimit.size()>0)
	        		{
	        			ModelOperator operator = listlimit.get(position);
	        			String premiumamount = operator.getMcode();
		            	txtpremium.setText(""+premiumamount);	
	        		}
	        		else
	        		{
	        			txtpremium.setText("");
	        		}
		        	
	        		
	        	}
	        	catch(Exception e)
	        	{e.printStackTrace();}
	        }

	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {
	        }
	    });
		
		
		/*********    set choosedate    ****/
		input_newusrbod.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				try
				{
				/******** year choices cover ages 15 to 69 ***********/
					final Dialog dialog = new Dialog(ActivityCoronainsurance.this);
					// A new dialog is built on every tap, and the spinner fields are rebound to
					// its views so that setDays and populateDate read this dialog.
					Window window = dialog.getWindow();
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.datedialog); 
					try{dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));}
					catch(Exception exc){}
					dialog.setCancelable(false);
					dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
					
					c=Calendar.getInstance(); 
					year_spinner=(Spinner)dialog.findViewById(R.id.year_spinner);
					month_spinner=(Spinner)dialog.findViewById(R.id.month_spinner);
					day_spinner=(Spinner)dialog.findViewById(R.id.day_spinner);
					// Changing the year or the month rebuilds the day list so its length matches
					// that month.
					year_spinner.setOnItemSelectedListener(fixDays);
					month_spinner.setOnItemSelectedListener(fixDays);
					// Gives 55 years, counting down from the current year minus 15 to the current
					// year minus 69.
					populateYears(15, 70);	
					
					((Button) dialog.findViewById(R.id.negativeBtn)).setOnClickListener(new OnClickListener() {public void onClick(View view) {dialog.dismiss();}  });
					((Button) dialog.findViewById(R.id.positiveBtn)).setOnClickListener(new OnClickListener() {public void onClick(View view) 
					{dialog.dismiss(); populateDate();}});
					// Only the positive button copies the choice into the field through
					// populateDate; the negative button closes the dialog and leaves the field as
					// it was.
					dialog.show();
				}
				catch(Exception e) {}
			}
		});
		
		/*********    pick contact number    ****/
		imgphbookusr.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				Intent pickcontactIntent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
                pickcontactIntent.setType(Phone.CONTENT_TYPE);
                // Request code 5 is the one onActivityResult matches; setting the phone content
                // type makes the picker return a phone entry whose URI can be queried for
                // Phone.NUMBER.
                startActivityForResult(pickcontactIntent,5);
			}
		});		
		
		btnrecharge.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				try
				{
					if(!AppUtils.isOnline(ActivityCoronainsurance.this)){return;}	
				}
				catch(Exception e){}
				
				String email = input_prepaidnumber.getText().toString().trim();
				String custmobno = input_custmobno.getText().toString().trim();
				String custnm = input_custname.getText().toString().trim();
				String premiumamount = txtpremium.getText().toString().trim();
				String bod = input_newusrbod.getText().toString().trim();
				double totaldb = 0.0;
				
				// Strips separators before parsing, e.g. "1,250" becomes "1250" and then 1250.0;
				// text that does not parse leaves totaldb at 0.0, which the amount check below
				// rejects.
				try
				{premiumamount = premiumamount.replace(",", "").replace(" ","").trim();}
				catch(Exception e){}
				
				try
				{totaldb = Double.parseDouble(premiumamount.trim());}
				catch(Exception e){}
				
				String urltopass = "";
				
				// The checks run in order and only the first failure shows a toast: the email
				// needs more than 4 characters and an @, the mobile at least 10 characters, the
				// name at least 2, the premium must be above zero, and the DOB exactly 10
				// characters as in yyyy-MM-dd.
				if(email==null || !(email.length()>4) || !(email.contains("@")))
				{AppUtils.showToastBlue(ActivityCoronainsurance.this,getString(R.string.err_v_msg_email));}
				
				else if(custmobno==null || !(custmobno.length()>9))
				{AppUtils.showToastBlue(ActivityCoronainsurance.this,getString(R.string.err_msg_cust_numberp));}
				
				else if(custnm==null || custnm.length()<2)
				{AppUtils.showToastBlue(ActivityCoronainsurance.this,getString(R.string.err_msg_name));}
				
				else if(totaldb<=0.0)
				{AppUtils.showToastBlue(ActivityCoronainsurance.this,getString(R.string.err_amt));}
				
				else if(bod==null || bod.length()!=10)
				{AppUtils.showToastBlue(ActivityCoronainsurance.this,getString(R.string.err_msg_date));}
				
				else
				{
					// Each placeholder is replaced by a URL-encoded value; SumInsurred takes the
					// selected plan's company_name, which holds the plan's "amount", while the
					// confirmation shows the premium instead.
					urltopass = new String("https://api.example/appapi1/CoronaInsurance?"+
							"username=<usnm>"+ "&pwd=<pass>" +"&Name=<cnm>" + "&Mobile=<mob>" + "&Email=<eml>"	+"&SumInsurred=<amt>"	+"&DOB=<dbo>");
					
					// fill in all the blank tags
					urltopass = urltopass.replaceAll("<usnm>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO)).replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
							            .replaceAll("<mob>", URLEncoder.encode(custmobno))
							            .replaceAll("<amt>", URLEncoder.encode(listlimit.get(spinlimit.getSelectedItemPosition()).getCompany_name())).replaceAll("<cnm>", URLEncoder.encode(custnm))
							            .replaceAll("<dbo>",URLEncoder.encode(bod)).replaceAll("<eml>", URLEncoder.encode(email));
								
					// The two lines of detail shown in the confirmation dialog: name, then mobile
					// number.
					String rech_detailstopass = custnm+"\n"+ custmobno;
					String confirmmsgform = getString(R.string.payof)+" "+getString(R.string.coronains);
					// Nothing is sent here; the request goes out only when the confirmation's
					// continue button is pressed.
					createConfirmDialog(confirmmsgform,rech_detailstopass,""+premiumamount,urltopass);
					
				}
			}
		});
		
		/***********   Back navigation     ************/
		linlay_back.setOnClickListener(new View.OnClickListener()
		{	public void onClick(View view) {finish();Intent intent0=new Intent(ActivityCoronainsurance.this,ActivityHome.class);
			// Closes this screen and opens ActivityHome with the slide animation, the same as
			// onBackPressed.
			startActivity(intent0);overridePendingTransition( R.anim.slide_right, R.anim.abc_anim );}
		});
		
	}//---endof oncreate
	
	
	/**************************   dob dialog  *****************************/
	//---private variables---
	private Calendar c;
	/**
	 * These fields point at the spinners of whichever date dialog was opened last.
	 */
	private Spinner year_spinner,month_spinner,day_spinner;
	/**
	 * Zero-padded labels indexed by position, so position 0 maps to "01".
	 */
	private String[] arrDay = { "01","02","03", "04","05","06","07","08","09","10",
			"11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31" };
	private String[] arrMonth = { "01", "02", "03", "04", "05", "06","07", "08", "09","10", "11", "12" };
		
	/**
	 * Fills the year spinner with descending year labels; an age range of minAge to maxAge gives
	 * maxAge - minAge entries, with the youngest age first.
	 */
	public void populateYears(int minAge, int maxAge){
		try{
			int year,latestYear, yearCount = 0;
			
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			latestYear = year - minAge;
			List<String> years = new ArrayList<String>();
			yearCount = maxAge - minAge;
			for (int i = 0; i < yearCount; i++){ 
			    years.add(""+(latestYear - i));
			}
			ArrayAdapter<String> yearList = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, years);
			yearList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			year_spinner.setAdapter(yearList);
		}
		catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Parses the year from its label and maps the month and day positions through arrMonth and
	 * arrDay, e.g. year Y, month position 0 and day position 8 give "Y-01-09".
	 */
	public void populateDate(){
		try{
			int year = Integer.parseInt(year_spinner.getSelectedItem().toString());
			int day_pos = day_spinner.getSelectedItemPosition();
			int month_position = month_spinner.getSelectedItemPosition();
			if (input_newusrbod != null){
				   input_newusrbod.setText(new StringBuilder().append(year).append("-").append(arrMonth[month_position]).append("-").append(arrDay[day_pos]));
				  }
		}
		catch(Exception e){e.printStackTrace();
		}
		}
	/**
	 * Shared by the year and month spinners, so either change recomputes the valid days.
	 */
	AdapterView.OnItemSelectedListener fixDays = new AdapterView.OnItemSelectedListener() 
	{
	@Override
	public void onItemSelected(AdapterView<?> arg0, View v, int position, long id) 
	{
	setDays();
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0){}
	};
	
	public void setDays(){
		try{
			// The year label is parsed back into a number, so the year spinner must already hold
			// the adapter from populateYears.
			int year = Integer.parseInt(year_spinner.getSelectedItem().toString());
			String monthSelected = month_spinner.getSelectedItem().toString();
			List<String> months = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.months)));
			// The month number is the selected label's position in R.array.months; a label not
			// found gives -1, which the lenient calendar rolls to December of the year before.
			int monthInt = months.indexOf(monthSelected);
			Calendar myCal = new GregorianCalendar(year,monthInt,1);
			// getActualMaximum gives 28 to 31 and follows leap years, e.g. February of a leap year
			// yields the labels "1" to "29".
			int numDays = myCal.getActualMaximum(Calendar.DAY_OF_MONTH);
			List<String> numberList = new ArrayList<String>();
			for(int i = 0; i<numDays;i++)
			{numberList.add(""+(i+1));}
			ArrayAdapter<String> dayList = new
			ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
			numberList);
			dayList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			day_spinner.setAdapter(dayList);
			}catch(Exception e){e.printStackTrace();}}
	
	/*******************       confirmationbox         *****************/
	
    private void createConfirmDialog(String msgtype,String rech_det,String bal,final String fnlurl)
    {
    	// Builds a non-cancelable summary dialog; cancel only closes it, and continue closes it
    	// and passes the prepared URL to methodCallRecharge.
    	final Dialog dialog = new Dialog(ActivityCoronainsurance.this);
		Window window = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.rechargeconfirmdialog); 
		try{dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));}
		catch(Exception exc){}
		dialog.setCancelable(false);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		
		ImageView iconimg = (ImageView)dialog.findViewById(R.id.iconopconf);
		TextView title1s = (TextView)dialog.findViewById(R.id.title1);
		TextView title2s = (TextView)dialog.findViewById(R.id.title2);
		TextView title3s  = (TextView)dialog.findViewById(R.id.title3);
		
		try 
		{iconimg.setImageResource(R.drawable.coronalogo);}
		catch (Exception e) {e.printStackTrace();iconimg.setImageResource(R.drawable.noop);}
		title1s.setText(""+msgtype);
		title2s.setText(""+rech_det);
		// bal is the premium text, shown after the balance label.
		title3s.setText(getString(R.string.balanceruppes)+" "+bal);
		
		((Button) dialog.findViewById(R.id.btncancel)).setOnClickListener(new OnClickListener() {public void onClick(View view) {dialog.dismiss();}  });
		((Button) dialog.findViewById(R.id.btncontinue)).setOnClickListener(new OnClickListener() {public void onClick(View view) 
		{dialog.dismiss();methodCallRecharge(fnlurl);}});
		
		
		dialog.show();
    }
    
    /******************************************************************************/
    private void methodCallRecharge(final String fnlurl)
	{
	try 
	{
		// Shown before the worker starts; only the handler below dismisses it.
		progressDialog.show();
		Thread thread = new Thread()
	    {
			// Written by the worker thread and read by the handler after the message arrives, so
			// the handler sees the final response.
			String res="";
			@Override
			public void run() 
			{
				Message msg = Message.obtain();
				// The handler acts only on what == 2.
				msg.what = 2;

				try 
				{ res = CustomHttpClient.executeHttpGet(fnlurl).toString();
				System.out.println(res);
				Bundle b = new Bundle();
				b.putString("text", res);
				msg.setData(b);
				} 
				catch (Exception e) 
				{res="";
				Bundle b = new Bundle();
				b.putString("text", res);
				msg.setData(b);
				e.printStackTrace();}
				// Sent on success and on failure alike, so the progress dialog is always
				// dismissed.
				grpmessageHandler2.sendMessage(msg);
			}

			// This field initializer runs when the Thread object is constructed, on the calling UI
			// thread, so handleMessage runs there and may touch views and dialogs.
			private Handler grpmessageHandler2 = new Handler() 
			{
				@Override
				public void handleMessage(Message msg) 
				{
					super.handleMessage(msg);
					if (msg.what == 2) 
					{
					progressDialog.dismiss();
					if(res!=null && !res.equals(""))
					{
						try
						{
							// Expects a JSON object with status and message; a missing key or
							// invalid JSON throws and leads to the sorry dialog without clearing
							// the inputs.
							JSONObject jobj = new JSONObject(res);
							String cnc_status=jobj.getString("status");
							String cnc_message=jobj.getString("message");
							// Inputs are cleared for every parsed response, before the status is
							// looked at.
							clearAllinput();
							// A status of "1" gets the failure-titled info dialog from AppUtils;
							// any other status goes to getInfoDialogsucc with the success title.
							if(cnc_status.equalsIgnoreCase("1"))
							{AppUtils.getInfoDialog1(ActivityCoronainsurance.this,ActivityCoronainsurance.this.getString
									(R.string.total_failed_rs)+" !!",cnc_message);}
							else
							{getInfoDialogsucc(ActivityCoronainsurance.this.getString
									(R.string.total_success_rs)+" !!",cnc_message);}
							
						}
						catch(Exception e)
						{e.printStackTrace();
						AppUtils.getInfoDialog1(ActivityCoronainsurance.this,getString(R.string.err_msg_sorry),getString(R.string.rechnotdone));}
					}
					else
					{AppUtils.getInfoDialog1(ActivityCoronainsurance.this,getString(R.string.err_msg_sorry),getString(R.string.rechnotdone));}
				}}
				};	
	    };
	    thread.start();
	    
	} 
	catch (Exception e) 
	{AppUtils.getInfoDialog1(ActivityCoronainsurance.this,getString(R.string.err_msg_sorry),e.getMessage());}
	}
    
    /****************************        custom alertdialog     ****************************/
    private void getInfoDialogsucc(final String title, String message) 
    {
    // Shows the result message; both buttons behave the same, so either one closes the dialog and,
    // for a title containing "succe", resets the stored operator position and returns to
    // ActivityHome.
    final Dialog dialog = new Dialog(ActivityCoronainsurance.this);
	Window window = dialog.getWindow();
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.fancyalertdialog); 
	try{dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));}
	catch(Exception exc){}
	dialog.setCancelable(false);
	dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
	
	((TextView) dialog.findViewById(R.id.title)).setText(""+title); 
	((TextView) dialog.findViewById(R.id.message)).setText(""+message); 
	
	((Button)dialog.findViewById(R.id.negativeBtn)).setOnClickListener(new OnClickListener() {
	public void onClick(View view) 
	{dialog.dismiss();
	// Case-insensitive because the title is lower-cased first; other titles only close the dialog
	// and stay on this screen.
	if(title.toLowerCase().contains("succe"))
	{
		SharedPreferences preferences3 = PreferenceManager.getDefaultSharedPreferences(ActivityCoronainsurance.this);
		Editor editor23=preferences3.edit();
		editor23.putInt("operatorpospref", -1);
		// commit() writes synchronously, so the -1 is stored before the next screen starts.
		editor23.commit();
	
	   finish();Intent intent0=new Intent(ActivityCoronainsurance.this,ActivityHome.class);
       startActivity(intent0);overridePendingTransition( R.anim.slide_right, R.anim.abc_anim );
	}
	}
	});
	((Button)dialog.findViewById(R.id.positiveBtn)).setOnClickListener(new OnClickListener() {
	public void onClick(View view) 
	{dialog.dismiss(); if(title.toLowerCase().contains("succe"))
	{
	SharedPreferences preferences3 = PreferenceManager.getDefaultSharedPreferences(ActivityCoronainsurance.this);
	Editor editor23=preferences3.edit();
	editor23.putInt("operatorpospref", -1);
	editor23.commit();
	
	   finish();Intent intent0=new Intent(ActivityCoronainsurance.this,ActivityHome.class);
       startActivity(intent0);overridePendingTransition( R.anim.slide_right, R.anim.abc_anim );
	 }	
	}
	});		
	dialog.show();
	}
    
	/********************     clear required details for recharge      *******************/
    private void clearAllinput()
    {
    	// Only the email, mobile and name fields are cleared; the plan choice, premium and DOB
    	// remain.
    	input_prepaidnumber.setText("");
		input_custmobno.setText("");
		input_custname.setText("");
    }
    /*********************    picked contact number into customer mobile field            ************/
    @Override
	 public void onActivityResult(int requestCode, int resultCode,Intent intent) {
	  // Results from other requests, and any non-OK result for this one, fall through with no
	  // effect.
	  if (requestCode == 5) {
	   switch (resultCode) {

	   case RESULT_OK:
		   try
		   {
		   Uri contactData = intent.getData();
           // Only the number column is requested, and only the first row is read.
           Cursor c =  getContentResolver().query(contactData, new String[] 
        		   { Phone.NUMBER}, null, null, null);
           if (c != null && c.moveToNext()) {
            String phone1 = c.getString(0).trim();
            System.out.println("phone1="+phone1);
            // Keeps only the digits, e.g. "+91 98765 43210" becomes "919876543210".
            phone1 = phone1.replaceAll("[\\D]", "").trim();
            System.out.println("phone2="+phone1);
            if(phone1.length()>=10)
            {
            	// A number of at least 10 digits loses one leading zero, e.g. "09876543210"
            	// becomes "9876543210".
            	if(phone1.startsWith("0"))
            	{
            		phone1 = phone1.substring(1, phone1.length()).trim();
            		System.out.println("phone3="+phone1);
            	}
            	
            	// A leading "91" is removed only when more than 10 digits remain, so
            	// "919876543210" becomes "9876543210" while a 10-digit number starting with 91 is
            	// kept.
            	if(phone1.length() > 10 && phone1.startsWith("91"))
            	{
            		phone1 = phone1.substring(2, phone1.length()).trim();
            		System.out.println("phone4="+phone1);
            	}
            	
            	// Checked again because the trimming above can leave fewer than 10 digits, in
            	// which case the field is left unchanged.
            	if(phone1.length()>=10)
            	{
            		input_custmobno.setText(""+phone1);
            	}
            }
            else{
            System.out.println("else phone1 length small");}
           }
           // The cursor is closed whether or not a row was read.
           if (c != null) c.close();
		   }
		   catch(Exception e){e.printStackTrace();}
           break;
	   }
	  }
	 }
    
    
	/**
	 * Spinner adapter over the plan list that shows each plan's company_name, which holds the plan
	 * amount.
	 */
	public class CustomAdapter2 extends ArrayAdapter<ModelOperator>
	{
		public CustomAdapter2(Context context, int textViewResourceId,List<ModelOperator> objects) 
		{
		         super(context, textViewResourceId, objects);
		         // Keeps the same list object the activity fills, so rows always index into
		         // listlimit.
		         data = objects;
		         inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
        private List<ModelOperator> data;
		LayoutInflater inflater;                                          
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) 
		{return getCustomView(position, convertView, parent);}
         
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
		 // The closed spinner reuses ArrayAdapter's view for the row and overwrites its text with
		 // the plan amount in black.
		 TextView textLabel = (TextView)super.getView(position, convertView, parent);
	     textLabel.setPadding(5, 5, 5, 5);
	     textLabel.setTextColor(Color.parseColor("#000000"));
	     textLabel.setText(data.get(position).getCompany_name());
	     return textLabel;
		}

		/**
		 * Each drop-down row inflates a new R.layout.spinner view and writes the plan amount into
		 * spinnerTarget.
		 */
		public View getCustomView(int position, View convertView,  ViewGroup parent) 
		{
			View sview = inflater.inflate(R.layout.spinner, parent, false);
			String typeofcustomercomment = data.get(position).getCompany_name();
			TextView spinnerTarget = (TextView) sview.findViewById(R.id.spinnerTarget);
			spinnerTarget.setText(typeofcustomercomment);
			return sview;
		}
	}
    
  //---------------  for plan list load
 	private class operatorLoad extends AsyncTask<Void, Void, String>
 	{   
 		@Override
 		protected void onPreExecute()
 		{
 			super.onPreExecute();
 			// The shared progress dialog stays up until onPostExecute dismisses it.
 			progressDialog.show();
 		}
 			@Override
 			protected String doInBackground(Void... arg0) 
 			{
 				try 
 					{
 					// Fetches the plan list with a GET; any exception returns an empty string,
 					// which onPostExecute treats as no plans.
 					String urltopass = "https://api.example/appapi1/CoronaInsurance/getPlans";
					System.out.println("last10_url : " + urltopass);
					String passeds = CustomHttpClient.executeHttpGet(urltopass);
                    System.out.println("resp : " + passeds);

 					return passeds;		
 					} 
 				catch (Exception e) 
 					{return "";}
 				}
 		@Override
 		protected void onPostExecute(String result)
 		{
 			super.onPostExecute(result);
 			System.out.println("response : "+result);
 			progressDialog.dismiss();
 			// The list is emptied first, so a failed or empty response leaves the spinner with no
 			// plans.
 			listlimit.clear();
 			if(result!=null && !result.equals(""))
 			{
 				try
 				{
 					// Expects a JSON array of objects with "amount" and "Premium"; an error
 					// part-way through clears any plans already added.
 					JSONArray jarr = new JSONArray(result);
					for(int pindex=0;pindex<jarr.length();pindex++)
					{
					JSONObject jobj = jarr.getJSONObject(pindex);
					String planname = "";
					String premiumamt = "";
					
					planname = jobj.getString("amount").trim();
					premiumamt = jobj.getString("Premium").trim();
					
					ModelOperator operator = new ModelOperator();
					operator.setCompany_name(planname);
					operator.setMcode(premiumamt);

					listlimit.add(operator);
					}
 				}	
 				catch(Exception e){e.printStackTrace();listlimit.clear();}
 		    }
 				
 			// A fresh adapter over the refilled list triggers a selection, and that selection
 			// updates the premium text.
 			maarech = new CustomAdapter2(ActivityCoronainsurance.this, R.layout.spinner,listlimit );
 			spinlimit.setAdapter(maarech);
 			maarech.notifyDataSetChanged();
 			
 		}
 		}
 	//---------------  on backpress
 	
 	@Override
 	public void onBackPressed() 
 	{finish(); 
 	// Back closes this screen and opens ActivityHome instead of returning to whatever was below
 	// it.
 	Intent intent4 = new Intent(ActivityCoronainsurance.this,ActivityHome.class);
 	startActivity(intent4);overridePendingTransition( R.anim.slide_right, R.anim.abc_anim );}

    @Override
    protected void onDestroy() {
        // A request still running when the screen closes must not leave its progress window behind.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }
}//---endof main class
