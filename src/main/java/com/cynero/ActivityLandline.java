/*
 * Lets the user fetch and pay a landline bill for an operator whose name, code and logo were
 * stored earlier in default shared preferences. onCreate copies the login username and pin into
 * AppUtils static fields and the operator values into fields here. When no operator name is
 * stored, it blanks the operator keys and sends the user back to ActivityLandlineOperator. The
 * bill-fetch button validates the form, builds a getBillAmount GET URL and passes it to
 * getBillAmount, which shows the bill and prefills the amount and name fields. The recharge button
 * validates, builds a doBillrecharge URL and asks for confirmation before methodCallRecharge sends
 * it. Both network methods make the request on a new thread, handle the JSON reply in a Handler on
 * the UI thread and share one progress dialog.
 */
package com.cynero;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the form views and the operator name, code and logo copied from preferences in onCreate.
 * Both click handlers and every dialog read those three strings; they stay empty only on the path
 * that redirects to the operator screen.
 */
public class ActivityLandline extends Activity {
	
	private Button btnrecharge,btnbillfetch;
	private ImageView linlay_back;
	
	private EditText input_prepaidnumber,input_landlinenumber,input_amount,input_custname,input_custmobno;
	private TextView input_op;
	

	/**
	 * Shared by getBillAmount and methodCallRecharge. It is shown before each worker thread starts
	 * and dismissed only in that request's handler, and since it is made non-cancelable below, it
	 * covers the screen for the whole request.
	 */
	private Dialog progressDialog;
	
	private ImageView iconop,imgphbookusr;
	
	/**
	 * Start empty so the length checks in onCreate and the click handlers have a value to test
	 * even if preferences hold nothing.
	 */
	private String oppname="",oppcode="",opplogo="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landline);

		this.linlay_back=(ImageView)findViewById(R.id.linlay_backoperator);
		
		this.iconop=(ImageView)findViewById(R.id.iconop);
		this.input_op=(TextView)findViewById(R.id.input_op);
		
		this.input_prepaidnumber=(EditText)findViewById(R.id.input_prepaidnumber);
		this.input_landlinenumber=(EditText)findViewById(R.id.input_landlinenumber);
		this.input_amount=(EditText)findViewById(R.id.input_amount);
		this.input_custname=(EditText)findViewById(R.id.input_custname);
		this.input_custmobno=(EditText)findViewById(R.id.input_custmobno);
		

		
		this.btnrecharge=(Button)findViewById(R.id.btnrecharge);
		this.btnbillfetch=(Button)findViewById(R.id.btnbillfetch);
		
		this.imgphbookusr=(ImageView)findViewById(R.id.imgphbookusr);
		
		// Builds the borderless progress dialog once per activity from a layout, with no title and
		// a transparent window background.
		progressDialog = new Dialog(this,R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater lf = LayoutInflater.from(this);
        View view=lf.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(view);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();  
        // Moves the dialog down by a quarter of the display height from its default position, for
        // example 480 px on a screen 1920 px tall.
        wmlp.y = getResources().getDisplayMetrics().heightPixels/4;
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(false);
        
        
        
       SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ActivityLandline.this);
        
        // These static fields feed the username and pwd query parameters of both request URLs.
        // They are refreshed from preferences every time this screen is created.
        AppUtils.RECHARGE_REQUEST_MOBILENO=sharedPrefs.getString("username", "");
   	 	AppUtils.RECHARGE_REQUEST_PIN=sharedPrefs.getString("pin", "");
        
        this.oppname = sharedPrefs.getString("operatorprefname", "");
        this.oppcode = sharedPrefs.getString("operatorprefcode", "");
        this.opplogo = sharedPrefs.getString("operatorpreflogo", "");

