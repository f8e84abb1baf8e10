/*
 * Lets a user ask for a password reset by mobile number and shows the server's reply. A tap on the
 * button checks connectivity, requires a non-empty trimmed number, URL-encodes it into the request
 * address, shows a progress dialog that cannot be cancelled, and runs the GET on a worker thread.
 * The thread posts a message with what = 2 to a Handler, which dismisses the dialog and shows
 * either a generic error or the reply's message field. Both back paths return to ActivityLogin,
 * and the logo and its caption slide in when the screen opens.
 */
package com.cynero;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityForgot extends Activity 
{		
	private FloatingActionButton back;
	private Button btn_forgot;	
	private TextView logo_textv;
	private ImageView logow;
	
	private EditText input_usernames;
	private TextView error_useridr;
	
	private CoordinatorLayout coordinatorq;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
	    
		setContentView(R.layout.activity_forgot);
		
		coordinatorq = (CoordinatorLayout) findViewById(R.id.coordinator);
		
		input_usernames = (EditText) findViewById(R.id.input_username);
		error_useridr = (TextView) findViewById(R.id.error_userid);
		
		logow = (ImageView) findViewById(R.id.logo);
		logo_textv = (TextView) findViewById(R.id.logo_text);
		
		btn_forgot = (Button) findViewById(R.id.btn_forgot);	
		back = (FloatingActionButton) findViewById(R.id.back);
		
		error_useridr.setText(getString(R.string.err_v_msg_userid));
		
		error_useridr.setVisibility(View.GONE);
		
		input_usernames.addTextChangedListener(new TextWatcher() 
		{					
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3)
			{
				try
				{
					// Hides the error as soon as text is typed; deleting all the text does not
					// show it again, only a tap on the button does.
					if (s.length() > 0)
					{
						error_useridr.setVisibility(View.GONE);
					} 
				} 
				catch (Exception e)
				{
				}
			}					
			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3)
			{
			}					
			@Override
			public void afterTextChanged(Editable arg0) 
			{ 
			}
			
		});
				
		btn_forgot.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
	   			 	// When offline, this handler returns with nothing shown by this code; if the
	   			 	// check itself throws, the error is ignored and the request goes ahead.
	   			 	if (!AppUtils.isOnline(ActivityForgot.this)) 
					{
						return;
					} 
				}
				catch (Exception e1)
				{
				}
			
				String usernames = input_usernames.getText().toString().trim();

				if(usernames.length() <= 0)
				{
					error_useridr.setVisibility(View.VISIBLE);
					return;
				}    
					
	    		try
	    		{
	    			String url = "https://recharge-app.example/appapi1/forgot_password?mobile=<mob>";
	    			// URLEncoder.encode(String) uses the platform default charset, and the encoded
	    			// number replaces each <mob> placeholder.
	    			final String fnlurl = new String(url).replaceAll("<mob>", URLEncoder.encode(usernames));
	       		
		       		//------------------display dailog-----------------------
		       		final Dialog progressDialog = new Dialog(ActivityForgot.this, R.style.TransparentProgressDialogWithPngImage);
				    
		    		LayoutInflater li2;
					View vv2;
					li2 = LayoutInflater.from(ActivityForgot.this);
					vv2 = li2.inflate(R.layout.remove_border_pdialog, null);
					progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
					progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					progressDialog.setContentView(vv2);						
							
					WindowManager.LayoutParams wmLP2 = progressDialog.getWindow().getAttributes();						
					wmLP2.y = getResources().getDisplayMetrics().heightPixels / 4;
					progressDialog.getWindow().setAttributes(wmLP2);
							
					// Since it cannot be cancelled, only the handler's dismiss closes it.
					progressDialog.setCancelable(false);
					progressDialog.show();	    		
		    		//---------------------------------------------------
		    		Thread t = new Thread() 
					{							
						// Written by the worker and read by the handler after the message arrives.
						String result = "";

						public void run() 
						{
							Message m = Message.obtain();
							// 2 is the only value the handler acts on.
							m.what = 2;
							try
							{
								result = CustomHttpClient.executeHttpGet(fnlurl).toString();
								 
								System.out.println("Response----" + result);												
								
								Bundle b = new Bundle();
								b.putString("text", result);
								m.setData(b);
							}
							catch (Exception e)
							{
								// Any failure is reported as an empty result, which the handler
								// turns into the generic error dialog.
								result = "";
								Bundle b = new Bundle();
								b.putString("text", result);
								m.setData(b);											
								e.printStackTrace();																
							}
							grpmessageHandler2.sendMessage(m);							
						}
								
						// The field is set up while the thread object is built on the UI thread,
						// so the Handler binds to the main looper and handleMessage runs there,
						// where dialogs can be dismissed and shown.
						private Handler grpmessageHandler2 = new Handler() 
						{
							public void handleMessage(Message msg)
							{
								super.handleMessage(msg);
								if (msg.what == 2) 
								{
									progressDialog.dismiss();
									if (result == null) {
										AppUtils.getInfoDialog1(ActivityForgot.this, getString(R.string.err_msg_sorry), getString(R.string.err_msg_common));
									}
									else 
									{
										if(result.equals(""))
										{
											AppUtils.getInfoDialog1(ActivityForgot.this, getString(R.string.err_msg_sorry), getString(R.string.err_msg_common));
										}
										else
										{																		
											// The brackets let a single JSON object parse as a
											// one-element array; for example, {"message":" Sent "}
											// gives p = "Sent". If parsing fails or the key is
											// missing, p keeps the bracketed raw reply, and with
											// several objects the last message wins.
											result = "[" + result + "]";
											String p = "" + result;
											try
						    	            {		    	            				    	            								    	            		
												JSONArray json = new JSONArray(result);
								    	            for (int i = 0; i < json.length(); i++)
								    	            {
								    	            	JSONObject jsonObject = json.getJSONObject(i);	    	            	
								    	            	p = jsonObject.getString("message").trim();
								    	            }
						    	            }
						    	            catch (Exception e)
						    	            {
						    	            }		
											AppUtils.getInfoDialog1(ActivityForgot.this, getString(R.string.info), p);
										}																			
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
	    			// Errors while building the request or dialog show the exception's own text.
	    			AppUtils.getInfoDialog1(ActivityForgot.this, getString(R.string.err_msg_sorry), e.getMessage());
	    		}
			}
		});			
		
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				Intent intent = new Intent(ActivityForgot.this, ActivityLogin.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);	
			}
		});
		
		animlogo();
		animtext();
	}
	
	private void animlogo()
	{
		// Throwable is caught, so a failed animation load is only logged and the screen still
		// opens.
		try
		{
			Animation slide = AnimationUtils.loadAnimation(this, R.anim.slide_lefttime);
			logow.startAnimation(slide);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
	
	private void animtext()
	{
		try
		{
			Animation slide = AnimationUtils.loadAnimation(this, R.anim.slide_righttime);
			logo_textv.startAnimation(slide);
		}
		catch (Throwable e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Always returns to ActivityLogin instead of the previous screen, like the floating back
		// button.
		finish();		
		startActivity(new Intent(ActivityForgot.this, ActivityLogin.class));
		overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);	
	}	
}
