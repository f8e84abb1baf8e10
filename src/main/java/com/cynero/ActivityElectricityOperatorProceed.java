/*
 * Runs an Android screen that fetches and pays an electricity bill for an operator picked on a
 * previous screen. The operator's list position arrives through the "operatorpospref" shared
 * preference. onCreate reads that position, shows the operator's name and icon, and relabels or
 * reveals inputs for that operator. The fetch button builds a getBillAmount request that fills the
 * bill panel and the amount field. The recharge button validates the amount and its confirmation,
 * builds a doBillrecharge request and opens createConfirmDialog, whose continue button hands the
 * request to methodCallRecharge. Both network calls run on a worker thread and report back through
 * a Handler created on the UI thread, and fetchamount1 is the shared text of the last fetched or
 * typed amount.
 */
package com.cynero;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityElectricityOperatorProceed extends Activity{
	private ImageView linlay_backoperator, iconop;
	private TextView marqueetext,input_op;
	private EditText input_prepaidnumber,input_elecustmob;
	private TextView errorprepaidNumber,errorprepaidcustmob;
	private RadioGroup radioGroupserver;
	private RadioButton radioButtonServer1,radioButtonServer2;
	private Button btnrecharge,btnbillfetch;
	private Spinner rechspincity;
	private EditText input_amount,input_cycle;
	private EditText input_conf;
	private ImageView imgphbookusr,icon_check;
	private TextView errorinputAmount,errorinputConf;
	private TextView errorinputcycle;
	private LinearLayout linlayCity,linlayCycle,linlayAmt,linlayconfAmt;
	private LinearLayout linlaybillamount;
	private TextView bill_cust_name, b_amt,bill_number,billdate,billperiod,b_due;
	/**
	 * Icon per operator, read at the same index as eleProviderArray and eleProviderArraycode. The
	 * three arrays must keep the same order, because one saved position picks an entry from each
	 * of them. Some operators share an icon.
	 */
	private final int eleProviderArrayImages[] =
	{R.drawable.avvnl, R.drawable.apdcl,R.drawable.apepdcl,
		R.drawable.andhraele,R.drawable.bescom, R.drawable.besl,
		R.drawable.bestele,R.drawable.cesc, R.drawable.bsesrajdhani, 
		R.drawable.bsesyamuna, R.drawable.cesc,R.drawable.cspdcl,
		R.drawable.ddl,R.drawable.dgvcl, R.drawable.dhbvn,
		R.drawable.dnhpdcl, R.drawable.gescom, R.drawable.hpscl,
		R.drawable.indiapower,R.drawable.indiapower,R.drawable.jvvnl,
		R.drawable.jbvnl,R.drawable.jovvnl, R.drawable.jusco, 
		R.drawable.kescl, R.drawable.kedl, R.drawable.kseb, 
		R.drawable.madhya, R.drawable.mepdcl,R.drawable.mgvcl,
		R.drawable.msedc, R.drawable.northbihar,R.drawable.northbihar,
		R.drawable.nesco,R.drawable.ndpl,R.drawable.mppachim,
		R.drawable.pgvcl, R.drawable.pspcl,R.drawable.energy,
		R.drawable.reliance_rgh,R.drawable.southbihar,R.drawable.sndl,
		R.drawable.southco, R.drawable.tatapower,R.drawable.tatapower,
		R.drawable.tneb, R.drawable.torrent,R.drawable.tpadl,
		R.drawable.tsecl, R.drawable.ugvcl,R.drawable.uhbvn,
		R.drawable.upcl, R.drawable.uppcl, R.drawable.uppcl, R.drawable.wesco,
	 R.drawable.wbsedcl};
/**
 * Display names. onCreate and both click handlers compare these strings with equalsIgnoreCase to
 * pick the field labels and the request form. Renaming an entry silently moves that operator into
 * another branch, or into none.
 */
private final String eleProviderArray[] = { "Ajmer Vidyut Vitran Nigam - RA",
		"APDCL - ASSAM","APEPDCL - ANDHRA PRADESH",
		"APSPDCL - ANDHRA PRADESH","BESCOM - BENGALURU", 
		"BESL - BHARATPUR","BEST Undertaking - MUMBAI", 
		"BkESL - BIKANER", "BSES Rajdhani - DELHI", 
		"BSES Yamuna - DELHI", "CESC - WEST BENGAL", 
		"CSPDCL - CHHATTISGARH","Daman and Diu Electricity", 
		"DGVCL - GUJARAT",	"DHBVN - HARYANA","DNHPDCL - DADRA NAGAR HAVELI", 
		"GESCOM - KARNATAKA", "Himachal Pradesh State Electricity Board", 
		"India Power - BIHAR","India Power - WEST BENGAL", 
		"Jaipur Vidyut Vitran Nigam - R","JBVNL - JHARKHAND", 
		"Jodhpur Vidyut Vitran Nigam","JUSCO - JAMSHEDPUR", 
		"KESCO - KANPUR","Kota Electricity Distribution",	
		"KSEB-Kerala State Electricity Board",
		"Madhya Kshetra Vitaran - MADHY",
		"MEPDCL - MEGHALAYA", 	"MGVCL - GUJARAT",
		"MSEDC - MAHARASHTRA", "Muzaffarpur Vidyut Vitran",
		"NBPDCL - BIHAR", 	"NESCO - ODISHA",
		"Noida Power - NOIDA", "Paschim Kshetra Vitaran - MADH", 
		"PGVCL - GUJARAT","PSPCL - PUNJAB", 
		"Reliance Energy", "Reliance Rom",
		"SBPDCL - BIHAR", "SNDL Power - NAGPUR", "SOUTHCO - ODISHA",
		"Tata Power - DELHI", "Tata Power - MUMBAI",
		"TNEB - TAMIL NADU", "Torrent Power","TPADL - AJMER", 
		"TSECL - TRIPURA", "UGVCL - GUJARAT","UHBVN - HARYANA", 
		"UPCL - UTTARAKHAND", "UPPCL (RURAL) - UTTAR PRADESH", 
		"UPPCL (URBAN) - UTTAR PRADESH", "WESCO - ODISHA", 
		"WBSEDCL - West Bengal State Electricity"  };
/**
 * Operator codes sent as the mcode parameter. Each one is trimmed and URL-encoded before it is
 * sent.
 */
private final String eleProviderArraycode[] = {"ARE","AAE","AEE","ASE","BBE", "BPE",
	"BME",	"BKE", "BRE","BYE", 
	"CWE", "CCE","DDE", "DGE",
	"DHE", "DNE", "GKE","HPE","IBE", "IPE",
	"JRE", "JBE", "DRE", "JUE","KUE", "KRE",
	"","MME", "MEE","MGE", "MDE","MBE", "NBE",
	"NOE","NUE", "MPE","PGE", "PPE","REE",
	"RS","SBE", "SNE","SOE", "NDE","TME", "TNE",
	"TPE","AJE", "TTE","UGE", "UHE","UKE", "URE",
	"UPE", "WOE","WBSEDCL"};
/**
 * City choices shown only for Torrent Power. The handlers reject a selected city of two characters
 * or fewer, and no entry here is that short, so that check only matters if this list changes.
 */
private final String cityarray[]={"Agra","Ahmedabad","Bhiwandi","Surat"};

	/**
	 * Text of the last fetched due amount, or of the typed amount once recharge passes validation.
	 * The account-number watcher, each fetch start or failure, the continue button and
	 * clearAllinput all reset it to empty. Each fetch copies it into input_amount.
	 */
	private String fetchamount1="";	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electricityproceed);
		linlay_backoperator=(ImageView)findViewById(R.id.linlay_backoperator);
		marqueetext=(TextView)findViewById(R.id.marqueetext);
		iconop=(ImageView)findViewById(R.id.iconop);
		input_op=(TextView)findViewById(R.id.input_op);
		input_prepaidnumber=(EditText)findViewById(R.id.input_prepaidnumber);
		errorprepaidNumber=(TextView)findViewById(R.id.errorprepaidNumber);
		input_elecustmob=(EditText)findViewById(R.id.input_elecustmob);
		imgphbookusr=(ImageView)findViewById(R.id.imgphbookusr);
		errorprepaidcustmob=(TextView)findViewById(R.id.errorprepaidcustmob);
		
		radioGroupserver=(RadioGroup)findViewById(R.id.radioGroupserver);
		radioButtonServer1=(RadioButton)findViewById(R.id.radioButtonServer1);
		radioButtonServer2=(RadioButton)findViewById(R.id.radioButtonServer2);
		
		
		btnbillfetch=(Button)findViewById(R.id.btnbillfetch);
		btnrecharge=(Button)findViewById(R.id.btnrecharge);
		
		linlayCity=(LinearLayout)findViewById(R.id.linlayCity);
		rechspincity=(Spinner)findViewById(R.id.rechspincity);
		
		linlayCycle=(LinearLayout)findViewById(R.id.linlayCycle);
		input_cycle=(EditText)findViewById(R.id.input_cycle);
		errorinputcycle=(TextView)findViewById(R.id.errorinputcycle);
		
		linlayAmt=(LinearLayout)findViewById(R.id.linlayAmt);
		input_amount=(EditText)findViewById(R.id.input_amount);
		errorinputAmount=(TextView)findViewById(R.id.errorinputAmount);

		
		linlayconfAmt=(LinearLayout)findViewById(R.id.linlayconfAmt);
		input_conf=(EditText)findViewById(R.id.input_conf);
		icon_check=(ImageView)findViewById(R.id.icon_check);
		errorinputConf=(TextView)findViewById(R.id.errorinputConf);
		
		linlaybillamount=(LinearLayout)findViewById(R.id.linlaybillamount);
		bill_cust_name=(TextView)findViewById(R.id.bill_cust_name);
		b_amt=(TextView)findViewById(R.id.b_amt);
		bill_number=(TextView)findViewById(R.id.bill_number);
		billdate=(TextView)findViewById(R.id.billdate);
		billperiod=(TextView)findViewById(R.id.billperiod);
		b_due=(TextView)findViewById(R.id.b_due);
		
		
		
		// Default state: both buttons and the amount rows are visible, while the bill panel, the
		// city and cycle rows and every error label stay hidden until an operator branch or a
		// validation step reveals them.
		fetchamount1="";
		btnbillfetch.setVisibility(View.VISIBLE);
		btnrecharge.setVisibility(View.VISIBLE);
		linlayAmt.setVisibility(View.VISIBLE);
		linlayconfAmt.setVisibility(View.VISIBLE);
		
		linlaybillamount.setVisibility(View.GONE);
		
		linlayCity.setVisibility(View.GONE);
		linlayCycle.setVisibility(View.GONE);
		errorinputcycle.setVisibility(View.GONE);
		errorprepaidNumber.setVisibility(View.GONE);
		errorprepaidcustmob.setVisibility(View.GONE);
		errorinputAmount.setVisibility(View.GONE);
		errorinputConf.setVisibility(View.GONE);
		icon_check.setVisibility(View.GONE);
		
		// The spinner rows come from CustomAdapter over cityarray, and the view it returns for the
		// closed spinner is narrowed and drawn in black.
		CustomAdapter linecust = new CustomAdapter(this,
				R.layout.spinner, cityarray);
	rechspincity.setAdapter(linecust);
	linecust.notifyDataSetChanged();
		
		
		// Copies the stored login into static AppUtils fields, which every request URL below reads
		// later. A missing preference gives an empty string.
		SharedPreferences spfs = PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.RECHARGE_REQUEST_MOBILENO =spfs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = spfs.getString("pin", "");
		// The default of -1 marks that no operator has been chosen. The click handlers capture
		// this final value and use it as an array index.
		final int oppospref = spfs.getInt("operatorpospref", -1);

