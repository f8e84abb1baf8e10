/*
 * Runs the loan EMI payment screen for an operator chosen on ActivityLoanemiOperator, whose name,
 * code and logo it reads from default SharedPreferences together with the user's login name and
 * pin. If no operator name is stored, it clears the operator keys and returns to that picker. The
 * fetch button sends a getBillAmount query on a worker thread, shows a dialog per bill entry and
 * fills in the amount and customer name. The pay button checks the inputs, asks for confirmation,
 * then sends doBillrecharge the same way and reports the outcome. The back arrow and the back key
 * both wipe the operator keys and reopen the picker.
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

/**
 * The form state lives in the widgets and the three operator strings, and the single
 * progressDialog is shared by both network calls.
 */
public class ActivityLoanemi extends Activity{
	
	private ImageView iconop,linlay_back,imgphbookusr;
	private TextView  input_op;
	private EditText input_prepaidnumber, input_custmobno, input_amount, input_custname;
	private Button btnrecharge,btnbillfetch;
	private Dialog progressDialog;
	
	/**
	 * These start as empty strings, so the length checks in the click handlers fail safely if
	 * preferences hold no operator.
	 */
	private String oppname = "", oppcode = "", opplogo = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {    
	  	
		super.onCreate(savedInstanceState);  
	  	setContentView(R.layout.activity_loanemi);
	  	
	  	linlay_back = (ImageView) findViewById(R.id.linlay_backoperator);
	  	
	  	iconop = (ImageView) findViewById(R.id.iconop);
	    input_op = (TextView) findViewById(R.id.input_op);
	    input_prepaidnumber = (EditText) findViewById(R.id.input_prepaidnumber);
	    input_amount = (EditText) findViewById(R.id.input_amount);
	    input_custname = (EditText) findViewById(R.id.input_custname);
	    input_custmobno = (EditText) findViewById(R.id.input_custmobno);
	    btnrecharge = (Button) findViewById(R.id.btnrecharge);
	    btnbillfetch = (Button) findViewById(R.id.btnbillfetch);
	    imgphbookusr = (ImageView) findViewById(R.id.imgphbookusr);
	    
	    // One transparent, untitled progress dialog is built here and reused by getBillAmount and
	    // methodCallRecharge; only their handlers dismiss it.
	    progressDialog = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
		View progview = LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(progview);
        WindowManager.LayoutParams wl = progressDialog.getWindow().getAttributes();
        // The dialog is pushed down by a quarter of the screen height; for example, on a
        // 1920-pixel-tall display the y offset is 480.
        wl.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(wl);
        // Non-cancelable, so the user cannot close the spinner while a request is still running.
        progressDialog.setCancelable(false);
	  	
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		
	  	// These static fields hold the login values that both URL builders substitute; a missing
	  	// key yields an empty string.
	  	AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPref.getString("username", "");
	  	AppUtils.RECHARGE_REQUEST_PIN = sharedPref.getString("pin", "");
	  	
	  	oppname = sharedPref.getString("operatorprefname", "");
	  	oppcode = sharedPref.getString("operatorprefcode", "");
	  	opplogo = sharedPref.getString("operatorpreflogo", "");
	  	
	  	// An empty stored operator name means the picker saved nothing. All four operator keys are
	  	// reset, with the position set to -1, and the picker is reopened. finish() does not leave
	  	// onCreate, so the listeners below are still attached.
	  	if(oppname.length()<1){
	  		SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = preferenceManager.edit();
			editor.putInt("operatorpospref", -1);
			editor.putString("operatorprefname", "");
			editor.putString("operatorprefcode", "");
			editor.putString("operatorpreflogo", "");
			editor.commit();
	  		finish();
			Intent i=new Intent(ActivityLoanemi.this,ActivityLoanemiOperator.class);
			startActivity(i);
			ActivityLoanemi.this.overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
			
	  	}else{
	  		
	  		// If loading the logo throws, the fallback drawable noop is shown instead.
	  		try {
				PicassoImageLoadingService is = new PicassoImageLoadingService(this);
				is.loadImage(opplogo, iconop);
				
			} catch (Exception e) {
				e.printStackTrace();
				iconop.setImageResource(R.drawable.noop);
			}
	  		
	  		input_op.setText(oppname);
	  	}
	  	
	  	
	  	imgphbookusr.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the contacts picker limited to phone entries; request code 5 must match
				// the case handled in onActivityResult.
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				intent.setType(Phone.CONTENT_TYPE);
				startActivityForResult(intent, 5);
			}
		});
	  	
	  	btnbillfetch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// When the device is offline the click ends here. An exception thrown by the check
				// itself is swallowed, and the click then carries on.
				try {
					//check Network
					if(!AppUtils.isOnline(ActivityLoanemi.this)){
						return;
					}
				}catch (Exception e) {
					
				}
				
				String acccno = input_prepaidnumber.getText().toString().trim();
				String opnm = oppname;
				String opcd = oppcode;
				String cmobno = input_custmobno.getText().toString().trim();
				
				// Checks run in this order and the first one that fails shows its toast: operator
				// name and code longer than one character, a non-empty account number, and a
				// customer mobile of at least 10 characters. For example, "98765" fails the last
				// check and shows err_msg_cust_numberp.
				if (opnm.length() > 1 && opcd.length() > 1) {
					if (acccno.length() > 0){
						if (cmobno.length() > 9) {
							
							// Each angle-bracket placeholder is replaced below. The two option
							// fields are always sent empty.
							String rinterface = "https://api.example/appapi1/getBillAmount?"
									+ "username=<usnm>&pwd=<pass>&mcode=<opcd>&serviceno=<accno>&customer_mobile=<cmob>&option1=<opt1>&option2=<opt2>";
							
							// Each value is URL-encoded before it is substituted; for example, an
							// account "AB 12" is sent as "AB+12".
							String fnlurl = new String(rinterface)
									.replaceAll("<usnm>",
											URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
									.replaceAll("<pass>",
											URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
									.replaceAll("<opcd>", URLEncoder.encode(opcd))
									.replaceAll("<accno>", URLEncoder.encode(acccno))
									.replaceAll("<cmob>", URLEncoder.encode(cmobno))
									.replaceAll("<opt1>", "")
									.replaceAll("<opt2>", "");
							
							// The amount and name fields are passed in so the bill response can
							// prefill them for the pay step.
							getBillAmount(fnlurl, input_amount, input_custname);
						} else {
							
							AppUtils.showToastBlue(ActivityLoanemi.this,
										ActivityLoanemi.this.getString(R.string.err_msg_cust_numberp));
						}
							
					} else {
						AppUtils.showToastBlue(ActivityLoanemi.this,
								ActivityLoanemi.this.getString(R.string.err_msg_acount_number));
					}
							
				} else {
					AppUtils.showToastBlue(ActivityLoanemi.this,
							ActivityLoanemi.this.getString(R.string.select_op_again));
				}
			}
		});
	  	
	  	btnrecharge.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					//check Network
					if(!AppUtils.isOnline(ActivityLoanemi.this)){
						return;
					}
				}catch (Exception e) {
					
				}
				
				String acccno = input_prepaidnumber.getText().toString().trim();
				String opnm = oppname;
				String opcd = oppcode;
				String cmobno = input_custmobno.getText().toString().trim();
				String cname = input_custname.getText().toString().trim();
				
				// Commas and spaces are stripped before parsing, so "1,250.50" becomes "1250.50",
				// which parses to 1250.5.
				String amtstr = input_amount.getText().toString().trim();
				try {
					amtstr = amtstr.replace(",", "").replace(" ", "").trim();
				} catch (Exception e1) {
				}
				
				// If the text does not parse, amt stays 0.0, and the amt > 0.0 check below then
				// rejects it with invalidamount.
				double amt = 0.0;
				try {
					amtstr = amtstr.trim();
					amt = Double.parseDouble(amtstr);
				} catch (Exception e) {
				}
				
				// Uses the same first three checks as bill fetch, then requires a name longer than
				// one character and a positive amount.
				if (opnm.length() > 1 && opcd.length() > 1) {
					if (acccno.length() > 0){
						if (cmobno.length() > 9) {
							if (cname.length() > 1) {
								if (amt > 0.0) {
									
									// The city and recharge-type placeholders, along with both
									// option fields, are always replaced with empty strings.
									String rinterface = "https://api.example/appapi1/doBillrecharge?"
											+ "username=<usnm>&pwd=<pass>&mcode=<opcd>&serviceno=<accno>&customer_mobile=<cmob>&option1=<opt1>&Amount=<amt>&custname=<cnm>&option2=<opt2>&ddlcity=<dcty>&rtype=<rechtyp>";
									
									// The amount is sent as the double's string form, so an entry
									// of "1250" goes out as "1250.0".
									String fnlurl = new String(rinterface)
											.replaceAll("<usnm>",
													URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
											.replaceAll("<pass>",
													URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
											.replaceAll("<opcd>", URLEncoder.encode(opcd))
											.replaceAll("<accno>", URLEncoder.encode(acccno))
											.replaceAll("<cmob>", URLEncoder.encode(cmobno))
											.replaceAll("<amt>", URLEncoder.encode(amt + ""))
											.replaceAll("<cnm>", URLEncoder.encode(cname))
											.replaceAll("<opt1>", "")
											.replaceAll("<opt2>", "")
											.replaceAll("<dcty>", "")
											.replaceAll("<rechtyp>", "");
									
									String fnltitle = getString(R.string.payof) + " " + opnm;
									
									// No request is sent yet; it runs only after the user presses
									// continue in the confirmation dialog.
									createConfirmDialog(fnltitle, acccno, amt + "", fnlurl);
								}else {
									AppUtils.showToastBlue(ActivityLoanemi.this,
											ActivityLoanemi.this.getString(R.string.invalidamount));
								}
							
							} else {
								AppUtils.showToastBlue(ActivityLoanemi.this,
											ActivityLoanemi.this.getString(R.string.err_msg_name));
							}
								
						} else {
							
							AppUtils.showToastBlue(ActivityLoanemi.this,
										ActivityLoanemi.this.getString(R.string.err_msg_cust_numberp));
						}
							
					} else {
						AppUtils.showToastBlue(ActivityLoanemi.this,
								ActivityLoanemi.this.getString(R.string.err_msg_acount_number));
					}
							
				} else {
					AppUtils.showToastBlue(ActivityLoanemi.this,
							ActivityLoanemi.this.getString(R.string.select_op_again));
				}
			}
		});
	  	
	  	// Does the same reset and navigation as onBackPressed: the operator keys are cleared so
	  	// the picker starts with no selection.
	  	linlay_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(ActivityLoanemi.this);
				SharedPreferences.Editor editor = preferenceManager.edit();
				editor.putInt("operatorpospref", -1);
				editor.putString("operatorprefname", "");
				editor.putString("operatorprefcode", "");
				editor.putString("operatorpreflogo", "");
				editor.commit();
				
				finish();
				Intent rob = new Intent(ActivityLoanemi.this,ActivityLoanemiOperator.class);
				startActivity(rob);
				ActivityLoanemi.this.overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
			}
		});
	  	
	  	
	}

	
	
	
	 /**
	  * Shows a non-cancelable summary of title, account and amount. Cancel only closes it and
	  * keeps the form filled, while continue sends the prepared URL.
	  */
	 private void createConfirmDialog(final String title,
	 String acccno, String amt, final String fnlurl) {
		 
	 	final Dialog dialog = new Dialog(ActivityLoanemi.this);
	    dialog.getWindow();
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.rechargeconfirmdialog);
	    try{
	      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    } catch(Exception es){}
	    dialog.setCancelable(false);
	    dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	    // The animation is set through the window attributes before show(), so it applies when the
	    // dialog appears.
	    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
	    
	    ImageView iconopconf = (ImageView) dialog.findViewById(R.id.iconopconf);
	    
	    TextView title1 = (TextView) dialog.findViewById(R.id.title1);
	    TextView title2 = (TextView) dialog.findViewById(R.id.title2);
	    TextView title3 = (TextView) dialog.findViewById(R.id.title3);
	    Button btncancel = (Button) dialog.findViewById(R.id.btncancel);
	    Button btncontinue = (Button) dialog.findViewById(R.id.btncontinue);
	    
	    try{
			PicassoImageLoadingService is = new PicassoImageLoadingService(ActivityLoanemi.this);
			is.loadImage(opplogo, iconopconf);
		}catch (Exception es) {
			es.printStackTrace();
			iconopconf.setImageResource(R.drawable.noop);
		}
	    
	    title1.setText(title + "");
	    title2.setText(acccno + "");
	    // amt arrives already turned into a string, so it is shown in the same double form that is
	    // sent, for example "1250.0".
	    title3.setText(getString(R.string.balanceruppes)+" " + amt);
	  	
	  	btncancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				
			}
		});
	  	
	  	btncontinue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The confirmation is closed before the request starts, so only the progress
				// dialog remains on screen.
				dialog.dismiss();
				methodCallRecharge(fnlurl);
			}
		});
	    
	    dialog.show();
	    
	}
	 
	 
	 /**
	  * Sends the payment request on a new Thread, which stores the response in its res field. The
	  * Handler is a field of that Thread subclass, so it is created when the thread object is
	  * constructed on the calling UI thread; handleMessage therefore runs on the UI thread and can
	  * touch views. The bundle's "text" entry is filled, but the handler reads res directly.
	  */
	 private void methodCallRecharge(final String fnlurl) {
			
			try {
				
				progressDialog.show();
				new Thread() {
					String res = "";
					private Handler grpmessageHandler2 = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							// Only the message with what == 2, which run() always sends, is acted
							// on.
							if (msg.what == 2) {
								progressDialog.dismiss();
								// An empty res means the GET threw, because run() sets res to ""
								// in that case, so the generic rechnotdone error is shown.
								if ((res != null) && (!res.equals(""))) {
									
									try {
										
										JSONObject jsonObj = new JSONObject(
												res);
										// getString throws if a key is missing, so a response
										// without status, message or statuscode ends up in the
										// catch below. The statuscode value is read only for that
										// check and then discarded.
										String status = jsonObj
												.getString("status");
										String message = jsonObj
												.getString("message");
										jsonObj.getString("statuscode");
										
										
										// The form is cleared as soon as the response parses,
										// whatever the status turns out to be.
										clearAllinput();
										// A status of "1", compared case-insensitively, shows a
										// dialog titled with total_failed_rs; any other value goes
										// to getInfoDialogsucc.
										if (status
												.equalsIgnoreCase("1")) {
											AppUtils.getInfoDialog1(
													ActivityLoanemi.this,
													ActivityLoanemi.this
															.getString(R.string.total_failed_rs)
															+ " !!",
													message);
											
										} else {

											getInfoDialogsucc(
													ActivityLoanemi.this
															.getString(R.string.total_success_rs)
															+ " !!",
													message);
										}

									} catch (Exception e) {
										e.printStackTrace();
										AppUtils.getInfoDialog1(
												ActivityLoanemi.this,
												ActivityLoanemi.this
														.getString(R.string.err_msg_sorry),
												ActivityLoanemi.this
														.getString(R.string.rechnotdone));

									}

								} else {
									AppUtils.getInfoDialog1(
											ActivityLoanemi.this,
											ActivityLoanemi.this
													.getString(R.string.err_msg_sorry),
											ActivityLoanemi.this
													.getString(R.string.rechnotdone));
									
								}
							}
						}
					};
					public void run() {
						Message msg2 = Message.obtain();
						msg2.what = 2;
						try {
							res = CustomHttpClient
									.executeHttpGet(fnlurl).toString();
							System.out.println(res);
							Bundle bundle = new Bundle();
							bundle.putString("text", res);
							msg2.setData(bundle);
						} catch (Exception e) {
							res = "";
							Bundle bundle = new Bundle();
							bundle.putString("text", res);
							msg2.setData(bundle);
							e.printStackTrace();
						}
						grpmessageHandler2.sendMessage(msg2);
					}
				}.start();
				
			} catch (Exception e) {
				// Catches failures while showing the progress dialog or starting the thread; the
				// exception text becomes the dialog body.
				AppUtils.getInfoDialog1(ActivityLoanemi.this,
						ActivityLoanemi.this.getString(R.string.err_msg_sorry),
						e.getMessage());
				
			}

		}
	 
	    /**
	     * Both buttons behave the same. After dismissing, they leave for ActivityHome only when
	     * the lower-cased title contains "succe", so the wording of the total_success_rs string
	     * decides whether navigation happens. Only operatorpospref is reset here; the name, code
	     * and logo keys are kept.
	     */
	    private void getInfoDialogsucc(final String title, String message) {
    	
	    	final Dialog dialog = new Dialog(ActivityLoanemi.this);
	        dialog.getWindow();
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.fancyalertdialog);
	        try {
	          dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        } catch (Exception es) {
	        }
	        dialog.setCancelable(false);
	        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
	        TextView titletv = (TextView) dialog.findViewById(R.id.title);
	        TextView messagetv = (TextView) dialog.findViewById(R.id.message);
	        
	        Button negativeBtn = (Button) dialog.findViewById(R.id.negativeBtn);
	        Button positiveBtn = (Button) dialog.findViewById(R.id.positiveBtn);
	        
	        titletv.setText(title + "");
	        messagetv.setText(message + "");
	        
	        negativeBtn.setOnClickListener(new OnClickListener() {
	          public void onClick(View arg0) {
	        	dialog.dismiss();
	        	
	              if (title.toLowerCase().contains("succe")) {
	      			SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(ActivityLoanemi.this);
	    			SharedPreferences.Editor editor = preferenceManager.edit();
	    			editor.putInt("operatorpospref", -1);
	    			editor.commit();
	      			finish();
	      			Intent i=new Intent(ActivityLoanemi.this,ActivityHome.class);
	      			startActivity(i);
	      			ActivityLoanemi.this.overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	              }
	          }
	        });
	        positiveBtn.setOnClickListener(new OnClickListener() {
	          public void onClick(View arg0) {
	        	dialog.dismiss();
	        	
	              if (title.toLowerCase().contains("succe")) {
	      			SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(ActivityLoanemi.this);
	    			SharedPreferences.Editor editor = preferenceManager.edit();
	    			editor.putInt("operatorpospref", -1);
	    			editor.commit();
	      			finish();
	      			Intent i=new Intent(ActivityLoanemi.this,ActivityHome.class);
	      			startActivity(i);
	      			ActivityLoanemi.this.overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	              }
	          }
	        });
	        
	        dialog.show();
	        
	      }
	    
	    /**
	     * Empties the four editable fields but leaves the operator label and logo as they are.
	     */
	    private void  clearAllinput() {
			input_prepaidnumber.setText("");
			input_custmobno.setText("");
			input_amount.setText("");
			input_custname.setText("");
		}
	    
	    /**
	     * Uses the same worker-thread and UI-handler pattern as methodCallRecharge. The parsed
	     * bill values are written into the given amount and name fields.
	     */
	    private void getBillAmount(final String fnlurl,
				final EditText ett_amt, final EditText ctname) {

			try {
				progressDialog.show();
				
				new Thread() {
					String res = "";
					private Handler grpmessageHandler2 = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if (msg.what == 2) {
								
								progressDialog.dismiss();
								
								if ((res != null) && (!res.equals(""))) {
									
									JSONObject jsonObj = null;
									
									// Starts empty so that the error dialog has a body, blank if
									// need be, even when parsing fails before the server message
									// is read.
									String message = "";
									
									// A body that is not a JSON object, or has no "message" key,
									// shows the sorry dialog with an empty message and stops here.
									try {
										jsonObj = new JSONObject(res);
										message = jsonObj
												.getString("message").trim();
										
									} catch (Exception e) {
										e.printStackTrace();
										AppUtils.getInfoDialog1(
												ActivityLoanemi.this,
												ActivityLoanemi.this
														.getString(R.string.err_msg_sorry),
												message);
										return;
									}

									try {

										String particulars = jsonObj
												.getString("particulars")
												.trim();
									
										// A trimmed particulars value of two characters or fewer,
										// such as "{}" or "", is replaced with the fixed text
										// before it is wrapped.
										if (particulars.length() <= 2) {
											particulars = "{"
													+ "bill data are blank"
													+ "}";
										}
										
										// Wrapping in brackets lets one object or a comma-joined
										// list of objects parse as an array; for example,
										// "{...},{...}" becomes a two-element array.
										particulars = "[" + particulars
												+ "]";
										
										JSONArray jarr = new JSONArray(
												particulars);
										
										// Each element opens its own bill dialog and overwrites
										// the amount and name fields, so after the loop the form
										// holds the last element's values.
										for (int i = 0; i < (jarr.length()); i++) {
														
												JSONObject data = jarr.getJSONObject(i);
												
												String dueamount = "";
												String duedate = "";
												String customername = "";
												String billnumber = "";
												String billdate = "";
												String billperiod = "";

												// Every bill field is optional; a missing key leaves
												// its value as an empty string.
												try {
													dueamount = data
															.getString(
																	"dueamount")
															.trim();
												} catch (Exception e) {

												}

												// Separators are stripped so the prefilled amount
												// parses later in the pay handler; for example,
												// "1,200.00" becomes "1200.00".
												try {
													dueamount = dueamount
															.replace(",", "")
															.replace(" ", "")
															.trim();
												} catch (Exception e1) {
												}

												try {
													duedate = data.getString(
															"duedate").trim();
												} catch (Exception e) {

												}

												try {
													customername = data
															.getString(
																	"customername")
															.trim();
												} catch (Exception e) {

												}

												try {
													billnumber = data.getString(
															"billnumber").trim();
												} catch (Exception e) {

												}

												try {
													billdate = data
															.getString("billdate")
															.trim();
												} catch (Exception e) {

												}

												try {
													billperiod = data
															.getString(
																	"billperiod")
															.trim();
												} catch (Exception e) {

												}
												
												// Dialogs are created inside the loop, so several
												// entries stack one dialog per bill, each closed by
												// its own button.
												final Dialog dialog = new Dialog(ActivityLoanemi.this);
												dialog.getWindow();
												dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
												dialog.setContentView(R.layout.dialog_billfetch);
												try {
													dialog.getWindow()
															.setBackgroundDrawable(
																	new ColorDrawable(Color.TRANSPARENT));
												} catch (Exception es) {
												}

												dialog.setCancelable(false);
												dialog.getWindow()
														.setLayout(
																LayoutParams.MATCH_PARENT,
																LayoutParams.WRAP_CONTENT);
												dialog.getWindow()
														.getAttributes().windowAnimations = R.style.DialogAnimation_2;

												ImageView iconop2 = (ImageView) dialog
														.findViewById(R.id.iconop2);
												TextView input_op2 = (TextView) dialog
														.findViewById(R.id.input_op2);
												
												TextView bill_cust_name = (TextView) dialog
														.findViewById(R.id.bill_cust_name);
												
												TextView b_amt = (TextView) dialog
														.findViewById(R.id.b_amt);
												
												TextView bill_number = (TextView) dialog
														.findViewById(R.id.bill_number);
												
												TextView billdatetv = (TextView) dialog
														.findViewById(R.id.billdate);
												
												TextView billperiodtv = (TextView) dialog
														.findViewById(R.id.billperiod);
												
												TextView b_due = (TextView) dialog
														.findViewById(R.id.b_due);
												
										
												try {
													PicassoImageLoadingService is = new PicassoImageLoadingService(
															ActivityLoanemi.this);
													is.loadImage(opplogo, iconop2);
												} catch (Exception es) {
													es.printStackTrace();
													iconop2.setImageResource(R.drawable.noop);
												}
												
												input_op2.setText(oppname);
												bill_cust_name.setText(customername+"");
												// The due amount is shown after the Unicode rupee
												// sign.
												b_amt.setText("\u20B9 "+dueamount);
												bill_number.setText("Bill Number : "+billnumber);
												billdatetv.setText("Bill Date : "+billdate);
												billperiodtv.setText("Bill Period : "+billperiod);
												b_due.setText("Bill Due Date : "+duedate);
												
												
												// Prefills the form so the user can go on to pay
												// without retyping the amount and name.
												try {
													ett_amt.setText(dueamount+"");
													ctname.setText(customername+"");
												} catch (Exception es) {
													es.printStackTrace();
												}

												Button btn = (Button) dialog.findViewById(R.id.btn);
												
												btn.setOnClickListener(new OnClickListener() {
													
													@Override
													public void onClick(View arg0) {
														dialog.dismiss();
													}
												});
												
												dialog.show();
										
										}
										
										
									} catch (Exception e) {
										// Catches a missing particulars key, an array that cannot
										// be parsed, or an element that is not an object, and
										// shows the server's message.
										e.printStackTrace();
										AppUtils.getInfoDialog1(
												ActivityLoanemi.this,
												ActivityLoanemi.this
														.getString(R.string.err_msg_sorry),
												message);
										return;
									}
									
									

								} else {

									// An empty response, which also covers a failed GET, shows
									// record_note.
									AppUtils.getInfoDialog1(
											ActivityLoanemi.this,
											ActivityLoanemi.this
													.getString(R.string.err_msg_sorry),
											ActivityLoanemi.this
													.getString(R.string.record_note));
								}

							}
						}
					};
					public void run() {
						Message msg2 = Message.obtain();
						msg2.what = 2;
						try {
							res = CustomHttpClient
									.executeHttpGet(fnlurl).toString();
							System.out.println(res);
							Bundle bundle = new Bundle();
							bundle.putString("text", res);
							msg2.setData(bundle);
						} catch (Exception e) {
							res = "";
							Bundle bundle = new Bundle();
							bundle.putString("text", res);
							msg2.setData(bundle);
							e.printStackTrace();
						}
						grpmessageHandler2.sendMessage(msg2);
					}
				}.start();

			} catch (Exception e) {
				e.printStackTrace();
				AppUtils.getInfoDialog1(ActivityLoanemi.this,
						ActivityLoanemi.this.getString(R.string.err_msg_sorry),
						ActivityLoanemi.this.getString(R.string.record_note));
				
			}
		}
	    
	    
	    /**
	     * Only request code 5, the contact picker started from the phonebook icon, is handled, and
	     * only when the result is RESULT_OK. The first number row of the chosen contact fills the
	     * customer mobile field.
	     */
	    @Override
	    public void onActivityResult(int reqCode, int resultCode, Intent data) {
			switch (reqCode) {
			case (5):
				if (resultCode == Activity.RESULT_OK) {
					try {
						Uri contactData = data.getData();
						Cursor c = getContentResolver().query(contactData,
								new String[] { Phone.NUMBER }, null, null, null);
						if (c != null && c.moveToNext()) {
							String phone1 = c.getString(0).trim();
							System.out.println("phone1=" + phone1);
							// Every non-digit is removed; for example, "+91 98765-43210" becomes
							// "919876543210".
							phone1 = phone1.replaceAll("[\\D]", "");
							phone1 = phone1.trim();
							System.out.println("phone2=" + phone1);
							// Numbers shorter than 10 digits after stripping are ignored and the
							// field is left unchanged.
							if (phone1.length() >= 10) {
								// strip trunk prefix and country code
								if (phone1.startsWith("0")) {
									phone1 = phone1.substring(1,
											phone1.length()).trim();
									System.out.println("phone3="
											+ phone1);
								}
								// The length guard keeps a 10-digit number that happens to start
								// with 91. A 12-digit "919876543210" becomes "9876543210".
								if (phone1.length() > 10 && phone1.startsWith("91")) {
									phone1 = phone1.substring(2,
											phone1.length()).trim();
									System.out.println("phone4="
											+ phone1);
								}
								// Rechecked because dropping a prefix can shorten the number; for
								// example, "0123456789" becomes nine digits and is not used.
								if (phone1.length() >= 10) {
									input_custmobno.setText(phone1 + "");
								}
							} else {
								System.out
										.println("else phone1 length small");
							}
						}
						// The cursor is closed whether or not it had a row.
						if (c != null) c.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	    
	    
	    /**
	     * Clears all four operator keys before reopening the picker, so coming back does not
	     * restore the previous operator.
	     */
	    @Override
		public void onBackPressed() {
			SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(ActivityLoanemi.this);
			SharedPreferences.Editor editor = preferenceManager.edit();
			editor.putInt("operatorpospref", -1);
			editor.putString("operatorprefname", "");
			editor.putString("operatorprefcode", "");
			editor.putString("operatorpreflogo", "");
			editor.commit();
			
			finish();
			Intent rob = new Intent(ActivityLoanemi.this,ActivityLoanemiOperator.class);
			startActivity(rob);
			ActivityLoanemi.this.overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
			
		}

}
