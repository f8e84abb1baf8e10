/*
 * Lets the user pay a bill for an account number with the operator picked on an earlier screen: an
 * optional fetch prefills the amount and customer name, and the payment is sent only after a
 * confirmation dialog. The operator name, code and logo are read from default shared preferences
 * in onCreate and used by every request and dialog. Both network calls fill placeholders in a GET
 * URL, run it on a worker thread, and hand the reply to a Handler bound to the UI thread, which
 * parses the JSON and shows a result dialog. Each path back to operator selection blanks the
 * operator keys and sets the position key to -1; a blank stored name on start sends the user
 * straight back.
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
import android.provider.ContactsContract.CommonDataKinds;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityFastag extends Activity {

	private Button btnbillfetch, btnrecharge;
	private ImageView iconop, imgphbookusr;
	private TextView  input_op;
	private EditText input_prepaidnumber,  input_amount,  input_custname,  input_custmobno;
	/**
	 * One busy indicator shared by the bill fetch and the payment: shown just before the worker
	 * thread starts and dismissed only in the Handler, so it stays up for the whole request.
	 */
	private Dialog progressDialog;
     private ImageView linlay_back;
	/**
	 * Loaded once in onCreate. Submitting needs the name and the code to each be longer than one
	 * character, so the blanked values left after a reset always fail that check.
	 */
	private String oppname="", oppcode="", opplogo="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fastag);
		
		 linlay_back = (ImageView)findViewById(R.id.linlay_backoperator);
		 iconop = (ImageView) findViewById(R.id.iconop);
		 input_op = (TextView) findViewById(R.id.input_op);
	     input_prepaidnumber = (EditText) findViewById(R.id.input_prepaidnumber);
	     input_amount = (EditText) findViewById(R.id.input_amount);
	     input_custname = (EditText) findViewById(R.id.input_custname);
	     input_custmobno = (EditText) findViewById(R.id.input_custmobno);
	     btnrecharge =(Button) findViewById(R.id.btnrecharge);
	     btnbillfetch =(Button) findViewById(R.id.btnbillfetch);
	     imgphbookusr = (ImageView) findViewById(R.id.imgphbookusr);
	     // Built once and reused. setCancelable(false) keeps the user from closing it while a
	     // request is running.
	     progressDialog = new Dialog(ActivityFastag.this, R.style.TransparentProgressDialogWithPngImage);
			View layout = LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog, null);
			progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(layout);
			WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
			// Vertical window offset of a quarter of the screen height; for example, a screen 1920
			// px tall gives y = 480.
			params.y = getResources().getDisplayMetrics().heightPixels / 4;
			progressDialog.getWindow().setAttributes(params);
			progressDialog.setCancelable(false);
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ActivityFastag.this);
	     	// Stored in static AppUtils fields so both click handlers can fill the username and
	     	// pwd placeholders when they build the URLs.
	     	AppUtils.RECHARGE_REQUEST_MOBILENO = preferences.getString("username", "");
			AppUtils.RECHARGE_REQUEST_PIN = preferences.getString("pin", "");
			oppname = preferences.getString("operatorprefname", "");
			oppcode = preferences.getString("operatorprefcode", "");
			opplogo = preferences.getString("operatorpreflogo", "");
			if(oppname.length() <1){
				// No operator selected: reset the choice and go back to operator selection
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
	 			  editor.putInt("operatorpospref", -1);
	 			  editor.putString("operatorprefname", "");
	 			  editor.putString("operatorprefcode", "");
	 			  editor.putString("operatorpreflogo", "");
	 			
				editor.commit();
				// finish only schedules the close; the rest of onCreate still runs, so the
				// listeners below are set up even on this path.
				finish();
						Intent intent = new Intent(ActivityFastag.this,  ActivityFastagOperator.class);
						startActivity(intent);
						this.overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
			}else{
				try {
	 				// If starting the logo load throws, the generic noop drawable is shown
	 				// instead.
	 				PicassoImageLoadingService imageLoadingService = new PicassoImageLoadingService(ActivityFastag.this);
	 				imageLoadingService.loadImage(opplogo, iconop);
	 			} catch (Exception e) {
	 				e.printStackTrace();
	 				iconop.setImageResource(R.drawable.noop);
	 			}
				
			input_op.setText(oppname);
			}
			imgphbookusr.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
			           // Opens the contact picker limited to phone entries; request code 5 is the
			           // value onActivityResult checks for.
			           Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			            i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
			            startActivityForResult(i,5);
				}
			});
		btnbillfetch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{	
					// When offline the click stops here. An exception from the check itself is
					// swallowed and the flow goes on as if online.
					if(! AppUtils.isOnline(ActivityFastag.this)){
						return;
					}
					}catch(Exception e){}
				String RECHARGE_REQUEST_ACCOUNT_NUMBER =input_prepaidnumber.getText().toString().trim();
				String RECHARGE_REQUEST_OTHER = oppname;
				String RECHARGE_REQUEST_MEMBERCODE =oppcode;
				String RECHARGE_REQUEST_CUSTOMER_MOBILE =input_custmobno.getText().toString().trim();
				
				// Order of checks: operator first, then a non-empty account number, then a
				// customer mobile of at least 10 characters. Each failure shows a toast and sends
				// nothing.
				if((RECHARGE_REQUEST_OTHER.length() >1) && (RECHARGE_REQUEST_MEMBERCODE.length() >1)){
					if(RECHARGE_REQUEST_ACCOUNT_NUMBER.length() <= 0){
						 AppUtils.showToastBlue(ActivityFastag.this, getString(R.string.err_msg_fastag_number) );
						 return;
					}
					if(RECHARGE_REQUEST_CUSTOMER_MOBILE.length() <= 9){
						AppUtils.showToastBlue(ActivityFastag.this, getString(R.string.err_msg_cust_numberp) );
						return;
					}
					
					// Template with angle-bracket placeholders, each replaced by the steps below.
					// Both option parameters stay in the query with empty values.
					String fnlurl = new String("https://rechargeportal.example/appapi1/getBillAmount?username=<usnm>&pwd=<pass>&mcode=<opcd>&serviceno=<accno>&customer_mobile=<cmob>&option1=<opt1>&option2=<opt2>");
					// URLEncoder turns '$' and '\' into percent codes, so replaceAll never sees
					// its own replacement syntax in these values.
					fnlurl =fnlurl.replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
					fnlurl =fnlurl.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
					fnlurl =fnlurl.replaceAll("<opcd>", URLEncoder.encode(RECHARGE_REQUEST_MEMBERCODE));
					fnlurl =fnlurl.replaceAll("<accno>", URLEncoder.encode(RECHARGE_REQUEST_ACCOUNT_NUMBER));
					fnlurl =fnlurl.replaceAll("<cmob>", URLEncoder.encode(RECHARGE_REQUEST_CUSTOMER_MOBILE));
					fnlurl =fnlurl.replaceAll("<opt1>", "");
					fnlurl =fnlurl.replaceAll("<opt2>", "");
					// Passes the two input fields so the reply can prefill them.
					getBillAmount(fnlurl,input_amount,input_custname);
				}else{
					 AppUtils.showToastBlue(ActivityFastag.this, getString(R.string.select_op_again) );
				}
			}
		});
		
		btnrecharge.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{	
					if(! AppUtils.isOnline(ActivityFastag.this)){
						return;
					}
					}catch(Exception e){}
				String RECHARGE_REQUEST_ACCOUNT_NUMBER =input_prepaidnumber.getText().toString().trim();
				String RECHARGE_REQUEST_OTHER = oppname;
				String RECHARGE_REQUEST_MEMBERCODE =oppcode;
				String RECHARGE_REQUEST_CUSTOMER_MOBILE =input_custmobno.getText().toString().trim();
				String RECHARGE_REQUEST_CUSTOMER_NAME =input_custname.getText().toString().trim();
				
				String RECHARGE_REQUEST_AMOUNT =input_amount.getText().toString().trim();
				try{
					// Strips grouping commas and spaces before parsing; for example, "1,250.50"
					// splits into "1" and "250.50", joins to "1250.50" and parses as 1250.5.
					String[] parts = RECHARGE_REQUEST_AMOUNT.split(",");
				    StringBuilder sb = new StringBuilder();
				    for (String str : parts)
				    {
				        sb.append(str);
				    }
				    RECHARGE_REQUEST_AMOUNT = sb.toString();
				    RECHARGE_REQUEST_AMOUNT = RECHARGE_REQUEST_AMOUNT.replace(",", "");
				    RECHARGE_REQUEST_AMOUNT = RECHARGE_REQUEST_AMOUNT.replace(" ", "");
				    RECHARGE_REQUEST_AMOUNT = RECHARGE_REQUEST_AMOUNT.trim();
				}catch(Exception e){} 
				// Stays 0 when the text is empty or not a number, so the amount check below
				// rejects it.
				double amm =0;
				try{
					amm = Double.parseDouble(RECHARGE_REQUEST_AMOUNT.trim());
				}catch(Exception e){}
				if((RECHARGE_REQUEST_OTHER.length() >1) && (RECHARGE_REQUEST_MEMBERCODE.length() >1)){
					if(RECHARGE_REQUEST_ACCOUNT_NUMBER.length() <= 0){
						 AppUtils.showToastBlue(ActivityFastag.this, getString(R.string.err_msg_fastag_number) );
						 return;
					}
					if(RECHARGE_REQUEST_CUSTOMER_MOBILE.length() <= 9){
						AppUtils.showToastBlue(ActivityFastag.this, getString(R.string.err_msg_cust_numberp) );
						return;
					}
					// The name must have at least two characters after trimming. It is typed in or
					// prefilled by a bill fetch.
					if(RECHARGE_REQUEST_CUSTOMER_NAME.length() <= 1){
						 AppUtils.showToastBlue(ActivityFastag.this, getString(R.string.err_msg_name) );
						return;
					}
				
					if(amm <= 0){
						AppUtils.showToastBlue(ActivityFastag.this, getString(R.string.invalidamount) );
						return;
					}
					
					// Same placeholder scheme as the bill fetch, plus the amount and the customer
					// name; the city and recharge type placeholders are filled with empty text.
					String fnlurl = new String("https://rechargeportal.example/appapi1/doBillrecharge?username=<usnm>&pwd=<pass>&mcode=<opcd>&serviceno=<accno>&customer_mobile=<cmob>&option1=<opt1>&Amount=<amt>&custname=<cnm>&option2=<opt2>&ddlcity=<dcty>&rtype=<rechtyp>");
					fnlurl =fnlurl.replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
					fnlurl =fnlurl.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
					fnlurl =fnlurl.replaceAll("<opcd>", URLEncoder.encode(RECHARGE_REQUEST_MEMBERCODE));
					fnlurl =fnlurl.replaceAll("<accno>", URLEncoder.encode(RECHARGE_REQUEST_ACCOUNT_NUMBER));
					fnlurl =fnlurl.replaceAll("<cmob>", URLEncoder.encode(RECHARGE_REQUEST_CUSTOMER_MOBILE));
					// The amount is sent as the parsed double's text, so an input of 500 goes out
					// as "500.0".
					fnlurl =fnlurl.replaceAll("<amt>", URLEncoder.encode(amm+""));
					fnlurl =fnlurl.replaceAll("<cnm>", URLEncoder.encode(RECHARGE_REQUEST_CUSTOMER_NAME));
					fnlurl =fnlurl.replaceAll("<opt1>", "");
					fnlurl =fnlurl.replaceAll("<opt2>", "");
					fnlurl =fnlurl.replaceAll("<dcty>", "");
					fnlurl =fnlurl.replaceAll("<rechtyp>", "");
					
					String title = getString(R.string.payof)+" "+ RECHARGE_REQUEST_OTHER;
					// Nothing is sent yet. The request runs only if the user presses continue in
					// this dialog.
					createConfirmDialog(title,RECHARGE_REQUEST_ACCOUNT_NUMBER , amm+"", fnlurl);
				}else{
					 AppUtils.showToastBlue(ActivityFastag.this, getString(R.string.select_op_again) );
				}
			}
		});
		 // Same reset and navigation as onBackPressed: blank the operator keys, close, and reopen
		 // operator selection.
		 linlay_back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ActivityFastag.this).edit();
		 			  editor.putInt("operatorpospref", -1);
		 			  editor.putString("operatorprefname", "");
		 			  editor.putString("operatorprefcode", "");
		 			  editor.putString("operatorpreflogo", "");
		 			
					editor.commit();
					finish();
					Intent intent = new Intent(ActivityFastag.this, ActivityFastagOperator.class);
					startActivity(intent); 
					ActivityFastag.this.overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
				}
			});
	}
	
	/**
	 * Shows the operator logo, the title, the account number and the amount for a last check.
	 * Cancel only closes the dialog; continue closes it and passes the ready URL to
	 * methodCallRecharge.
	 */
	private void createConfirmDialog(String title, String number, String amm, final String fnlurl) {
		final Dialog wlcDialog = new Dialog(ActivityFastag.this);
		Window window = wlcDialog.getWindow();
		wlcDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		wlcDialog.setContentView(R.layout.rechargeconfirmdialog);
		try{
			wlcDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}catch(Exception e){} 
		// Not cancelable, so only one of the two buttons can close it.
		wlcDialog.setCancelable(false);
		wlcDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams wmlp = window.getAttributes();
		wmlp.windowAnimations = R.style.DialogAnimation_2;
		ImageView iconoprchdiagt = (ImageView) wlcDialog.findViewById(R.id.iconopconf);
		TextView title1 = (TextView) wlcDialog.findViewById(R.id.title1);
		TextView title2 = (TextView) wlcDialog.findViewById(R.id.title2);
		TextView title3 = (TextView) wlcDialog.findViewById(R.id.title3);
		try {
			PicassoImageLoadingService imageLoadingService = new PicassoImageLoadingService(ActivityFastag.this);
			imageLoadingService.loadImage(opplogo, iconoprchdiagt);
		} catch (Exception e) {
			e.printStackTrace();
			iconoprchdiagt.setImageResource(R.drawable.noop);
		}
		title1.setText(""+title);
		title2.setText(""+number);
		// amm is already text here, so it is shown exactly as it will be sent, such as "500.0".
		title3.setText(getString(R.string.balanceruppes)+" "+amm);
		Button btn1 = (Button) wlcDialog.findViewById(R.id.btncancel);
		btn1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					wlcDialog.dismiss();
				}
			});
		Button btnok = (Button) wlcDialog.findViewById(R.id.btncontinue);
		btnok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					wlcDialog.dismiss();
					methodCallRecharge(fnlurl);
				}
			});
		wlcDialog.show();
		
		
	}
	/**
	 * Sends the payment request and reports the outcome. The progress dialog stays up until the
	 * Handler receives the worker's message.
	 */
	private void methodCallRecharge(String fnlurl) {
		try {
			progressDialog.show();
			// Field initializers run while this anonymous Thread is built on the UI thread, so the
			// Handler below is bound to the main looper and may touch views.
			Thread welcomeThread = new Thread() {
				String res = "";
				@Override
				public void run() {
					Message message = Message.obtain();
					message.what = 2;
					try {
						// Any failure of the request leaves res empty, which the Handler reports
						// as a payment that did not go through.
						res = CustomHttpClient.executeHttpGet(fnlurl).toString();
						System.out.println(res);
						Bundle bundle = new Bundle();
						bundle.putString("text", res);
						message.setData(bundle);
					} catch (Exception e) {
						res = "";
						Bundle bundle = new Bundle();
						bundle.putString("text", res);
						message.setData(bundle);
						e.printStackTrace();
					}
					// Always sent, on success or failure, so the progress dialog is always
					// dismissed.
					this.grpmessageHandler2.sendMessage(message);
				}

				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.what == 2) {
							progressDialog.dismiss();

							// An empty or null reply skips JSON parsing and goes straight to the
							// generic not-done dialog.
							if ((res != null) && (!res.equals(""))) {
								
								try {
									// The reply must carry status, message and statuscode.
									// getString throws on a missing key, which skips clearing the
									// inputs and shows the error dialog.
									JSONObject jsonObj = new JSONObject(res);
									String status = jsonObj.getString("status");
									String message = jsonObj.getString("message");
									jsonObj.getString("statuscode");
									//Clear All Input
									clearAllinput();
									// A status of "1" is shown as failure; any other value goes to
									// the success dialog, with the server's message in both cases.
									if(status.equalsIgnoreCase("1")){
										AppUtils.getInfoDialog1(ActivityFastag.this, getString(R.string.total_failed_rs)+" !!", message);
									}else{
										//Success
										getInfoDialogsucc(getString(R.string.total_success_rs)+" !!", message);
									}
								} catch (Exception e) {
									e.printStackTrace();
									AppUtils.getInfoDialog1(ActivityFastag.this, getString(R.string.err_msg_sorry), getString(R.string.rechnotdone) );
								}

							} else {
								AppUtils.getInfoDialog1(ActivityFastag.this, getString(R.string.err_msg_sorry), getString(R.string.rechnotdone) );
							}
						}
					}
				};
			};
			welcomeThread.start();
		} catch (Exception e) {
			AppUtils.getInfoDialog1(ActivityFastag.this, getString(R.string.err_msg_sorry), e.getMessage() );
		}
	}
	

	/**
	 * Result dialog whose two buttons behave the same way. The title text decides what happens
	 * after the dialog closes.
	 */
	private void getInfoDialogsucc(String title1, String msg) {
		final Dialog wlcDialog = new Dialog(ActivityFastag.this);
		Window window = wlcDialog.getWindow();
		wlcDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		wlcDialog.setContentView(R.layout.fancyalertdialog);
		try{
		wlcDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}catch(Exception e){} 
		wlcDialog.setCancelable(false);
		wlcDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams wmlp = window.getAttributes();
		wmlp.windowAnimations = R.style.DialogAnimation_2;
		
	      TextView title = (TextView)wlcDialog.findViewById(R.id.title);
	      TextView message = (TextView)wlcDialog.findViewById(R.id.message);
	      title.setText(title1+"");
		  message.setText(msg+"");
		  Button negativeBtn =(Button)wlcDialog.findViewById(R.id.negativeBtn);
		  negativeBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					wlcDialog.dismiss();
					// Only a title whose lowercase form contains "succe" resets the operator
					// position key and moves to the home screen; any other title just closes the
					// dialog and keeps the user here.
					if(title1.toLowerCase().contains("succe")){
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ActivityFastag.this).edit();
			 			  editor.putInt("operatorpospref", -1);
						editor.commit();
						finish();
						Intent intent = new Intent(ActivityFastag.this, ActivityHome.class);
						startActivity(intent); 
				        ActivityFastag.this.overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
					}
				}
			});
		  Button positiveBtn =(Button)wlcDialog.findViewById(R.id.positiveBtn);
		  positiveBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					wlcDialog.dismiss();
					if(title1.toLowerCase().contains("succe")){
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ActivityFastag.this).edit();
			 			  editor.putInt("operatorpospref", -1);
						editor.commit();
						finish(); 
						Intent intent = new Intent(ActivityFastag.this, ActivityHome.class);
						startActivity(intent); 
				        ActivityFastag.this.overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
					}
				}
			});
		wlcDialog.show();
				
	}
	/**
	 * Empties all four input fields. Called after any parsed payment reply, success or failure.
	 */
	private void clearAllinput() {
		input_prepaidnumber.setText("");
		input_custmobno.setText("");
		input_amount.setText("");
		input_custname.setText("");	
	}
	/**
	 * Takes the chosen contact's phone number and puts its last 10 digits into the customer mobile
	 * field when the number is long enough.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        { 
            // Any exception here, including one caused by a null result intent, is caught below
            // and leaves the field unchanged.
            if (requestCode == 5 && resultCode == RESULT_OK)
                {
                  // Get the URI and query the content provider for the phone number
                  Uri contactUri = data.getData();
                  String[] projection = new String[]{CommonDataKinds.Phone.NUMBER};
                  Cursor cursor = getContentResolver().query(contactUri, projection, null, null, null);

                  // If the cursor returned is valid, get the phone number
                  if (cursor != null && cursor.moveToNext())
                  {
                      // Index 0 because the projection asks for only the NUMBER column.
                      int numberIndex = 0;
                      String number = cursor.getString(numberIndex);
                      String phone1 = number.trim();
                      System.out.println("phone1="+phone1);
                      // Keep digits only
                      String phone2 = phone1.replaceAll("[\\D]","");
                      phone2 = phone2.trim();
                      System.out.println("phone2="+phone2);
                      // Numbers shorter than 10 digits after removing non-digits are ignored.
                      if(phone2.length() >=10){
                    	  // Strip a leading trunk zero
                    	  if(phone2.startsWith("0")){
                    	    String phone3 = phone2.substring(1, phone2.length());
                    	    phone3 =phone3.trim();
                    	    System.out.println("phone3="+phone3);
                    	    phone2 =phone3;
                    	  }
                    	  // Strip the 91 country code
                    	  if(phone2.length() > 10 && phone2.startsWith("91")){
                      	    String phone5 = phone2.substring(2, phone2.length());
                      	    phone5 =phone5.trim();
                      	    System.out.println("phone4="+phone5);
                      	    phone2 =phone5;
                      	  }
                    	  // Checked again because stripping a prefix can leave fewer than 10
                    	  // digits.
                    	  if(phone2.length() >=10){
                    		  input_custmobno.setText(""+phone2);
                    	  }
                      }else{
                    	  System.out.println("else phone1 length small");
                      }
                  }
                  // Closed whether or not a row was read.
                  if (cursor != null) cursor.close();
                  
                }
              }
              catch (Exception e)
              {
            	  e.printStackTrace();
              }
    }
	//for BillFetch
	private void getBillAmount(final String fnlurl, final EditText input_amount,
			final EditText input_custname) {
		// Bill fetch: runs the URL off the UI thread, then shows a bill dialog for each entry in
		// the reply's particulars and copies the amount and name into the two fields passed in.
		try {
			progressDialog.show();
			// Same thread and Handler pattern as methodCallRecharge; the Handler is created on the
			// UI thread while this Thread is built.
			Thread welcomeThread = new Thread() {
				String res = "";
				@Override
				public void run() {
					Message message = Message.obtain();
					message.what = 2;
					try {
						res = CustomHttpClient.executeHttpGet(fnlurl).toString();
						System.out.println(res);
						Bundle bundle = new Bundle();
						bundle.putString("text", res);
						message.setData(bundle);
					} catch (Exception e) {
						res = "";
						Bundle bundle = new Bundle();
						bundle.putString("text", res);
						message.setData(bundle);
						e.printStackTrace();
					}
					this.grpmessageHandler2.sendMessage(message);
				}

				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.what == 2) {
							progressDialog.dismiss();

							if ((res != null) && (!res.equals(""))) {
								String message_fnl ="";
								try {
									JSONObject jsonObj = new JSONObject(res);
									// Read first so the server's message can be shown in any later
									// error dialog. If reading it throws, the error dialog shows
									// empty text.
									message_fnl = jsonObj.getString("message");
									
								String particulars = jsonObj.getString("particulars").trim();
								// Values of two characters or fewer, such as "{}" or an empty
								// string, are replaced with placeholder text before wrapping.
								if(particulars.length() <= 2){
									particulars ="{bill data are blank}";
								}
								// Wrap the particulars into a JSON array
								String jsonstartform = "[";
								String jsonendform = "]";
								// Wraps a single object as a one-element array; for example,
								// {"dueamount":"500"} becomes [{"dueamount":"500"}].
								String particularsJson = jsonstartform+particulars+jsonendform;
								
								JSONArray contacts = null;
						        try{
						        	contacts =new JSONArray(particularsJson);
						        }catch(Exception e){
						        	e.printStackTrace();
						        	// If the wrapped text is not a valid array, the server message
						        	// is shown and nothing is prefilled.
						        	AppUtils.getInfoDialog1(ActivityFastag.this, getString(R.string.err_msg_sorry), message_fnl );
						        	return;
						        }
						        
						        
						        // Opens one dialog for each object. With two objects, two dialogs
						        // stack up and the input fields keep the values from the last one.
						        for(int icd=0;icd <contacts.length(); icd++){
						        	JSONObject pobj;
									try {
										pobj = contacts.getJSONObject(icd);
										String amount = "";
										try{
											// Each bill field is read on its own; a missing key
											// leaves that field blank without stopping the others.
											amount = pobj.getString("dueamount").trim();
										}catch(Exception e){}
										try{
											// Removes grouping commas and spaces, so "1,250"
											// becomes "1250" before it is shown and prefilled.
											amount = amount.replace(",", "");
										    amount = amount.replace(" ", "");
										    amount = amount.trim();
										}catch(Exception e){} 
										String date = "";
										try{
											date = pobj.getString("duedate").trim();
										}catch(Exception e){}
										String custname = "";
										try{
											custname = pobj.getString("customername").trim();
										}catch(Exception e){}
										String billnumber = "";
										try{
											billnumber = pobj.getString("billnumber").trim();
										}catch(Exception e){}
										String billdate = "";
										try{
											billdate = pobj.getString("billdate").trim();
										}catch(Exception e){}
										String billperiod = "";
										try{
											billperiod = pobj.getString("billperiod").trim();
										}catch(Exception e){}
								      final Dialog wlcDialog = new Dialog(ActivityFastag.this);
									  Window window = wlcDialog.getWindow();
									  wlcDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									  wlcDialog.setContentView(R.layout.dialog_billfetch);
									  try{
									  wlcDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
									  }catch(Exception e){} 
									  // Not cancelable; only its single button closes it.
									  wlcDialog.setCancelable(false);
									  wlcDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
									  WindowManager.LayoutParams wmlp = window.getAttributes();
									  wmlp.windowAnimations = R.style.DialogAnimation_2;
									    ImageView iconop2 = (ImageView) wlcDialog.findViewById(R.id.iconop2);
									    TextView input_op2 = (TextView) wlcDialog.findViewById(R.id.input_op2);
									    
									    TextView b_cust_name = (TextView) wlcDialog.findViewById(R.id.bill_cust_name);
									    TextView b_amt = (TextView) wlcDialog.findViewById(R.id.b_amt);
									    TextView bill_number = (TextView) wlcDialog.findViewById(R.id.bill_number);
									    TextView billdate_txt = (TextView) wlcDialog.findViewById(R.id.billdate);
									    TextView billperiod_txt = (TextView) wlcDialog.findViewById(R.id.billperiod);
									    TextView b_due = (TextView) wlcDialog.findViewById(R.id.b_due);
									    try {
											PicassoImageLoadingService imageLoadingService = new PicassoImageLoadingService(ActivityFastag.this);
											imageLoadingService.loadImage(opplogo, iconop2);
										} catch (Exception e) {
											e.printStackTrace();
											iconop2.setImageResource(R.drawable.noop);
										}
									    input_op2.setText(oppname);
									    
									    b_cust_name.setText(""+custname);
									    // Shown with the rupee sign in front, and written
									    // unchanged into the amount field below.
									    b_amt.setText("\u20B9 "+ amount);
									    bill_number.setText("Bill Number : "+ billnumber);
									    billdate_txt.setText("Bill Date : "+ billdate);
									    billperiod_txt.setText("Bill Period : "+ billperiod);
									    b_due.setText("Bill Due Date : "+ date);
									    try{
									    // Prefills the payment form, so pressing recharge next
									    // uses the fetched amount and name unless the user edits
									    // them.
									    input_amount.setText(""+amount);
									    input_custname.setText(""+custname);
									    }catch(Exception e){ e.printStackTrace();}
										  Button btn1 = (Button) wlcDialog.findViewById(R.id.btn);
											btn1.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													wlcDialog.dismiss();
												}
											});
									wlcDialog.show();
									} catch (Exception e) {
										e.printStackTrace();
										AppUtils.getInfoDialog1(ActivityFastag.this, getString(R.string.err_msg_sorry), message_fnl );
										// A failure on one entry shows the server message and
										// stops the loop, so later entries get no dialog.
										return;
									}
								}
								}catch(Exception e){
									e.printStackTrace();
									AppUtils.getInfoDialog1(ActivityFastag.this, getString(R.string.err_msg_sorry), message_fnl );
								  }
							
							}else{
								// An empty reply, including one left by a failed request, shows
								// the no-record message.
								AppUtils.getInfoDialog1(ActivityFastag.this, getString(R.string.err_msg_sorry), getString(R.string.record_note) );
							}
						}
					}
				};
			};
			welcomeThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.getInfoDialog1(ActivityFastag.this, getString(R.string.err_msg_sorry), getString(R.string.record_note) );
		}
	}
	
	/**
	 * Does not call the default back handling. Instead it blanks the operator keys, sets the
	 * position key to -1, closes this screen and reopens operator selection with the slide
	 * animation.
	 */
	@Override
	public void onBackPressed() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ActivityFastag.this).edit();
			  editor.putInt("operatorpospref", -1);
			  editor.putString("operatorprefname", "");
			  editor.putString("operatorprefcode", "");
			  editor.putString("operatorpreflogo", "");
			
		// commit writes the change synchronously, so the operator selection screen opened next
		// reads the blanked keys.
		editor.commit();
		finish();
		Intent intent = new Intent(ActivityFastag.this, ActivityFastagOperator.class);
		startActivity(intent); 
		ActivityFastag.this.overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	}
	
}