// With no saved position, the screen writes -1 again, finishes and goes back to the operator list.
// finish() does not end onCreate, so the marquee and the listeners below are still set up; they
// only read oppospref when clicked.
if(oppospref < 0) {
	SharedPreferences spfs1 = PreferenceManager.getDefaultSharedPreferences(this);
	SharedPreferences.Editor editor = spfs1.edit();
	 editor.putInt("operatorpospref", -1); 
	 editor.commit();
	 finish();
	 Intent inew=new Intent(this, ActivityElectricityOperator.class );
	startActivity(inew);
	overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
}
// get operator data
else{
	// Precondition: the saved position must lie inside all three arrays, because it is used as an
	// index without any bounds check.
	final String operatorname = eleProviderArray[oppospref].trim();
	iconop.setImageResource(eleProviderArrayImages[oppospref]);
	input_op.setText(operatorname);
	
	// Each branch relabels the main number field for an operator group. Only UHBVN, MSEDC, JBVNL
	// and Reliance Energy reveal the second input row, and only Torrent Power reveals the city
	// spinner. These same name groups are repeated in both click handlers, so changes must be made
	// in all three places.
	if(operatorname.equalsIgnoreCase("UHBVN - HARYANA") ){
		// input_cycle input_cycle errorinputcycle
		linlayCycle.setVisibility(View.VISIBLE);
		// For UHBVN the second row asks for a mobile number while the main field becomes the
		// account number.
		errorinputcycle.setText(getString(R.string.err_msg_number));
		input_cycle.setHint(getString(R.string.Mobile_Number));
		errorprepaidNumber.setText(getString(R.string.err_msg_acount_number));
		input_prepaidnumber.setHint(getString(R.string.Account_Number));
	}else if(operatorname.equalsIgnoreCase("Torrent Power") ){
		// rechspincity
		linlayCity.setVisibility(View.VISIBLE);
		errorprepaidNumber.setText(getString(R.string.eleservicenoerror));
		input_prepaidnumber.setHint(getString(R.string.eleserviceno));
	}	else if(operatorname.equalsIgnoreCase("Reliance Rom") ){
		
		errorprepaidNumber.setText(getString(R.string.err_msg_cust_numberp));
		input_prepaidnumber.setHint(getString(R.string.cust_Number));
	}	else if(operatorname.equalsIgnoreCase("MSEDC - MAHARASHTRA") ){
		// input_cycle - Bill Unit   prepaidNum - Consumer Number
		linlayCycle.setVisibility(View.VISIBLE);
		errorinputcycle.setText(getString(R.string.elebilluniterror));
		input_cycle.setHint(getString(R.string.elebillunit));
		errorprepaidNumber.setText(getString(R.string.consunoerror));
		input_prepaidnumber.setHint(getString(R.string.consuno));
	}else if(operatorname.equalsIgnoreCase("JBVNL - JHARKHAND") ){
		// input_cycle - Subdivision No   prepaidNum - Consumer Number
		linlayCycle.setVisibility(View.VISIBLE);
		errorinputcycle.setText(getString(R.string.subdivnoerror));
		input_cycle.setHint(getString(R.string.subdivno));
		errorprepaidNumber.setText(getString(R.string.consunoerror));
		input_prepaidnumber.setHint(getString(R.string.consuno));
	}else if(operatorname.equalsIgnoreCase("Reliance Energy") ){
		// input_cycle - Cycle No    prepaidNum - Customer No
		linlayCycle.setVisibility(View.VISIBLE);
		errorinputcycle.setText(getString(R.string.cyclenoerror));
		input_cycle.setHint(getString(R.string.cycleno));
		errorprepaidNumber.setText(getString(R.string.err_msg_cust_numberp));
		input_prepaidnumber.setHint(getString(R.string.cust_Number));
	}	else if(operatorname.equalsIgnoreCase("Madhya Kshetra Vitaran - MADHY")
			|| operatorname.equalsIgnoreCase("Paschim Kshetra Vitaran - MADH")){
		// IVRS nubmer
		errorprepaidNumber.setText(getString(R.string.IVRSnoerror));
		input_prepaidnumber.setHint(getString(R.string.IVRSno));
	}	else if(operatorname.equalsIgnoreCase("India Power - WEST BENGAL")
			|| operatorname.equalsIgnoreCase("India Power - BIHAR")
			){
		errorprepaidNumber.setText(getString(R.string.consuidnoerror));
		input_prepaidnumber.setHint(getString(R.string.consuidno));
	}	else if(operatorname.equalsIgnoreCase("DNHPDCL - DADRA NAGAR HAVELI")
			|| operatorname.equalsIgnoreCase("UPCL - UTTARAKHAND")
			){
		errorprepaidNumber.setText(getString(R.string.serviceconnectionerror));
		input_prepaidnumber.setHint(getString(R.string.serviceconnection));
	}	else if(operatorname.equalsIgnoreCase("Daman and Diu Electricity")
			|| operatorname.equalsIgnoreCase("PSPCL - PUNJAB")
			){
		errorprepaidNumber.setText(getString(R.string.err_msg_acount_number));
		input_prepaidnumber.setHint(getString(R.string.Account_Number));
	}	else if(operatorname.equalsIgnoreCase("CSPDCL - CHHATTISGARH")
			|| operatorname.equalsIgnoreCase("JUSCO - JAMSHEDPUR")
			){
		errorprepaidNumber.setText(getString(R.string.businesspartnererror));
		input_prepaidnumber.setHint(getString(R.string.businesspartner));
	}	else if(operatorname.equalsIgnoreCase("CESC - WEST BENGAL")
			|| operatorname.equalsIgnoreCase("TSECL - TRIPURA")
			){
		errorprepaidNumber.setText(getString(R.string.err_msg_customerid));
		input_prepaidnumber.setHint(getString(R.string.DTH_Number));
	}	else if(operatorname.equalsIgnoreCase("BSES Yamuna - DELHI")
			||operatorname.equalsIgnoreCase("Muzaffarpur Vidyut Vitran")
			|| operatorname.equalsIgnoreCase("NBPDCL - BIHAR")
			|| operatorname.equalsIgnoreCase("SBPDCL - BIHAR")
			|| operatorname.equalsIgnoreCase("BSES Rajdhani - DELHI")
			){
		errorprepaidNumber.setText(getString(R.string.canoerror));
		input_prepaidnumber.setHint(getString(R.string.cano));
	}	else if(operatorname.equalsIgnoreCase("BEST Undertaking - MUMBAI")
			|| operatorname.equalsIgnoreCase("DGVCL - GUJARAT")
			|| operatorname.equalsIgnoreCase("PGVCL - GUJARAT")
			|| operatorname.equalsIgnoreCase("DHBVN - HARYANA")
			|| operatorname.contains("WESCO")
			|| operatorname.equalsIgnoreCase("SNDL Power - NAGPUR")
			|| operatorname.equalsIgnoreCase("Tata Power - MUMBAI")
			|| operatorname.equalsIgnoreCase("Tata Power - DELHI")
			|| operatorname.equalsIgnoreCase("UPPCL (URBAN) - UTTAR PRADESH")
			|| operatorname.equalsIgnoreCase("UPPCL (RURAL) - UTTAR PRADESH")
			|| operatorname.equalsIgnoreCase("UGVCL - GUJARAT")
			|| operatorname.equalsIgnoreCase("Noida Power - NOIDA")
			|| operatorname.equalsIgnoreCase("TNEB - TAMIL NADU")
			|| operatorname.equalsIgnoreCase("KSEB-Kerala State Electricity Board")
			|| operatorname.equalsIgnoreCase("SOUTHCO - ODISHA")
			|| operatorname.equalsIgnoreCase("NESCO - ODISHA")
			|| operatorname.equalsIgnoreCase("GESCOM - KARNATAKA")
			|| operatorname.equalsIgnoreCase("MGVCL - GUJARAT")
			){
		errorprepaidNumber.setText(getString(R.string.consunoerror));
		input_prepaidnumber.setHint(getString(R.string.consuno));
	}	else if(operatorname.equalsIgnoreCase("BESCOM - BENGALURU") ){
		errorprepaidNumber.setText(getString(R.string.custaccnoerror));
		input_prepaidnumber.setHint(getString(R.string.custaccno));
	}	else if(operatorname.equalsIgnoreCase("APEPDCL - ANDHRA PRADESH") 
			|| operatorname.equalsIgnoreCase("APSPDCL - ANDHRA PRADESH")){
		errorprepaidNumber.setText(getString(R.string.servicenoerror));
		input_prepaidnumber.setHint(getString(R.string.serviceno));
	}	else if(operatorname.equalsIgnoreCase("APDCL - ASSAM") 
			|| operatorname.equalsIgnoreCase("MEPDCL - MEGHALAYA")
			|| operatorname.equalsIgnoreCase("WBSEDCL - West Bengal State Electricity")){
		errorprepaidNumber.setText(getString(R.string.idconsunoerror));
		input_prepaidnumber.setHint(getString(R.string.idconsuno));
	}	else if(operatorname.equalsIgnoreCase("Ajmer Vidyut Vitran Nigam - RA")
			|| operatorname.equalsIgnoreCase("BESL - BHARATPUR")
		|| operatorname.equalsIgnoreCase("BkESL - BIKANER")
	|| operatorname.equalsIgnoreCase("Jodhpur Vidyut Vitran Nigam")
		
		|| operatorname.equalsIgnoreCase("TPADL - AJMER")
			|| operatorname.equalsIgnoreCase("Kota Electricity Distribution")
		|| operatorname.equalsIgnoreCase("Jaipur Vidyut Vitran Nigam - R")
		|| operatorname.equalsIgnoreCase("Himachal Pradesh State Electricity Board")
			){
		// An operator that matches no branch keeps the hint and error text defined in the layout.
		errorprepaidNumber.setText(getString(R.string.knoerror));
		input_prepaidnumber.setHint(getString(R.string.kno));
	}
}
	// A marquee only scrolls while the TextView is selected, so setSelected(true) is needed here,
	// together with single-line and horizontal scrolling. A repeat limit of -1 makes it scroll
	// forever.
	marqueetext.setSelected(true);
	marqueetext.setSingleLine(true);
	marqueetext.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	marqueetext.setMarqueeRepeatLimit(-1);
	marqueetext.setHorizontallyScrolling(true);
	marqueetext.setFocusableInTouchMode(true);
	
	// Uses the message of the first company record when the list has been loaded, and otherwise
	// the bundled news string. The text is repeated four times with wide spacing so the scrolling
	// line stays filled.
	if(AppUtils.compinfolist.size() > 0)
	{
		ModelCompany ct = AppUtils.compinfolist.get(0);
		String news=ct.getMessage();
		marqueetext.setText(""+news+"                             "
				+ ""+news+"                             "+""+news+"                             "
				+""+news+"");
	}
	else
	{
	 String news=getString(R.string.news);
	marqueetext.setText(""+news+"                             "+""+news+"                             "
	+""+news+"                             "+""+news+"");
	}
	///////////
	input_prepaidnumber.addTextChangedListener(new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try{
				fetchamount1="";
				if(s.length() > 0) {
					errorprepaidNumber.setVisibility(View.GONE);
				}
				}catch(Exception e){}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {	}
		@Override
		public void afterTextChanged(Editable s) {}

	});
	// Hides the second-field error as soon as it has any text. The click handlers decide when to
	// show it.
	input_cycle.addTextChangedListener(new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try{
				if(s.length() > 0) {
					errorinputcycle.setVisibility(View.GONE);
				}
				}catch(Exception e){}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {	}
		@Override
		public void afterTextChanged(Editable s) {}
	});
	
	// Shows the mobile error until at least 10 characters are typed, the same limit as the
	// handlers' "<= 9" rejection. Only length is checked, not digits.
	input_elecustmob.addTextChangedListener(new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try{if(s.length() >= 10)
				{
					errorprepaidcustmob.setVisibility(View.GONE);
				}else
				{
					errorprepaidcustmob.setVisibility(View.VISIBLE);
				}
			}catch(Exception e)
			{
			
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {	}
		@Override
		public void afterTextChanged(Editable s) {}
	});
	
	// Any change to the amount wipes a typed confirmation. Filling input_amount after a bill fetch
	// also runs this watcher, so the user must re-enter the confirmation after each fetch.
	input_amount.addTextChangedListener(new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try{if(s.length() > 0) {
					errorinputAmount.setVisibility(View.GONE);
				}
				}catch(Exception e){}
			try{
				String amt = input_conf.getText().toString().trim();
				
				if(amt.length() > 0 )
				{ // amount changed, confirmation must be entered again
					// Clearing input_conf runs its own watcher, which shows errorinputConf because
					// the empty text differs from the amount. The two hide calls after it must
					// stay in this order to hide that error again.
					input_conf.setText("");
					icon_check.setVisibility(View.GONE);
					errorinputConf.setVisibility(View.GONE);
				}
				}catch(Exception e){}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {	}
		@Override
		public void afterTextChanged(Editable s) {}
	});
	
	// Compares the confirmation with the amount as trimmed strings, ignoring case rather than
	// comparing numbers. For example, "100" and "100" show the check icon, but "100" and "100.0"
	// show the error. An empty amount always shows the error.
	input_conf.addTextChangedListener(new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try{if(s.length() > 0) {
					errorinputConf.setVisibility(View.GONE);
				}
				String amt = input_conf.getText().toString().trim();
				String amt1 = input_amount.getText().toString().trim();
				if(amt1.length() > 0  )
				{
					if(amt1.equalsIgnoreCase(amt))
					{
						icon_check.setVisibility(View.VISIBLE);
						errorinputConf.setVisibility(View.GONE);
					}
					else
					{
						errorinputConf.setVisibility(View.VISIBLE);
						icon_check.setVisibility(View.GONE);
						
					}
				}else
				{
					errorinputConf.setVisibility(View.VISIBLE);
					icon_check.setVisibility(View.GONE);
				}
				}catch(Exception e){}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {	}
		@Override
		public void afterTextChanged(Editable s) {}
	});
	
	// Opens the contacts picker limited to phone entries. Request code 5 is matched in
	// onActivityResult, which fills input_elecustmob.
	imgphbookusr.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
			    startActivityForResult(intent, 5);
		}
	});
	btnbillfetch.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Returns without a message here when AppUtils reports the device offline. An
				// exception thrown by the check is ignored and the fetch goes ahead.
				if(!AppUtils.isOnline(ActivityElectricityOperatorProceed.this))
				{
					 return;
				} 
			} catch (Exception e) {
			}
			
			
			String prepaidnumber= input_prepaidnumber.getText().toString().trim();
			String mobilenumber= input_elecustmob.getText().toString().trim();
			final String operatorname=eleProviderArray[oppospref].trim();
			
			// Validation stops at the first failure: the account number must not be empty, then
			// the mobile number must have at least 10 characters.
			if(prepaidnumber.length() <= 0)
			{
				errorprepaidNumber.setVisibility(View.VISIBLE);
				return;
			}
			if(mobilenumber.length() <= 9)
			{
				errorprepaidcustmob.setVisibility(View.VISIBLE);
				return;
			}
			// Cleared before the request so a failed fetch cannot leave an older amount behind.
			fetchamount1="";
			final String operatorcode = eleProviderArraycode[oppospref].trim();
			
			
			String fnlurl="";
			// The three request forms differ only in option1: the selected city for Torrent Power,
			// the second input for the four cycle-field operators, and empty for everyone else.
			// option2 and ddlcity are always sent blank.
			if(operatorname.equalsIgnoreCase("Torrent Power") ){
				// getSelectedItem gives the adapter's String, here one of the cityarray entries.
				String city= rechspincity.getSelectedItem().toString().trim();
				if(city.length() <= 2){
					AppUtils.showToastBlue(ActivityElectricityOperatorProceed.this, 
							getString(R.string.selectcity));
					return;
				}
				fnlurl="https://billpay.example/appapi1/getBillAmount?" + "username=<usnm>" + "&pwd=<pass>"
						+ "&mcode=<opcd>"+ "&serviceno=<accno>"+ "&customer_mobile=<cmob>"
						+ "&option1=<opt1>"+ "&option2=<opt2>"+ "&ddlcity=<dcty>";
				
				// Each placeholder is filled by replaceAll, so the inserted text is read as a
				// regex replacement string in which '$' and '\' are special. URLEncoder turns both
				// into percent escapes, so encoded values are inserted unchanged. The one-argument
				// encode uses the platform default charset.
				fnlurl = fnlurl.replaceAll("<usnm>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
				fnlurl = fnlurl.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
				fnlurl = fnlurl.replaceAll("<opcd>", URLEncoder.encode(operatorcode));
				fnlurl = fnlurl.replaceAll("<accno>", URLEncoder.encode(prepaidnumber));
				fnlurl = fnlurl.replaceAll("<cmob>", URLEncoder.encode(mobilenumber));
				fnlurl = fnlurl.replaceAll("<opt1>", URLEncoder.encode(city));
				// Empty values need no encoding, and an empty replacement simply removes the
				// placeholder.
				fnlurl = fnlurl.replaceAll("<opt2>", "");
				fnlurl = fnlurl.replaceAll("<dcty>", "");
			} else if(operatorname.equalsIgnoreCase("UHBVN - HARYANA")
				|| operatorname.equalsIgnoreCase("MSEDC - MAHARASHTRA")
			|| operatorname.equalsIgnoreCase("JBVNL - JHARKHAND")
			|| operatorname.equalsIgnoreCase("Reliance Energy")
				)
			{
				// input_cycle
				String input_cyclestr=input_cycle.getText().toString().trim();
				// The four cycle-field operators cannot fetch without the second input, so an
				// empty value shows its error and stops.
				if(input_cyclestr.length() <= 0)
				{
					errorinputcycle.setVisibility(View.VISIBLE);
					return;
				}
				
				fnlurl="https://billpay.example/appapi1/getBillAmount?" + "username=<usnm>" + "&pwd=<pass>"
						+ "&mcode=<opcd>"+ "&serviceno=<accno>"+ "&customer_mobile=<cmob>"
						+ "&option1=<opt1>"+ "&option2=<opt2>"+ "&ddlcity=<dcty>";
				
				fnlurl = fnlurl.replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
				fnlurl = fnlurl.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
				fnlurl = fnlurl.replaceAll("<opcd>", URLEncoder.encode(operatorcode));
				fnlurl = fnlurl.replaceAll("<accno>", URLEncoder.encode(prepaidnumber));
				fnlurl = fnlurl.replaceAll("<cmob>", URLEncoder.encode(mobilenumber));
				fnlurl = fnlurl.replaceAll("<opt1>", URLEncoder.encode(input_cyclestr));
				fnlurl = fnlurl.replaceAll("<opt2>", "");
				fnlurl = fnlurl.replaceAll("<dcty>", "");
				
			} else{
				
				fnlurl="https://billpay.example/appapi1/getBillAmount?" + "username=<usnm>" + "&pwd=<pass>"
						+ "&mcode=<opcd>"+ "&serviceno=<accno>"+ "&customer_mobile=<cmob>"
						+ "&option1=<opt1>"+ "&option2=<opt2>"+ "&ddlcity=<dcty>";
				
				fnlurl = fnlurl.replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
				fnlurl = fnlurl.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
				fnlurl = fnlurl.replaceAll("<opcd>", URLEncoder.encode(operatorcode));
				fnlurl = fnlurl.replaceAll("<accno>", URLEncoder.encode(prepaidnumber));
				fnlurl = fnlurl.replaceAll("<cmob>", URLEncoder.encode(mobilenumber));
				fnlurl = fnlurl.replaceAll("<opt1>", "");
				fnlurl = fnlurl.replaceAll("<opt2>", "");
				fnlurl = fnlurl.replaceAll("<dcty>", "");
				
			}
			// Returns at once. The result arrives later on the UI thread, where it fills the bill
			// panel and input_amount.
			getBillAmount(fnlurl,operatorname);
			
		}
	});
	// method Recharge
	btnrecharge.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Same online check as the fetch handler: offline returns quietly, and a failing
				// check is ignored.
				if(!AppUtils.isOnline(ActivityElectricityOperatorProceed.this))
				{
					 return;
				} 
			} catch (Exception e) {
			}
			
			
			String prepaidnumber= input_prepaidnumber.getText().toString().trim();
			String mobilenumber= input_elecustmob.getText().toString().trim();
			
			if(prepaidnumber.length() <= 0)
			{
				errorprepaidNumber.setVisibility(View.VISIBLE);
				return;
			}
			if(mobilenumber.length() <= 9)
			{
				errorprepaidcustmob.setVisibility(View.VISIBLE);
				return;
			}
			final String operatorname=eleProviderArray[oppospref].trim();
			final String operatorcode = eleProviderArraycode[oppospref].trim();
			// The customer name is taken from the bill panel's text view, which a fetch fills.
			// Hiding the panel does not clear it, so it keeps the last fetched name. An empty
			// value is sent as "NA".
			String custmname="";
			try {
				custmname = bill_cust_name.getText().toString().trim();
				
			} catch (Exception e) {
				custmname="";
			}
			if(custmname.length() <= 0)
			{
				custmname="NA";
			}
			System.out.println("fetchamount1=="+fetchamount1);
			
			String rechamt = input_amount.getText().toString().trim();
			String rechconfamt = input_conf.getText().toString().trim();
			// Amount checks run in order: amount present, confirmation present, then both strings
			// equal ignoring case. Each failure shows its error label and stops.
			if(rechamt.length() <= 0)
			{
				errorinputAmount.setVisibility(View.VISIBLE);
				return;
			}else
			{
				errorinputAmount.setVisibility(View.GONE);
			}
			if(rechconfamt.length() <= 0)
			{
				errorinputConf.setVisibility(View.VISIBLE);
				return;
			}else
			{
				errorinputConf.setVisibility(View.GONE);
			}
			if(! rechamt.equalsIgnoreCase(rechconfamt))
			{
				errorinputConf.setVisibility(View.VISIBLE);
				return;
			}else
			{
				errorinputAmount.setVisibility(View.GONE);
				errorinputConf.setVisibility(View.GONE);
			}
			
			
			// Text that does not parse leaves 0.0, so both "abc" and "-5" reach the invalid-amount
			// dialog. The request still carries the amount exactly as typed, not the parsed
			// number; for example, "050" is sent as "050".
			double rechamtpromo =0.0;
			try{ 
				rechamtpromo = Double.parseDouble(rechamt.trim()); 
			} catch(Exception e) {}
			
			if(rechamtpromo <= 0) {
				AppUtils.getInfoDialog1(ActivityElectricityOperatorProceed.this,
						getString(R.string.err_msg_sorry), getString(R.string.invalidamount));
				return;
			}
			// Records the amount the user is about to pay.
			fetchamount1=rechamt;
			if(rechamtpromo <= 0) {
				AppUtils.getInfoDialog1(ActivityElectricityOperatorProceed.this,
						getString(R.string.err_msg_sorry), getString(R.string.invalidamount));
				return;
			}
			
			// Server1 selects "normal", and every other state, including neither button checked,
			// selects "express". rtype is inserted without encoding because it can only be one of
			// these two words.
			String rtype="";
			if(radioButtonServer1.isChecked()) {
				rtype = "normal";
			}else {
				rtype = "express";
			}
			String fnlurl="";
 // Same three-way operator split as the fetch request, with Amount, custname and rtype added to
 // the query.
 if(operatorname.equalsIgnoreCase("Torrent Power") ){
				String city= rechspincity.getSelectedItem().toString().trim();
				if(city.length() <= 2)
				{
					AppUtils.showToastBlue(ActivityElectricityOperatorProceed.this, 
							getString(R.string.selectcity));
					return;
				}
				fnlurl="https://billpay.example/appapi1/doBillrecharge?" + "username=<usnm>" + "&pwd=<pass>"
						+ "&mcode=<opcd>"+ "&serviceno=<accno>"+ "&customer_mobile=<cmob>"
						+ "&option1=<opt1>"+"&Amount=<amt>"+"&custname=<cnm>"+ "&option2=<opt2>"+ "&ddlcity=<dcty>"
						+"&rtype=<rechtyp>";
				
				fnlurl = fnlurl.replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
				fnlurl = fnlurl.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
				fnlurl = fnlurl.replaceAll("<opcd>", URLEncoder.encode(operatorcode));
				fnlurl = fnlurl.replaceAll("<accno>", URLEncoder.encode(prepaidnumber));
				fnlurl = fnlurl.replaceAll("<cmob>", URLEncoder.encode(mobilenumber));
				fnlurl = fnlurl.replaceAll("<amt>", URLEncoder.encode(rechamt.trim()));
				fnlurl = fnlurl.replaceAll("<cnm>", URLEncoder.encode(custmname));
				fnlurl = fnlurl.replaceAll("<opt1>", URLEncoder.encode(city));
				fnlurl = fnlurl.replaceAll("<opt2>", "");
				fnlurl = fnlurl.replaceAll("<dcty>", "");
				fnlurl = fnlurl.replaceAll("<rechtyp>", rtype);
				
			} else if(operatorname.equalsIgnoreCase("UHBVN - HARYANA")
					|| operatorname.equalsIgnoreCase("MSEDC - MAHARASHTRA")
				|| operatorname.equalsIgnoreCase("JBVNL - JHARKHAND")
				|| operatorname.equalsIgnoreCase("Reliance Energy")
					)
				{
					// input_cycle
					String input_cyclestr=input_cycle.getText().toString().trim();
					if(input_cyclestr.length() <= 0)
					{
						errorinputcycle.setVisibility(View.VISIBLE);
						return;
					}
					fnlurl="https://billpay.example/appapi1/doBillrecharge?" + "username=<usnm>" + "&pwd=<pass>"
							+ "&mcode=<opcd>"+ "&serviceno=<accno>"+ "&customer_mobile=<cmob>"
							+ "&option1=<opt1>"+"&Amount=<amt>"+"&custname=<cnm>"+ "&option2=<opt2>"+ "&ddlcity=<dcty>"
							+"&rtype=<rechtyp>";
					
					fnlurl = fnlurl.replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
					fnlurl = fnlurl.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
					fnlurl = fnlurl.replaceAll("<opcd>", URLEncoder.encode(operatorcode));
					fnlurl = fnlurl.replaceAll("<accno>", URLEncoder.encode(prepaidnumber));
					fnlurl = fnlurl.replaceAll("<cmob>", URLEncoder.encode(mobilenumber));
					fnlurl = fnlurl.replaceAll("<amt>", URLEncoder.encode(rechamt.trim()));
					fnlurl = fnlurl.replaceAll("<cnm>", URLEncoder.encode(custmname));
					fnlurl = fnlurl.replaceAll("<opt1>", URLEncoder.encode(input_cyclestr));
					fnlurl = fnlurl.replaceAll("<opt2>", "");
					fnlurl = fnlurl.replaceAll("<dcty>", "");
					fnlurl = fnlurl.replaceAll("<rechtyp>", rtype);
					
				} else{
				
	fnlurl="https://billpay.example/appapi1/doBillrecharge?" + "username=<usnm>" + "&pwd=<pass>"
			+ "&mcode=<opcd>"+ "&serviceno=<accno>"+ "&customer_mobile=<cmob>"
			+ "&option1=<opt1>"+"&Amount=<amt>"+"&custname=<cnm>"+ "&option2=<opt2>"+ "&ddlcity=<dcty>"
			+"&rtype=<rechtyp>";
	
	fnlurl = fnlurl.replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
	fnlurl = fnlurl.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
	fnlurl = fnlurl.replaceAll("<opcd>", URLEncoder.encode(operatorcode));
	fnlurl = fnlurl.replaceAll("<accno>", URLEncoder.encode(prepaidnumber));
	fnlurl = fnlurl.replaceAll("<cmob>", URLEncoder.encode(mobilenumber));
	fnlurl = fnlurl.replaceAll("<amt>", URLEncoder.encode(rechamt.trim()));
	fnlurl = fnlurl.replaceAll("<cnm>", URLEncoder.encode(custmname));
	fnlurl = fnlurl.replaceAll("<opt1>", "");
	fnlurl = fnlurl.replaceAll("<opt2>", "");
	fnlurl = fnlurl.replaceAll("<dcty>", "");
	fnlurl = fnlurl.replaceAll("<rechtyp>", rtype);
				
				
			}
			// showconfirm dialog than method call
			String title = getString(R.string.rechof)+" "+operatorname;
			createConfirmDialog(title, prepaidnumber, rechamt,oppospref, fnlurl);
				
		}
	});
	
	// back operator
	linlay_backoperator.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			 // Resets the saved position before leaving, so a later visit does not reopen this
			 // operator. The operator list is started fresh after finish().
			 SharedPreferences spfs = PreferenceManager.getDefaultSharedPreferences(ActivityElectricityOperatorProceed.this);
			 SharedPreferences.Editor editor = spfs.edit();
			  editor.putInt("operatorpospref", -1); 
			  editor.commit();
			  finish();
			  Intent inew=new Intent(ActivityElectricityOperatorProceed.this, ActivityElectricityOperator.class );
				startActivity(inew);
				overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
		}
	});
	}
	/**
	 * Shows a non-cancelable progress dialog, runs the bill GET on a new thread and parses the
	 * JSON reply on the UI thread. The operator parameter is not read here.
	 */
	private void getBillAmount(String fnlurl, String operator)
	{
		try{
			final Dialog progDialog = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
			LayoutInflater mInflater = LayoutInflater.from(this);
			View mLayout = mInflater.inflate(R.layout.remove_border_pdialog,null);
			progDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			progDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progDialog.setContentView(mLayout);
			WindowManager.LayoutParams params = progDialog.getWindow().getAttributes();
			// Moves the spinner dialog down by a quarter of the screen height; for example, a
			// 1920-pixel-tall display gives y = 480.
			params.y =   getResources().getDisplayMetrics().heightPixels / 4 ;
			progDialog.getWindow().setAttributes(params);
			progDialog.setCancelable(false);
			progDialog.show();
			
			// res is a field of the anonymous thread, written by run() and read by the handler.
			// The handler field is created while this Thread object is built on the UI thread, so
			// it binds to the main looper, and handleMessage may touch views.
			new Thread() {
				String res="";
				@Override
				public void run() {
					Message message = Message.obtain();
					message.what = 2;
					try{
						// Any failure leaves res empty. The message is still sent, so the progress
						// dialog is always dismissed and the "no record" dialog appears.
						res = CustomHttpClient.executeHttpGet(fnlurl).toString();
						System.out.println(res);
						Bundle b = new Bundle();
						b.putString("text", res);
						message.setData(b);
					}catch (Exception e) {
						res="";
						Bundle b = new Bundle();
						b.putString("text", res);
						message.setData(b);
						e.printStackTrace(); }
					grpmessageHandler2.sendMessage(message);
				}
				
				// The Bundle put on the message is not read here; the handler reads the shared res
				// field directly.
				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						
						switch (msg.what)
						{
						case 2:
							progDialog.dismiss();
							// Expects an object holding "message" and a "particulars" string that
							// is itself one JSON object. Wrapping it in brackets lets JSONArray
							// parse it as a one-element array.
							if(res != null && !res.equals(""))
							{
								String msg11 = "";
								try {
									JSONObject obj2 = new JSONObject(res);
									msg11 = obj2.getString("message").trim();
									String particulars = obj2.getString("particulars").trim();
									
									// A particulars value of two characters or fewer, such as ""
									// or "{}", is replaced by text that is not valid JSON.
									// JSONArray then throws, and the catch shows the server's
									// message instead.
									if(particulars.length() <= 2) {
										particulars="{bill data are blank}";
									}
									particulars = "["+particulars+"]";
									JSONArray jArray = new JSONArray(particulars);
									for (int i = 0; i < jArray.length(); i++)
									{
										// Each field is read in its own try, so a missing key
										// leaves that value empty rather than failing the whole
										// bill. Every element overwrites the same views.
										JSONObject jObject = jArray.getJSONObject(i);
										String duea="";
										try{duea = jObject.getString("dueamount").trim();}catch(Exception e){}
										// Strips thousands separators so the due amount can serve
										// as a payable amount; for example, "1,234.50" becomes
										// "1234.50".
										try{duea = duea.replace(",", "").trim();}catch(Exception e){}
										String due="";
										try{due = jObject.getString("duedate").trim();}catch(Exception e){}
										String cust="";
										try{cust = jObject.getString("customername").trim();}catch(Exception e){}
										String billno="";
										try{billno = jObject.getString("billnumber").trim();}catch(Exception e){}
										String billdat="";
										try{billdat = jObject.getString("billdate").trim();}catch(Exception e){}
										String billper="";
										try{billper = jObject.getString("billperiod").trim();}catch(Exception e){}
										
										bill_cust_name.setText(""+cust);
										b_amt.setText(""+duea);
										bill_number.setText("Bill Number : "+billno);
										billdate.setText("Bill Date : "+billdat);
										billperiod.setText("Bill Period : "+billper);
										b_due.setText("Bill Due Date : "+due);
										
										fetchamount1=""+duea;
										try{
											linlaybillamount.setVisibility(View.VISIBLE);
											// Filling input_amount runs the amount watcher, which
											// clears any typed confirmation.
											input_amount.setText(fetchamount1+"");
										}catch(Exception e){e.printStackTrace();
										}
										}
									}catch (Exception e) {
										 e.printStackTrace();
										 fetchamount1="";
										 linlaybillamount.setVisibility(View.GONE);
										 AppUtils.getInfoDialog1(ActivityElectricityOperatorProceed.this, 
													getString(R.string.err_msg_sorry), msg11);
									}
							}else{
								fetchamount1="";
								 linlaybillamount.setVisibility(View.GONE);
								AppUtils.getInfoDialog1(ActivityElectricityOperatorProceed.this,
										getString(R.string.err_msg_sorry), getString(R.string.record_note));
							}
							 // Runs after both success and failure. After a failure fetchamount1
							 // is empty, so this blanks the amount field.
							 try {
									input_amount.setText(fetchamount1+"");
								} catch (Exception e) {
									e.printStackTrace();
								}
						}
					}
				};
			}.start();
				
		}catch(Exception e)
		{
			// Reached only if building the dialog or starting the thread throws, not on network or
			// parse errors.
			fetchamount1="";
			input_amount.setText(fetchamount1+"");
		    e.printStackTrace();
		    linlaybillamount.setVisibility(View.GONE);
		AppUtils.getInfoDialog1(this, getString(R.string.err_msg_sorry), getString(R.string.record_note));

		}	
	}
	// for Recharge
	private void createConfirmDialog(String title, String phnnumber, final String amount,final int opindx,
			final String flnurl)
	{
		// Builds a non-cancelable confirmation dialog. Cancel only closes it and keeps every
		// input, while continue sends the prepared recharge URL.
		final Dialog dialog2 = new Dialog(this);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.rechargeconfirmdialog);
		try{dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));}catch(Exception e){}
		dialog2.setCancelable(false);
		dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		
	    ImageView iconopconf = (ImageView)dialog2.findViewById(R.id.iconopconf);
		TextView alertTitle = (TextView)dialog2.findViewById(R.id.title1);
		TextView title2= (TextView)dialog2.findViewById(R.id.title2);
		TextView title3 = (TextView)dialog2.findViewById(R.id.title3);
		
		// opindx must be a valid operator position, the same one used to build the URL.
		iconopconf.setImageResource(eleProviderArrayImages[opindx]);
		alertTitle.setText(""+title);
		title2.setText(""+phnnumber);
		// Shows the amount exactly as typed, with the currency label in front.
		title3.setText(getString(R.string.balanceruppes)+" "+amount);
		