        // With no operator name stored, this screen cannot build a request. It clears the same
        // four keys as the back handlers and opens the operator picker instead.
        if(this.oppname.length()<1)
        {
			SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(ActivityLandline.this).edit(); 
			edit.putInt("operatorpospref", -1);
			edit.putString("operatorprefname", "");
			edit.putString("operatorprefcode", "");
			edit.putString("operatorpreflogo", "");
			edit.commit();
			// finish() does not end onCreate early, so the listener setup below still runs on this
			// closing instance.
			finish();
			Intent sendintent=new Intent(ActivityLandline.this,ActivityLandlineOperator.class);
			startActivity(sendintent);
			overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);
        }
        else
        {
        	// If loadImage throws synchronously, the fallback drawable is shown instead of the
        	// operator logo.
        	try
    		{
	    		PicassoImageLoadingService s=new PicassoImageLoadingService(ActivityLandline.this);
	    		s.loadImage(opplogo, iconop);
    		 }
		        catch(Exception e)
		      {
		    	  e.printStackTrace();
		    	  iconop.setImageResource(R.drawable.noop);
		      }
        
        
        	this.input_op.setText(this.oppname);
        }
        

		
		this.imgphbookusr.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			   Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
		        // Request code 5 is the value onActivityResult checks. Setting the phone content
		        // type makes the picker return a phone data row, not a whole contact.
		        startActivityForResult(intent, 5);
			}
		});
		
		this.btnbillfetch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try
				{
					// A false result aborts the click, but an exception from the check is
					// swallowed and the click goes on as if online.
					if(!AppUtils.isOnline(ActivityLandline.this))return;
				}catch(Exception e){}
				
				String prepaidNumber=input_prepaidnumber.getText().toString().trim();
				String landlineno=input_landlinenumber.getText().toString().trim();
				 
				 String operatorname = oppname;
		       			String operatorcode = oppcode;
		       			
		       			String cust_mobile_num=input_custmobno.getText().toString().trim();
				// Both operator name and code must be at least two characters long; otherwise the
				// user is told to pick the operator again.
				if(operatorname.length()>1 && operatorcode.length()>1)
				{
					if(prepaidNumber.length()<=0)
					{
						AppUtils.showToastBlue(ActivityLandline.this, getString(R.string.err_msg_cust_number));
						return;
					}
					// The landline number must have at least six characters after trimming. Only
					// length is checked, not whether the characters are digits.
					if(landlineno.length()<=5)
					{
						AppUtils.showToastBlue(ActivityLandline.this, getString(R.string.err_msg_number_contact));
						return;
					}
					// The customer mobile number needs at least ten characters. The contact picker
					// fills this field with exactly ten digits when it can.
					if(cust_mobile_num.length()<=9)
					{
						AppUtils.showToastBlue(ActivityLandline.this,getString(R.string.err_msg_cust_numberp));
						return;
					}
					
				
					
					// Each placeholder is replaced with a URL-encoded value. Because URLEncoder
					// turns '$' and '\' into percent escapes, replaceAll reads the replacement
					// text literally. The account number goes to serviceno and the landline number
					// to option1.
					String 	fnlurl="https://recharge-api.example/appapi1/getBillAmount?username=<usnm>&pwd=<pass>&mcode=<opcd>&serviceno=<accno>&customer_mobile=<cmob>&option1=<opt1>&option2=<opt2>";
					 fnlurl=fnlurl.replaceAll("<usnm>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
					 fnlurl=fnlurl.replaceAll("<pass>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
					 fnlurl=fnlurl.replaceAll("<opcd>",URLEncoder.encode(operatorcode));
					 fnlurl=fnlurl.replaceAll("<accno>",URLEncoder.encode(prepaidNumber));
					 fnlurl=fnlurl.replaceAll("<cmob>",URLEncoder.encode(cust_mobile_num));
					 fnlurl=fnlurl.replaceAll("<opt1>",URLEncoder.encode(landlineno));
					 fnlurl=fnlurl.replaceAll("<opt2>","");
					 
					
					
					// The amount and name fields are passed in so the bill reply can prefill them
					// for a later recharge.
					getBillAmount(fnlurl,input_amount,input_custname);
				}
				else
				{
					
					AppUtils.showToastBlue(ActivityLandline.this, getString(R.string.select_op_again));
					return;
				}
			}
		});
		
		this.btnrecharge.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				try
		    	  {
		    			  if(!AppUtils.isOnline(ActivityLandline.this))return;
		    	  }
		    	  catch(Exception e){}
		      
				// The recharge reads the form again instead of reusing bill-fetch results, so
				// manual edits made after a fetch are what get sent.
				String 	 prepaidNumber=input_prepaidnumber.getText().toString().trim();
				 
				 String operatorname = oppname;
		       			String operatorcode = oppcode;
		       			String cust_mobile_num=input_custmobno.getText().toString().trim();
		       			
				String custname=input_custname.getText().toString().trim();
				String amount=input_amount.getText().toString().trim();
				String landlinernumber=input_landlinenumber.getText().toString().trim();

				try
				{
					// Strips grouping commas and spaces before parsing, so "1,250" becomes "1250".
					amount=amount.replace(",", "").replace(" ", "").trim();
				}catch(Exception e){}
				
				double amt=0;
				try
				{
					// A blank or non-numeric amount fails to parse and leaves amt at 0, which the
					// amt<=0 check below rejects with the amount error toast.
					amt=Double.parseDouble(amount.trim());
				}
				catch(Exception e){}
				
				// Validation runs in the order below, and only the first failing rule shows its
				// toast before the click returns.
				if(operatorname.length()>1 && operatorcode.length()>1)
				{
					if(prepaidNumber.length()<=0)
					{
						AppUtils.showToastBlue(ActivityLandline.this, getString(R.string.err_msg_customerid));
						return;
					}
					
					if(cust_mobile_num.length()<=9)
					{
						AppUtils.showToastBlue(ActivityLandline.this,getString(R.string.err_msg_cust_numberp));
						return;
					}
					
					// The customer name needs at least two characters. After a successful bill
					// fetch, this field holds the name the server returned.
					if(custname.length()<=1)
					{
						AppUtils.showToastBlue(ActivityLandline.this, getString(R.string.err_msg_name));
						return;
					}

					if(amt<=0)
					{
						AppUtils.showToastBlue(ActivityLandline.this,getString(R.string.err_amt));
						return;
					}
					if(landlinernumber.length()<=5)
					{
						AppUtils.showToastBlue(ActivityLandline.this, getString(R.string.err_msg_number_contact));
						return;
					}
				
					String 	fnlurl="https://recharge-api.example/appapi1/doBillrecharge?username=<usnm>&pwd=<pass>&mcode=<opcd>&serviceno=<accno>&customer_mobile=<cmob>&option1=<opt1>&Amount=<amt>&custname=<cnm>&option2=<opt2>&ddlcity=<dcty>&rtype=<rechtyp>";
					 fnlurl=fnlurl.replaceAll("<usnm>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
					 fnlurl=fnlurl.replaceAll("<pass>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
					 fnlurl=fnlurl.replaceAll("<opcd>",URLEncoder.encode(operatorcode));
					 fnlurl=fnlurl.replaceAll("<accno>",URLEncoder.encode(prepaidNumber));
					 fnlurl=fnlurl.replaceAll("<cmob>",URLEncoder.encode(cust_mobile_num));
					 // The parsed double is sent, not the raw text, so "1250" goes out as
					 // "1250.0".
					 fnlurl=fnlurl.replaceAll("<amt>",URLEncoder.encode(amt+""));
					 fnlurl=fnlurl.replaceAll("<cnm>",URLEncoder.encode(custname));
					 fnlurl=fnlurl.replaceAll("<opt1>",URLEncoder.encode(landlinernumber));
					 // The optional parameters still appear in the query string, but with empty
					 // values.
					 fnlurl=fnlurl.replaceAll("<opt2>","");
					 fnlurl=fnlurl.replaceAll("<dcty>","");
					 fnlurl=fnlurl.replaceAll("<rechtyp>","");
					 
					 String fnltitle=getString(R.string.payof)+" "+operatorname;
				
					// The URL is fully built before the dialog opens, so the recharge sends the
					// values as they were when the button was pressed. The second line shows the
					// account number and the landline number on separate lines.
					createConfirmDialog(fnltitle,prepaidNumber+"\n"+landlinernumber,amt+"",fnlurl);
				}
				else
				{
					
					AppUtils.showToastBlue(ActivityLandline.this, getString(R.string.select_op_again));
					return;
				}
				
		        
				
				
				
			}
		});
		
		this.linlay_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(ActivityLandline.this).edit(); 
				edit.putInt("operatorpospref", -1);
				edit.putString("operatorprefname", "");
				edit.putString("operatorprefcode", "");
				edit.putString("operatorpreflogo", "");
				edit.commit();
				finish();
				Intent sendintent=new Intent(ActivityLandline.this,ActivityLandlineOperator.class);
				startActivity(sendintent);
				overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);		}
		});
	}

	
	/**
	 * Shows a non-cancelable summary of the payment with the operator logo. Only the continue
	 * button sends the prepared URL; cancel just closes the dialog with nothing sent.
	 */
	private void createConfirmDialog(String title,String title2,String title3,final String fnlurl)
	{
		
		final Dialog confrdialog = new Dialog(ActivityLandline.this);
        confrdialog.getWindow();
        confrdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confrdialog.setContentView(R.layout.rechargeconfirmdialog);
        try
	      {
	              confrdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	      }catch(Exception e){} 
        confrdialog.setCancelable(false);
        // Setting the window layout after setContentView makes the dialog span the full screen
        // width while its height fits the content.
        confrdialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        confrdialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        
        ImageView iconop=(ImageView)confrdialog.findViewById(R.id.iconopconf);
        TextView title_text=(TextView) confrdialog.findViewById(R.id.title1);
        TextView title_text2=(TextView)confrdialog.findViewById(R.id.title2);
        TextView title_text3=(TextView)confrdialog.findViewById(R.id.title3);
        
        try
		{
    		PicassoImageLoadingService s=new PicassoImageLoadingService(ActivityLandline.this);
    		s.loadImage(opplogo, iconop);
		 }
	        catch(Exception e)
	      {
	    	  e.printStackTrace();
	    	  iconop.setImageResource(R.drawable.noop);
	      }
        
        
        title_text.setText(""+title);
        title_text2.setText(""+title2);
        // The amount arrives as text and is shown after the label from the balanceruppes string
        // resource.
        title_text3.setText(""+getString(R.string.balanceruppes)+" "+title3);
        
        final Button btncontinue = (Button)confrdialog.findViewById(R.id.btncontinue);
        Button btncancel = (Button)confrdialog.findViewById(R.id.btncancel);
        btncancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				confrdialog.dismiss();
			}
		});
        btncontinue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				confrdialog.dismiss();
				// The dialog is closed before the request starts, so a second tap on continue
				// cannot reach this listener again.
				methodCallRecharge(fnlurl);
			}
		});
        confrdialog.show(); 
	}
	
	
	/**
	 * Sends the recharge URL and reports the result. Any exception while showing the progress
	 * dialog or starting the thread is shown with its message.
	 */
	private void methodCallRecharge(final String fnlurl)
	{
			try 
		      {
		    	  progressDialog.show();
		    	  // The response is kept in a field of this anonymous Thread so the Handler
		    	  // declared below can read it after the worker writes it.
		    	  Thread t=new Thread(){
		    	
		    	  // response shared between the worker thread and the UI handler
		    	  String res="";
		    	
		    	  public void run(){
		    	    Message msg = Message.obtain();
					// The handler acts only on messages whose what equals 2, so this value must
					// match the check there.
					msg.what =2 ;
					
					
		    		try
		    		{
		    			// A network or conversion exception is caught below and leaves res empty,
		    			// which the handler treats as a failed recharge.
		    			res = CustomHttpClient.executeHttpGet(fnlurl).toString();

		    			System.out.println(res);
		    			
					        
					        Bundle bundle=new Bundle();
							bundle.putString("text",res+"");
							msg.setData(bundle);
		    		
		    		}
		    		
		    		catch (Exception e) 
		    		{
		    			res = "";
					        
					        Bundle bundle=new Bundle();
							bundle.putString("text",res+"");
							msg.setData(bundle);
		    			e.printStackTrace();
					}
		    
		    	     
		    		// res is set before the message is sent, so the handler sees the final
		    		// response.
		    		grpmessageHandler2.sendMessage(msg);
		    	  }
		    	  
		    	  // This field initializer runs when the Thread object is built on the UI thread,
		    	  // so the Handler binds to the main looper and handleMessage may touch views and
		    	  // dialogs.
		    	  private Handler grpmessageHandler2 = new Handler(){
		    			@Override
		    			public void handleMessage(Message msg) {
		    				super.handleMessage(msg);
		    				if(msg.what==2)
		    				{
		    					progressDialog.dismiss();	
				        // An empty response shows the recharge-not-done dialog without parsing
				        // anything.
				        if(res!=null && !res.equals(""))
				        {
				        	
				        	try
				        	{
				        		
				        		JSONObject json;
						        json = new JSONObject(res);
				                // getString throws if status, message or statuscode is missing,
				                // and that lands in the catch that shows the recharge-not-done
				                // dialog. The statuscode read only enforces that the key exists.
				                String status=json.getString("status");
				                final String message=json.getString("message");
				                json.getString("statuscode");
				                
				      			// The form is cleared before status is checked, so it is emptied
				      			// on both failure and success. The landline number is not among
				      			// the fields cleared.
				      			clearAllinput();
				                // A status of "1" is treated as failure and shows the server
				                // message. Any other status value falls through to the success
				                // dialog.
				                if(status.equalsIgnoreCase("1"))
				                {
									AppUtils.getInfoDialog1(ActivityLandline.this, getString(R.string.total_failed_rs)+" !!", message);
					                	
									
					                	return ;
				                }

		    					getInfoDialogsucc(getString(R.string.total_success_rs)+" !!", message);	
				        	}
				        	catch(Exception e)
				        	{
				        		e.printStackTrace();
				        		AppUtils.getInfoDialog1(ActivityLandline.this, getString(R.string.err_msg_sorry), getString(R.string.rechnotdone));
				        	}
				        
				        }
				        else
				        {
				        	AppUtils.getInfoDialog1(ActivityLandline.this, getString(R.string.err_msg_sorry), getString(R.string.rechnotdone));
				        } 
		    				}
		    			}
		    		};
		    	};
		    	t.start();
		      }
		      catch (Exception e) 
			{
			
		    	AppUtils.getInfoDialog1(ActivityLandline.this, getString(R.string.err_msg_sorry), e.getMessage());
			}
	
				
		
			
	}
	
	/**
	 * Shows the server message in a non-cancelable dialog whose two buttons behave the same way.
	 */
	private void getInfoDialogsucc(final String title,String msg)
	{

        final Dialog alertdialog = new Dialog(ActivityLandline.this);
        alertdialog.getWindow();
        alertdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertdialog.setContentView(R.layout.fancyalertdialog);
        try
	      {
	              alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	      }catch(Exception e){} 
        alertdialog.setCancelable(false);
        alertdialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        alertdialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        TextView title_text=(TextView) alertdialog.findViewById(R.id.title);
        TextView msg_text=(TextView)alertdialog.findViewById(R.id.message);
        title_text.setText(""+title);
        msg_text.setText(""+msg);
        
        Button btnnagative = (Button)alertdialog.findViewById(R.id.negativeBtn);
        
        Button btnpositive = (Button)alertdialog.findViewById(R.id.positiveBtn);
        
        btnnagative.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				alertdialog.dismiss();
				
				// Navigation depends on the title text containing "succe" in lower case, so it
				// relies on the wording of the success string resource. Without a match, the
				// button only closes the dialog.
				if(title.toLowerCase().contains("succe"))
				{
					SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(ActivityLandline.this).edit(); 
					edit.putInt("operatorpospref", -1);
					// Only the operator position key is reset here; the stored operator name, code
					// and logo are left in place before going to ActivityHome.
					edit.commit();
					finish();
					Intent i=new Intent(ActivityLandline.this,ActivityHome.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);
				}
			}
		});
        btnpositive.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				alertdialog.dismiss();
				
				if(title.toLowerCase().contains("succe"))
				{
					SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(ActivityLandline.this).edit(); 
					edit.putInt("operatorpospref", -1);
					edit.commit();
					finish();
					Intent i=new Intent(ActivityLandline.this,ActivityHome.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);
				}
			}
		});
        
        alertdialog.show(); 
		
	}

	/**
	 * Empties four of the form's text fields after a recharge reply has been parsed.
	 */
	private void clearAllinput()
	{
		this.input_prepaidnumber.setText("");
		this.input_custmobno.setText("");
		this.input_amount.setText("");
		this.input_custname.setText("");
		
	}
	
	/**
	 * Fetches bill details for the given URL and shows each bill in its own dialog. It copies the
	 * due amount and customer name into eamt and ecustname so the recharge button can use them.
	 */
	private void getBillAmount(final String fnlurl, final EditText eamt,final EditText ecustname)
	{
			try 
		      {
		    	  progressDialog.show();
		    	  Thread t=new Thread(){
		    	
		    	  // response shared between the worker thread and the UI handler
		    	  String res="";
		    	
		    	  public void run(){
		    	    Message msg = Message.obtain();
					msg.what =2 ;
					
					
		    		try
		    		{

		    			res = CustomHttpClient.executeHttpGet(fnlurl).toString();
		    			
		    			System.out.println(res);
		    			
					        
					        Bundle bundle=new Bundle();
							bundle.putString("text",res+"");
							msg.setData(bundle);
		    		}
		    		
		    		catch (Exception e) 
		    		{
		    			res = "";
					        
					        Bundle bundle=new Bundle();
							bundle.putString("text",res+"");
							msg.setData(bundle);
		    			e.printStackTrace();
					}
		    
		    	     
		    		grpmessageHandler2.sendMessage(msg);
		    	  }
		    	  
		    	  private Handler grpmessageHandler2 = new Handler(){
		    			@Override
		    			public void handleMessage(Message msg) {
		    				super.handleMessage(msg);
		    				if(msg.what==2)
		    				{
		    					progressDialog.dismiss();	
				        // A blank response, including one left by a failed request, shows the
				        // no-record dialog.
				        if(res!=null && !res.equals(""))
				        {
				        	String message="";
				        	try
				        	{
				        		
				        		JSONObject json;
						        json = new JSONObject(res);
				               
				                // The message is read before the bill data so that every error
				                // dialog below can show the server's own text. If message is
				                // missing, the outer catch shows an empty message.
				                message =json.getString("message").trim();
			 		        	 
		 		        	  
		 		        	 
				                try 
			 		        {
			 		        	String particulars = json.getString("particulars").trim();
			 		        	// A particulars value of two characters or fewer is replaced by
			 		        	// fixed placeholder text, which is then parsed like any other
			 		        	// value.
			 		        	if(particulars.length()<=2)particulars="{bill data are blank}";
			 		        	// Wrapping the value in brackets lets a single object "{...}" or a
			 		        	// comma-separated run of objects parse as one JSONArray. A parse
			 		        	// error falls to the catch that shows the server message.
			 		        	particulars = "[" + particulars + "]";
			 		        	JSONArray arr=new JSONArray(particulars);
			 		        	 for (int i = 0; i < arr.length(); i++) 
			 		        	 {
			 		        		 JSONObject innerjson=arr.getJSONObject(i);
			 		        		 String dueamt="";
			 		        		 try
			 		        		 {
			 		        			// Each bill field is read on its own and defaults to an
			 		        			// empty string when missing, so one absent key never stops
			 		        			// the dialog from being built.
			 		        			dueamt=innerjson.getString("dueamount").trim();
			 		        		 }
			 		        		 catch(Exception e){}
			 		        		try
			 		        		 {
										// Strips commas and spaces, so "1,234.50" is shown and
										// prefilled as "1234.50".
										dueamt=dueamt.replace(",", "").replace(" ", "").trim();
			 		        		 }
			 		        		 catch(Exception e){}	
			 		        		String duedate="";
			 		        		try
			 		        		 {
			 		        			duedate=innerjson.getString("duedate").trim();
			 		        		 }
			 		        		 catch(Exception e){}
			 		        		
			 		        		String customername="";
			 		        		try
			 		        		 {
			 		        			customername=innerjson.getString("customername").trim();
			 		        		 }
			 		        		 catch(Exception e){}
			 		        		
			 		        		String billnumber="";
			 		        		try
			 		        		 {
			 		        			billnumber=innerjson.getString("billnumber").trim();
			 		        		 }
			 		        		 catch(Exception e){}
			 		        		
			 		        		String billdate="";
			 		        		try
			 		        		 {
			 		        			billdate=innerjson.getString("billdate").trim();
			 		        		 }
			 		        		 catch(Exception e){}
			 		        		
			 		        		String billperiod="";
			 		        		try
			 		        		 {
			 		        			billperiod=innerjson.getString("billperiod").trim();
			 		        		 }
			 		        		 catch(Exception e){}
			 		        		
			 		        	 
				        			 // Each array element opens its own dialog, so a reply with
				        			 // several bills stacks several dialogs.
				        			 try
				        			 {
										    final Dialog mDialog = new Dialog(ActivityLandline.this);
										    mDialog.getWindow();
										    mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										    mDialog.setContentView(R.layout.dialog_billfetch);
										    try
											    {
											           mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
											      }catch(Exception e){} 
										    
											    mDialog.setCancelable(false);
										        mDialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
										        mDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
										    
										        ImageView opimg=(ImageView)mDialog.findViewById(R.id.iconop2);
				        	       				TextView operatornameed = (TextView) mDialog.findViewById(R.id.input_op2);
										        TextView bcust_name = (TextView) mDialog.findViewById(R.id.bill_cust_name);
										        TextView bamt = (TextView) mDialog.findViewById(R.id.b_amt);
										        TextView bill_number = (TextView) mDialog.findViewById(R.id.bill_number);
										        TextView bbilldate = (TextView) mDialog.findViewById(R.id.billdate);
										        TextView billperiodtext = (TextView) mDialog.findViewById(R.id.billperiod);
										        TextView bduedate = (TextView) mDialog.findViewById(R.id.b_due);
										        
										        try
							        			 {
										    		PicassoImageLoadingService s=new PicassoImageLoadingService(ActivityLandline.this);
										    		s.loadImage(opplogo,opimg);
							        			 }
								        		 catch(Exception e)
								        		{
							        				e.printStackTrace();
								        			opimg.setImageResource(R.drawable.noop);
								        		 }
										        
										        	 operatornameed.setText(oppname);
												        bcust_name.setText(""+customername);
												        bamt.setText("₹ "+dueamt);
												        bill_number.setText("Bill Number : "+billnumber);
												        bbilldate.setText("Bill Date : "+billdate);
												        billperiodtext.setText("Bill Period : "+billperiod);
												        bduedate.setText("Bill Due Date : "+duedate);
										        try
										        {
											        // The form fields are overwritten for every element,
											        // so when several bills come back, the last
											        // element's amount and name remain.
											        eamt.setText(""+dueamt);
											        ecustname.setText(""+customername);
										        }
										        catch(Exception e)
										        {
										        	e.printStackTrace();
											       
										        }
										       
							 					 Button btn=(Button)mDialog.findViewById(R.id.btn);
							 					 btn.setOnClickListener(new OnClickListener() {
													
													@Override
													public void onClick(View arg0) {
														mDialog.dismiss();
													}
												});
							        			
										    
										    mDialog.show();
				        			 }
				        			 catch(Exception e)
				        			 {
				        			
										e.printStackTrace();
				        				// The return leaves handleMessage, so any bills after the
				        				// failing element are not shown.
				        				AppUtils.getInfoDialog1(ActivityLandline.this, getString(R.string.err_msg_sorry), message);
				        				return;
				        			 }
				        			 
			 		        
			 		        }
			 		        }
			 		        catch(Exception e)
			 		        {
			 		        	e.printStackTrace();
			 		        	AppUtils.getInfoDialog1(ActivityLandline.this, getString(R.string.err_msg_sorry), message);
			 		        }
				        	}
				        	catch(Exception e)
				        	{
				        		e.printStackTrace();
				        		AppUtils.getInfoDialog1(ActivityLandline.this, getString(R.string.err_msg_sorry), message);
				        	}
				        
				        }
				        else
				        {
				        	// Reached when res is empty, meaning the request failed or returned
				        	// nothing.
				        	AppUtils.getInfoDialog1(ActivityLandline.this, getString(R.string.err_msg_sorry), getString(R.string.record_note));
				        }
		    				}
		    			}
		    		};
		    	};
		    	t.start();
		      }
		      catch (Exception e) 
			{
		    	  e.printStackTrace();
		    	// Covers a failure to show the progress dialog or start the worker thread, before
		    	// any request is made.
		    	AppUtils.getInfoDialog1(ActivityLandline.this, getString(R.string.err_msg_sorry), getString(R.string.record_note));
			}
		
				
		
			
	}
	
	 /**
	  * Handles the contact picked through request code 5 and writes a normalized ten-digit mobile
	  * number into the customer mobile field.
	  */
	 @Override
	    public void onActivityResult(int reqCode, int resultCode, Intent data) 
	    {
	       switch (reqCode) 
	       {
	       case 5 :
	          if (resultCode == Activity.RESULT_OK)
	          { 
	             try 
	             {
	               Uri contactData = data.getData();
	               // The returned URI points at a phone data row, so querying Phone.NUMBER gives
	               // the chosen number. Any exception here is caught and printed, and the field is
	               // left unchanged.
	               Cursor c =  getContentResolver().query(contactData, new String[]{Phone.NUMBER}, null, null, null);
	                   String phone1="";
	                   
		                // Only the first row of the cursor is used.
		                if (c != null && c.moveToNext()) 
	                   {
	                	    	  
	                	   	phone1 = c.getString(0).trim();
		                	System.out.println("phone1="+phone1);
		                
		                		// Removes every non-digit, so "+91 91234-56789" becomes
		                		// "919123456789".
		                		final String phone2 = phone1.replaceAll("[\\D]", "").trim();
		                		System.out.println("phone2="+phone2);
			                	
			                	String phone3=phone2;
			                	// Numbers with fewer than ten digits are ignored and the field
			                	// keeps its old text.
			                	if(phone2.length()>=10)
			                	{
			                		
			                		// One leading trunk zero is dropped first, so "0919123456789"
			                		// becomes "919123456789". The country-code rule below then
			                		// applies to the result.
			                		if(phone3.startsWith("0"))
			                		{
			                    		phone3 = phone3.substring(1, phone3.length()).trim();
			                    		 System.out.println("phone3="+phone3);
			                    		}
			                		
			                		// A leading 91 is removed only when more than ten digits
			                		// remain, so "919123456789" becomes "9123456789", while a
			                		// ten-digit number starting with 91 is kept.
			                		if(phone3.length() > 10 && phone3.startsWith("91"))
			                		{
			                    		phone3 = phone3.substring(2, phone3.length()).trim();
			                    		 System.out.println("phone4="+phone3);
			                    		}
			                		
			                		// The field is filled only if at least ten digits are left
			                		// after trimming, so longer numbers are written as they stand.
			                		if(phone3.length()>=10)
			                		{
			                			input_custmobno.setText(""+phone3);
			                			
			                		}
			               
			                	}
			               else
			               {
			            	   System.out.println("else phone1 length small");
			               }
			                
		               
		                
	                	   }
		                // The cursor is closed whether or not a row was read.
		                if (c != null) c.close();
			                

	                }
	                catch (Exception e) 
	             {
	                 e.printStackTrace();
	             }
	          }
	          break;
	       }
	       
	    }

	 /**
	  * Back does the same as the back image: it clears the stored operator keys, finishes this
	  * screen and opens ActivityLandlineOperator.
	  */
	 @Override
	    public void onBackPressed() 
	    {
			SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(ActivityLandline.this).edit(); 
			edit.putInt("operatorpospref", -1);
			edit.putString("operatorprefname", "");
			edit.putString("operatorprefcode", "");
			edit.putString("operatorpreflogo", "");
			edit.commit();
			finish();
			Intent sendintent=new Intent(ActivityLandline.this,ActivityLandlineOperator.class);
			startActivity(sendintent);
			overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);
	    }
}
