/*
 * Shows a day's account summary (opening, closing, purchase, transfer, recharge and commission
 * totals) for the date in the date field, starting with today's date. The stored username and pin
 * are copied into AppUtils, and then go into a summary request URL together with a yyyy-MM-dd
 * date. Getsummarry runs that request on a background thread and hands the JSON reply to a Handler
 * on the UI thread, which fills the six total views. The date picker and the search icon share
 * pYear/pMonth/pDay and the date field, so a search uses whatever date was last picked or typed.
 */
package com.cynero;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONObject;

public class ActivityDailyReport extends Activity{

	private ImageView linlay_back;
	private EditText edtfrmdt;
	private TextView textttlopening, textttlclosing, textttlpurchase, textttltransfer, textttlrecharge, textttlcommission;
	private ImageView imagesearch;
	
	/**
	 * Zero-padded lookup tables: a day is looked up at index day-1, and a month at Calendar's
	 * zero-based month index.
	 */
	private String arrDay[] = new String[] {"01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
	private String arrMonth[] = new String[] {"01","02","03","04","05","06","07","08","09","10","11","12"};
	/**
	 * Date the picker opens on; pMonth is zero-based as in Calendar and DatePickerDialog, and is
	 * updated after each pick.
	 */
	private int pYear;
	private int pMonth;
	private int pDay;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dailyreport);
		
		linlay_back = (ImageView) findViewById(R.id.linlay_back);
		
		textttlopening = (TextView) findViewById(R.id.textttlopening);
		textttlclosing = (TextView) findViewById(R.id.textttlclosing);
		
		textttlpurchase = (TextView) findViewById(R.id.textttlpurchase);
		textttltransfer = (TextView) findViewById(R.id.textttltransfer);
		textttlrecharge = (TextView) findViewById(R.id.textttlrecharge);
		textttlcommission = (TextView) findViewById(R.id.textttlcommission);
		
		edtfrmdt = (EditText) findViewById(R.id.edtfrmdt);
		
		imagesearch = (ImageView) findViewById(R.id.imagesearch);
		
		//get the current date
	    final Calendar c = Calendar.getInstance();
	    pYear = c.get(Calendar.YEAR);
	    pMonth = c.get(Calendar.MONTH);
	    pDay = c.get(Calendar.DAY_OF_MONTH);
	    
	    // Builds yyyy-MM-dd from the lookup tables, so month index 2 and day 5 become "-03-05"
	    // after the year.
	    String todaydate = pYear+"-"+arrMonth[pMonth]+"-"+arrDay[pDay-1];
        