Button btncancel = (Button)dialog2.findViewById(R.id.btncancel);
btncancel.setOnClickListener(new OnClickListener() {
	@Override
	public void onClick(View v) {
		dialog2.dismiss();
	}
});
Button btncontinue = (Button)dialog2.findViewById(R.id.btncontinue);
btncontinue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { // recharge process
				dialog2.dismiss();
				// Clears the fetched state and hides the bill panel before sending, so a new fetch
				// is needed for the next payment.
				fetchamount1="";
	 linlaybillamount.setVisibility(View.GONE);	
	methodCallRecharge(flnurl);
			}
		});
dialog2.show();
	}
	
	// for Recharge
	private void methodCallRecharge(final String fnl)
	{
		
		try{
			// Sends the prepared recharge URL with the same progress dialog and worker-thread
			// pattern as getBillAmount, then reports failure or success from the reply's status.
			final Dialog progDialog = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
			LayoutInflater mInflater = LayoutInflater.from(this);
			View mLayout = mInflater.inflate(R.layout.remove_border_pdialog,null);
			progDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			progDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progDialog.setContentView(mLayout);
			WindowManager.LayoutParams params = progDialog.getWindow().getAttributes();
			params.y =   getResources().getDisplayMetrics().heightPixels / 4 ;
			progDialog.getWindow().setAttributes(params);
			progDialog.setCancelable(false);
			progDialog.show();
			
			new Thread() {
				String res="";
				@Override
				public void run() {
					Message message = Message.obtain();
					message.what = 2;
					try{
						// A network or conversion exception leaves res empty, which leads to the
						// "recharge not done" dialog.
						res = CustomHttpClient.executeHttpGet(fnl).toString();
						System.out.println(res);
						Bundle b = new Bundle();
						b.putString("text", res);
						message.setData(b);
					}catch (Exception e) {
						res="";
						Bundle b = new Bundle();
						b.putString("text", res);
						message.setData(b);
						e.printStackTrace(); }
					grpmessageHandler2.sendMessage(message);
				}
				
				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						
						switch (msg.what)
						{
						case 2:
							progDialog.dismiss();
							if(res != null && !res.equals(""))
							{
								try {
									// "status", "message" and "statuscode" must all be present. A
									// missing key throws before clearAllinput, so the inputs stay
									// filled and the generic failure dialog appears.
									JSONObject obj2 = new JSONObject(res);
									String status = obj2.getString("status");
									String message = obj2.getString("message");
									obj2.getString("statuscode");
									
									// The form is cleared once the reply parses, whether it
									// reports failure or success.
									clearAllinput();
									
									// Only a status of "1" counts as failure, and every other
									// value goes to the success dialog.
									if(status.equalsIgnoreCase("1"))
									{ // fail
										AppUtils.getInfoDialog1(ActivityElectricityOperatorProceed.this, 
												getString(R.string.total_failed_rs)+" !!", message);
									}else
									{ // success
										getInfoDialogsucc(getString(R.string.total_success_rs)+" !!", message);
									}
									
								} catch (Exception e) {
									e.printStackTrace();
									AppUtils.getInfoDialog1(ActivityElectricityOperatorProceed.this, 
											getString(R.string.err_msg_sorry), getString(R.string.rechnotdone));
								}
							}else {
								AppUtils.getInfoDialog1(ActivityElectricityOperatorProceed.this, 
								getString(R.string.err_msg_sorry), getString(R.string.rechnotdone));
							}
						}
					}
				};
			}.start();
				
		}catch(Exception e)
		{ 
			// Reached only when building the progress dialog or starting the thread throws. The
			// dialog then shows the exception's own message.
			AppUtils.getInfoDialog1(ActivityElectricityOperatorProceed.this,
					getString(R.string.err_msg_sorry), e.getMessage());
		}
	}
	
	/**
	 * Empties the amount, confirmation, account and mobile fields. The cycle field, the city
	 * choice and the bill panel text are kept. Clearing the mobile field runs its watcher, which
	 * shows the mobile error because the length drops below 10, so the error labels are hidden
	 * afterwards.
	 */
	private void clearAllinput()
	{
		fetchamount1="";
		try {
			input_amount.setText("");
			input_conf.setText("");
		} catch (Exception e) {}
		
		input_prepaidnumber.setText("");
		input_elecustmob.setText("");
		errorprepaidcustmob.setVisibility(View.GONE);
		errorprepaidNumber.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the result dialog. Both of its buttons close it, and when the title contains "succe"
	 * in lower case, they also reset the saved operator and go to the home screen. The success
	 * title comes from a string resource plus " !!", so this jump depends on that resource's text;
	 * otherwise the dialog just closes and the screen stays.
	 */
	private void getInfoDialogsucc(final String title, String msg)
	{
		final Dialog dialog2 = new Dialog(this);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.fancyalertdialog);
		try{dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));}catch(Exception e){}
		dialog2.setCancelable(false);
		dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		
		TextView alertTitle = (TextView)dialog2.findViewById(R.id.title);
		TextView alertMsg = (TextView)dialog2.findViewById(R.id.message);
		alertTitle.setText(""+title);
		alertMsg.setText(""+msg);
		
