/*
 * Reads a user id and password, checks that the device is online and that both fields are filled,
 * then sends both in a GET to the login URL on a background thread. The reply comes back to the
 * main thread through a Handler, which dismisses the progress dialog and parses the JSON. On
 * failure it shows the server's message. On success it stores the id, password, remember flag,
 * type, name and two balances in the default shared preferences, then replaces this screen with
 * Home. The remember box starts from the stored "rememberme" flag, which is true when nothing is
 * stored.
 */
package com.cynero;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Login with user id and password (LOGIN_URL, answered like Home's balance call). On success the user's
 * details are saved and Home opens; otherwise the server's message shows. A link opens ActivityForgot.
 */
public class ActivityLogin extends Activity {

	private EditText input_username, input_password;
	private CheckBox chk_remember;
	private Button btn_login;
	private TextView txt_forgot;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		input_username = (EditText) findViewById(R.id.input_username);
		input_password = (EditText) findViewById(R.id.input_password);
		chk_remember = (CheckBox) findViewById(R.id.chk_remember);
		btn_login = (Button) findViewById(R.id.btn_login);
		txt_forgot = (TextView) findViewById(R.id.txt_forgot);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityLogin.this);
		chk_remember.setChecked(prefs.getBoolean("rememberme", true));

		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An exception from the connectivity check is swallowed and login goes on; only a
				// false result stops it.
				try {
					if (!AppUtils.isOnline(ActivityLogin.this)) {
						return;
					}
				} catch (Exception e) {
				}

				// Both fields are trimmed, so a password of only spaces counts as empty and outer
				// spaces are never sent.
				String username = input_username.getText().toString().trim();
				String password = input_password.getText().toString().trim();

				if (username.length() <= 0) {
					AppUtils.showToastBlue(ActivityLogin.this, getString(R.string.err_login_userid));
					return;
				}
				if (password.length() <= 0) {
					AppUtils.showToastBlue(ActivityLogin.this, getString(R.string.err_login_password));
					return;
				}
				doLogin(username, password);
			}
		});

		txt_forgot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing first keeps this screen off the back stack behind the forgot screen.
				finish();
				Intent intent = new Intent(ActivityLogin.this, ActivityForgot.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
			}
		});
	}

	private void doLogin(final String username, final String password) {
		try {
			// The replacement text goes through replaceAll, where '$' and '\' are special, but
			// URLEncoder encodes both, so the values are inserted literally.
			final String fnlurl = new String(AppUtils.LOGIN_URL).replaceAll("<usnm>", URLEncoder.encode(username))
					.replaceAll("<pass>", URLEncoder.encode(password));

			final Dialog progressDialog = new Dialog(ActivityLogin.this, R.style.TransparentProgressDialogWithPngImage);
			View vv2 = LayoutInflater.from(ActivityLogin.this).inflate(R.layout.remove_border_pdialog, null);
			progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(vv2);
			WindowManager.LayoutParams wmLP2 = progressDialog.getWindow().getAttributes();
			wmLP2.y = getResources().getDisplayMetrics().heightPixels / 4;
			progressDialog.getWindow().setAttributes(wmLP2);
			// The dialog cannot be cancelled, so it stays until the Handler dismisses it when the
			// reply arrives.
			progressDialog.setCancelable(false);
			progressDialog.show();

			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					progressDialog.dismiss();
					String result = msg.getData().getString("text");
					// An empty result covers both an empty reply and a failed request, because the
					// thread sends "" when the GET throws.
					if (result == null || result.equals("")) {
						AppUtils.getInfoDialog1(ActivityLogin.this, getString(R.string.err_msg_sorry), getString(R.string.err_msg_common));
						return;
					}
					try {
						JSONObject json = new JSONObject(result);
						String message = json.getString("Message").trim();
						// Any Message other than SUCCESS, in any letter case, is shown to the user
						// as the server sent it.
						if (!message.equalsIgnoreCase("SUCCESS")) {
							AppUtils.getInfoDialog1(ActivityLogin.this, getString(R.string.err_msg_sorry), message);
							return;
						}
						SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(ActivityLogin.this).edit();
						ed.putString("username", username);
						// The password is stored under "pin" whatever the remember box says; the
						// box only sets "rememberme".
						ed.putString("pin", password);
						ed.putBoolean("rememberme", chk_remember.isChecked());
						ed.putString("ut_type", json.getString("Type").trim());
						ed.putString("un_name", json.getString("Name").trim());
						ed.putString("bal1pref", json.getString("Balance").trim());
						ed.putString("bal2pref", json.getString("Balance2").trim());
						ed.commit();

						finish();
						Intent intent = new Intent(ActivityLogin.this, ActivityHome.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
					} catch (Exception e) {
						AppUtils.getInfoDialog1(ActivityLogin.this, getString(R.string.err_msg_sorry), getString(R.string.record_note));
					}
				}
			};

			new Thread() {
				public void run() {
					String result = "";
					try {
						// The GET runs off the main thread. The Handler was created in a click on
						// the main thread, so handleMessage runs there and may touch views.
						result = CustomHttpClient.executeHttpGet(fnlurl);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Message m = Message.obtain();
					Bundle b = new Bundle();
					b.putString("text", result);
					m.setData(b);
					handler.sendMessage(m);
				}
			}.start();
		} catch (Exception e) {
			// Errors while building the URL or the dialog show their own exception message.
			AppUtils.getInfoDialog1(ActivityLogin.this, getString(R.string.err_msg_sorry), e.getMessage());
		}
	}
}