        edtfrmdt.setText(todaydate);
		  
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityDailyReport.this);
		// Missing preferences become empty strings, and the request is then sent with empty
		// credentials.
		AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
		
		// If the connectivity check throws, online stays true and the first request is still
		// tried.
		boolean online = true;
		try{
			if(!AppUtils.isOnline(ActivityDailyReport.this)) {
				online = false;
			}
		}catch (Exception e) {
			//do nothing
		}
		
		edtfrmdt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(ActivityDailyReport.this, datePickerListener1, pYear, pMonth, pDay).show();
			}
		});
		
		try{
				
			// The same template is filled again in the search handler; replaceAll is safe here
			// because the placeholders hold no regex metacharacters.
			String reqUrl = new String("https://recharge-api.example/appapi1/getSummary?username=<usnm>&pwd=<pass>&date=<ymd>");
			reqUrl = reqUrl.replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
			reqUrl = reqUrl.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
			reqUrl = reqUrl.replaceAll("<ymd>", URLEncoder.encode(todaydate));
			
			// Today's summary loads on open only when online; any error while building the URL is
			// silently dropped.
			if (online) Getsummarry(reqUrl);
			
		}catch (Exception e) {
			//do nothing
		}
		
		imagesearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				try{
					// Offline stops the search with no message, but an exception from the check
					// lets it go ahead.
					if(!AppUtils.isOnline(ActivityDailyReport.this)) {
						return;
					}
				}catch (Exception e) {
					//do nothing
				}
				
				String searchdate = edtfrmdt.getText().toString().trim();
				
				// Only the length is checked: the picker always writes ten characters for a
				// four-digit year, so a hand-typed value of the right length still passes through.
				if(searchdate.length()!=10) {
					AppUtils.showToastBlue(ActivityDailyReport.this, ActivityDailyReport.this.getString(R.string.err_msg_date));
					return;
				}
				
				String reqUrl = new String("https://recharge-api.example/appapi1/getSummary?username=<usnm>&pwd=<pass>&date=<ymd>");
				reqUrl = reqUrl.replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
				reqUrl = reqUrl.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
				reqUrl = reqUrl.replaceAll("<ymd>", URLEncoder.encode(searchdate));
								
				// No online check wraps the fetch itself; each tap starts its own request thread
				// and progress dialog.
				Getsummarry(reqUrl);
				
			}
		});
		
		linlay_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
								
				// Back arrow and hardware back both finish this screen and open ActivityHome with
				// the same slide animation.
				ActivityDailyReport.this.finish();			
				Intent i = new Intent(ActivityDailyReport.this, ActivityHome.class);
				startActivity(i);
				ActivityDailyReport.this.overridePendingTransition( R.anim.slide_right, R.anim.abc_anim );					
			}
		});
		
    }
	
	/**
	 * Must be called on the UI thread, because the no-argument Handler below binds to the calling
	 * thread's looper and later touches views.
	 */
	private void Getsummarry(final String fnlurl) {
		try {
			
			final Dialog progressDialog = new Dialog(ActivityDailyReport.this,R.style.TransparentProgressDialogWithPngImage);
			LayoutInflater inflater = LayoutInflater.from(ActivityDailyReport.this);
			View v = inflater.inflate(R.layout.remove_border_pdialog, null);
			progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(v);
			
			WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();			
			int screenHeight = ActivityDailyReport.this.getResources().getDisplayMetrics().heightPixels;			
			// Pushes the dialog down by a quarter of the screen height, so a 1920-pixel-tall
			// display gives y = 480.
			wmlp.y = screenHeight / 4;  //y position 
			progressDialog.getWindow().setAttributes(wmlp);
			
			// Not cancelable: it stays on screen until the handler receives message 2.
			progressDialog.setCancelable(false);
			progressDialog.show();
			
			
			Thread dialogthread = new Thread() {

				String res;
				// The handler reads the thread's res field directly, because sendMessage is called
				// only after res has been assigned.
				private Handler grpmessageHandler2 = new Handler() 
				{	
					@Override
					public void handleMessage(Message msg) 
					{
						super.handleMessage(msg);						
						
						if(msg.what == 2) 
						{						
							progressDialog.dismiss();       
							
							try {
								
												
								System.out.println("res="+res);
								
								// When the fetch failed, res is empty and this parse throws, which
								// leads to the error dialog below.
								JSONObject obj = new JSONObject(res);
							    
								String opening="";
								// Each field is optional on its own: a missing key shows only the
								// currency label followed by a space.
								try{opening  = obj.getString("opening");}catch (Exception e) {}
								
								String closing="";
								try{closing = obj.getString("closing");}catch (Exception e) {}
								
								String purchase="";
								try{purchase = obj.getString("purchase");}catch (Exception e) {}
								
								String transfer="";
								try{transfer = obj.getString("transfer");}catch (Exception e) {}
								
								String totalrecharge="";
								try{totalrecharge = obj.getString("totalrecharge");}catch (Exception e) {}
								
								String totalcommission="";
								try{totalcommission = obj.getString("totalcommission");}catch (Exception e) {}
								
								
								
								textttlopening.setText(ActivityDailyReport.this.getString(R.string.balanceruppes)+" "+opening);
								textttlclosing.setText(ActivityDailyReport.this.getString(R.string.balanceruppes)+" "+closing);
								textttlpurchase.setText(ActivityDailyReport.this.getString(R.string.balanceruppes)+" "+purchase);
								textttltransfer.setText(ActivityDailyReport.this.getString(R.string.balanceruppes)+" "+transfer);
								textttlrecharge.setText(ActivityDailyReport.this.getString(R.string.balanceruppes)+" "+totalrecharge);
								textttlcommission.setText(ActivityDailyReport.this.getString(R.string.balanceruppes)+" "+totalcommission);
								
								
								

							} catch (Exception e) {
								e.printStackTrace();
								AppUtils.getInfoDialog1(ActivityDailyReport.this, getString(R.string.err_msg_sorry), getString(R.string.something));
							}														
						}
					}
				};
				
				public void run() 
				{						
						
						// Message 2 is sent whether or not the request succeeds, so the progress
						// dialog is always dismissed.
						res = "";
						Message msg = Message.obtain();	        	
						msg.what = 2;
						
						try {

							res = CustomHttpClient.executeHttpGet(fnlurl).toString();

							System.out.println(res);
						
							Bundle b1 = new Bundle();
							b1.putString("text",res);
							msg.setData(b1);
							
						} catch (Exception e) {
							res = "";
							Bundle b2 = new Bundle();
							b2.putString("text", res);
							msg.setData(b2);
							e.printStackTrace();
						}
							
						grpmessageHandler2.sendMessage(msg);						
						
				}							
			};
			dialogthread.start();			
			
		} catch (Exception e) {
			AppUtils.getInfoDialog1(ActivityDailyReport.this, ActivityDailyReport.this.getString(R.string.err_msg_sorry), e.getMessage());
		}
	}
	
	//the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
		// Saves the pick so the next dialog reopens on it, then writes it in the same yyyy-MM-dd
		// form as onCreate.
		public void onDateSet(DatePicker view, int selectedYear,	int selectedMonth, int selectedDay) {
			pYear = selectedYear;
			pMonth = selectedMonth;
			pDay = selectedDay;
		 
			// Same padding as onCreate: zero-based selectedMonth 11 becomes "12", and selectedDay
			// 9 becomes "09".
			if (edtfrmdt!=null){
				edtfrmdt.setText(new StringBuilder().append(pYear)
				.append("-").append(arrMonth[pMonth]).append("-").append(arrDay[pDay-1]));
		
			}
		}
	};
	
	@Override
	public void onBackPressed() 
	{			
		ActivityDailyReport.this.finish();			
		Intent i = new Intent(ActivityDailyReport.this, ActivityHome.class);
		startActivity(i);
		ActivityDailyReport.this.overridePendingTransition( R.anim.slide_right, R.anim.abc_anim );	
		
	}			
		
}