Button btnneg = (Button)dialog2.findViewById(R.id.negativeBtn);
btnneg.setOnClickListener(new OnClickListener() {
@Override
public void onClick(View v) {
	dialog2.dismiss();
	 // Resets the preference before leaving so the next visit starts from the operator list.
	 if(title.toLowerCase().contains("succe"))
		{
		 SharedPreferences spfs = PreferenceManager.getDefaultSharedPreferences(ActivityElectricityOperatorProceed.this);
		 SharedPreferences.Editor editor = spfs.edit();
		  editor.putInt("operatorpospref", -1); 
		  editor.commit();
		  finish();
		  Intent inew=new Intent(ActivityElectricityOperatorProceed.this, ActivityHome.class );
			startActivity(inew);
			overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
		  return;
		}
}
});
Button btnpos = (Button)dialog2.findViewById(R.id.positiveBtn);
btnpos.setOnClickListener(new OnClickListener() {
@Override
public void onClick(View v) {
	dialog2.dismiss();
	 // Same handling as the other button, so either choice leads to the same place.
	 if(title.toLowerCase().contains("succe"))
		{
		 SharedPreferences spfs = PreferenceManager.getDefaultSharedPreferences(ActivityElectricityOperatorProceed.this);
		 SharedPreferences.Editor editor = spfs.edit();
		  editor.putInt("operatorpospref", -1); 
		  editor.commit();
		  finish();
		  Intent inew=new Intent(ActivityElectricityOperatorProceed.this, ActivityHome.class );
			startActivity(inew);
			overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
			return;
		}
}
});
dialog2.show();
	}
	/**
	 * Handles the contacts pick started with request code 5. It reads the first phone number of
	 * the chosen entry, strips every non-digit, drops one leading 0, then drops a leading 91 when
	 * more than 10 digits remain. For example, "+91 98765 43210" becomes "919876543210" and then
	 * "9876543210", and "0919876543210" also ends as "9876543210". Numbers shorter than 10 digits
	 * are ignored.
	 */
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
	    if (reqCode == 5) {
	    if (resultCode == RESULT_OK) {
	        try {
	            Uri contactData = data.getData();
	            Cursor c =  getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
	            // moveToNext on a fresh cursor moves to the first row, so only that row is read.
	            if (c!= null && c.moveToNext()) {
	                  String contactNumber1 = c.getString(0).trim();
	                  System.out.println("phone1="+contactNumber1);
	                  contactNumber1 = contactNumber1.replaceAll("[\\D]", "").trim();
	                  System.out.println("phone2="+contactNumber1);
	                  
	                  if(contactNumber1.length() >= 10) 
	                	  { 
	                	  if(contactNumber1.startsWith("0"))
	                		 {
	                		  contactNumber1 = contactNumber1.substring(1, contactNumber1.length()).trim();
	                		  System.out.println("phone3="+contactNumber1);
	                	  }
	                	  // The length test keeps a plain 10-digit number that happens to start
	                	  // with 91.
	                	  if(contactNumber1.length() > 10 && contactNumber1.startsWith("91"))
	                	  {
	                		  contactNumber1 = contactNumber1.substring(2, contactNumber1.length()).trim();
	                		  System.out.println("phone4="+contactNumber1);
	                	  }
	                  contactNumber1 = contactNumber1.trim();
	                	  if(contactNumber1.length() >= 10) 
	                	  {
	                          input_elecustmob.setText(contactNumber1+"");
	                	  }
	                	  }
	                  	else { System.out.println("else phone1 length small"); }
	            }
	            // Closes the cursor even when it had no rows. An exception thrown earlier skips
	            // this close.
	            if (c != null) c.close();
	        } catch (Exception e) { e.printStackTrace();}
	    }
	    }
	}
	/**
	 * Replaces the default back handling. It resets the saved operator, finishes and reopens the
	 * operator list, the same as the back icon. super is not called.
	 */
	@Override
	public void onBackPressed() {
		SharedPreferences spfs = PreferenceManager.getDefaultSharedPreferences(ActivityElectricityOperatorProceed.this);
		 SharedPreferences.Editor editor = spfs.edit();
		  editor.putInt("operatorpospref", -1); 
		  editor.commit();
		  finish();
		  Intent inew=new Intent(ActivityElectricityOperatorProceed.this , ActivityElectricityOperator.class );
			startActivity(inew);
			overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	}
	
	/**
	 * Spinner adapter over a String array. The closed spinner reuses the base view with its own
	 * styling, while each dropdown row is inflated fresh from R.layout.spinner.
	 */
	public class CustomAdapter extends ArrayAdapter<String> {
		private Context activity;
	    private String[] data;
	    LayoutInflater inflater;
	    
	    /**
	     * textViewResourceId is a layout resource passed to ArrayAdapter, which inflates it for
	     * getView. The inflater is kept for the dropdown rows.
	     */
	    public CustomAdapter(Context act, int textViewResourceId, String[] data) {
	        super(act, textViewResourceId, data);
	        this.activity = act;
	        this.data=data;
	        inflater=( LayoutInflater )activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        
	    }
	    @Override
	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
	        return getCustomView(position, convertView, parent);
	    }
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	
	    	// The base adapter supplies and recycles the TextView. It is then capped at 110 pixels
	    	// wide, padded and drawn in black.
	    	TextView v = (TextView)super.getView(position, convertView, parent);
			v.setMaxWidth(110);
			v.setPadding(0, 5, 0, 5);
			v.setTextColor(Color.parseColor("#000000"));
			v.setText(""+data[position]);
			return v;
	    }
	    /**
	     * Inflates a new row on every call, ignoring convertView, and writes the item into its
	     * spinnerTarget text view.
	     */
	    public View getCustomView(int position, View convertView, ViewGroup parent) {
	    	View row = inflater.inflate(R.layout.spinner, parent, false);
	        String itm = data[position];
	        TextView line_name=(TextView)row.findViewById(R.id.spinnerTarget);
	        line_name.setText(itm);
	        
	  
	        return row;
	    }

	}
	
}
