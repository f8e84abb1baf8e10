/*
 * Shows the details of one product chosen on an earlier screen and lets the user buy a quantity of
 * it. The chosen product's name, id and logo are read from default SharedPreferences and matched
 * against the shared AppUtils.prdlistarray to fill the price, shipping and minimum-quantity views.
 * A purchase click checks the quantity and builds a GET URL from the stored username, pin, product
 * id and quantity. After the user confirms, the request runs on a worker thread whose Handler
 * shows a result dialog back on the UI thread. Each way back out clears the stored selection
 * before leaving.
 */
package com.cynero;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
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

import org.json.JSONObject;

public class ActivityProductOperator extends Activity {

	/**
	 * Quantity field; it is read on each purchase click and emptied by clearAllinput once a server
	 * reply parses.
	 */
	private EditText input_amount;
	/**
	 * Built once in onCreate and reused for each purchase request; methodCallRecharge shows it and
	 * the Handler dismisses it when the reply arrives. It is not cancelable, so the user waits for
	 * the reply.
	 */
	private Dialog progressDialog;

	/**
	 * The selection is read from preferences in onCreate. oppcode is compared case-insensitively
	 * with each product id, and opplogo is loaded again in the confirmation dialog.
	 */
	private String oppname = "";
	private String oppcode = "";
	private String opplogo = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productsell);

		// initialization componenets
		final ImageView linlayBack = (ImageView) findViewById(R.id.linlay_backoperator);

		final ImageView opLogo = (ImageView) findViewById(R.id.image_grid);
		final TextView optrName = (TextView) findViewById(R.id.textoptr);
		final TextView amount1 = (TextView) findViewById(R.id.textamount1);
		final TextView amount2 = (TextView) findViewById(R.id.textamount2);
		final TextView prdInfo = (TextView) findViewById(R.id.textprdinfo);

		final TextView shipping = (TextView) findViewById(R.id.textshippingcharge);
		final TextView minQty = (TextView) findViewById(R.id.textminqty);

		input_amount = (EditText) findViewById(R.id.input_amount);

		Button rechargeBtn = (Button) findViewById(R.id.btnrecharge);

		// Adding ProgressDialog

		progressDialog = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);

		LayoutInflater inflater = LayoutInflater.from(this);
		View dView = inflater.inflate(R.layout.remove_border_pdialog, null);

		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(dView);

		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		// Pushes the dialog window down by a quarter of the screen height, e.g. 480 px on a
		// 1920-pixel-tall display.
		wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ActivityProductOperator.this);
		// The credentials are copied into static AppUtils fields on each creation, and the
		// purchase URL reads them from there. Missing keys give empty strings.
		AppUtils.RECHARGE_REQUEST_MOBILENO = preferences.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = preferences.getString("pin", "");

		oppname = preferences.getString("operatorprefname", "");
		oppcode = preferences.getString("operatorprefcode", "");
		opplogo = preferences.getString("operatorpreflogo", "");

		// With no products loaded there is nothing to match, so the selection is reset and the
		// user is sent to the product list instead.
		if (AppUtils.prdlistarray.size() > 0) {

			// If the loader throws, the noop drawable is shown in place of the logo.
			try {
				PicassoImageLoadingService picassoImageLoadingService = new PicassoImageLoadingService(
						ActivityProductOperator.this);
				picassoImageLoadingService.loadImage(opplogo, opLogo);
			} catch (Exception e0) {
				e0.printStackTrace();
				opLogo.setImageResource(R.drawable.noop);
			}

			optrName.setText(oppname);

			// The first product whose id matches oppcode, ignoring case, fills the views. If none
			// matches, the views keep their layout text.
			for (int i = 0; i < AppUtils.prdlistarray.size(); i++) {
				ModelProduct obj = AppUtils.prdlistarray.get(i);

				String oid = obj.getId();
				if (oid.equalsIgnoreCase(oppcode)) {
					amount1.setText("Retail Price" + "\n" + "₹ " + obj.getMrp());
					amount2.setText("Offer Price" + "\n" + "₹ " + obj.getRetailer_price());
					prdInfo.setText("" + obj.getDescription());

					shipping.setText("Shipping Charge" + "\n" + "₹ " + obj.getShiping_charge());
					minQty.setText("Min. Qty" + "\n" + obj.getMin_qty());

					break;
				}

			}
		} else {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			Editor edit = pref.edit();
			edit.putInt("operatorpospref", -1);
			edit.putString("operatorprefname", "");
			edit.putString("operatorprefcode", "");
			edit.putString("operatorpreflogo", "");
			edit.commit();

			// finish() does not return, so the listeners below are still attached before the
			// activity closes.
			finish();
			Intent ik = new Intent(this, ActivityProductlist.class);
			startActivity(ik);
			overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

		}

		rechargeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// a failing connectivity check does not block the purchase
				boolean online = true;
				try {
					// When isOnline returns false the click does nothing and shows no message.
					online = AppUtils.isOnline(ActivityProductOperator.this);
				} catch (Exception e) {
				}

				if (online) {

					String oplabel = oppname;
					String opcode = oppcode;
					String quantity = input_amount.getText().toString().trim();

					String respmrp = "";

					int minqtyint = 0;
					// Looks up the minimum quantity and offer price again at click time from the
					// same list, not from the text views.
					for (int i = 0; i < AppUtils.prdlistarray.size(); i++) {
						ModelProduct obj = AppUtils.prdlistarray.get(i);

						String oid = obj.getId();
						String qty = obj.getMin_qty();

						if (oid.equalsIgnoreCase(oppcode)) {

							try {
								// Strips commas and spaces before parsing, so "1,000" reads as
								// 1000. An unparseable or missing value leaves minqtyint at 0.
								qty = qty.replace(",", "").replace(" ", "").trim();
							} catch (Exception e) {
							}
							try {
								minqtyint = Integer.parseInt(qty.trim());
							} catch (Exception e) {
								minqtyint = 0;
							}

							respmrp = obj.getRetailer_price();

							break;
						}

					}

					try {
						// The typed quantity gets the same cleanup, and the cleaned text is what
						// goes into the URL.
						quantity = quantity.replace(",", "").replace(" ", "").trim();
					} catch (Exception e) {
					}

					int amt = 0;
					try {
						amt = Integer.parseInt(quantity.trim());
					} catch (Exception e) {
					}

					// All three rejections show the same toast. Example: typed " 1,0 " becomes 10,
					// which fails the third test against a minimum of "12" and passes against "5".
					// Non-numeric input, or a product whose minimum is not a positive number,
					// always stops here.
					if (amt <= 0) {
						AppUtils.showToastBlue(ActivityProductOperator.this, getString(R.string.qtysell));
						return;
					} else if (minqtyint <= 0) {
						AppUtils.showToastBlue(ActivityProductOperator.this, getString(R.string.qtysell));
						return;
					} else if (amt < minqtyint) {
						AppUtils.showToastBlue(ActivityProductOperator.this, getString(R.string.qtysell));
						return;
					}

					String fnlurl = new String(
							"https://hmoney.example/appapi1/ProductPurchase?username=<usnm>&pwd=<pass>&productId=<pid>&qty=<qyt>");

					// Each value is URL-encoded before it replaces its placeholder. The quantity
					// is the cleaned string, e.g. "10".
					fnlurl = fnlurl
							.replaceAll(
									"<usnm>",
									URLEncoder.encode(
											AppUtils.RECHARGE_REQUEST_MOBILENO)).replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
							.replaceAll("<pid>", URLEncoder.encode(opcode))
							.replaceAll("<qyt>", URLEncoder.encode(quantity));

					// /Dialog creates for confirmation
					createConfirmDialog(oplabel, "Qty" + " : " + quantity, respmrp, fnlurl);

				}
			}
		});

		// Footer Componenet Click Listener
		linlayBack.setOnClickListener(new OnClickListener() {

			// Clears all four selection keys, with commit writing them synchronously, then returns
			// to the product list.
			@Override
			public void onClick(View arg0) {

				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ActivityProductOperator.this);
				Editor edit = pref.edit();
				edit.putInt("operatorpospref", -1);
				edit.putString("operatorprefname", "");
				edit.putString("operatorprefcode", "");
				edit.putString("operatorpreflogo", "");
				edit.commit();

				finish();
				Intent ik = new Intent(ActivityProductOperator.this, ActivityProductlist.class);
				startActivity(ik);
				overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

			}
		});

	}

	/**
	 * Shows the operator name, the quantity line and the price. The price is the product's offer
	 * price as stored, not multiplied by the quantity. Cancel only dismisses the dialog, while
	 * continue dismisses it and starts the request, so nothing is sent until the user confirms.
	 */
	private void createConfirmDialog(String oplabel, String quantityText, String price, final String fnlurl) {
		final Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.rechargeconfirmdialog);
		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception e3) {
		}

		// Not cancelable, so one of the two buttons must be used to leave it.
		dialog.setCancelable(false);

		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
		wmlp.windowAnimations = R.style.DialogAnimation_2;

		ImageView iconopconf = (ImageView) dialog.findViewById(R.id.iconopconf);
		TextView tvtitle1 = (TextView) dialog.findViewById(R.id.title1);
		TextView tvtitle2 = (TextView) dialog.findViewById(R.id.title2);
		TextView tvtitle3 = (TextView) dialog.findViewById(R.id.title3);

		try {
			PicassoImageLoadingService picassoImageLoadingService = new PicassoImageLoadingService(
					ActivityProductOperator.this);
			picassoImageLoadingService.loadImage(opplogo, iconopconf);
		} catch (Exception e0) {
			e0.printStackTrace();
			iconopconf.setImageResource(R.drawable.noop);
		}
		tvtitle1.setText("" + oplabel);
		tvtitle2.setText("" + quantityText);
		tvtitle3.setText(getString(R.string.balanceruppes) + " " + price);

		Button btncancel = (Button) dialog.findViewById(R.id.btncancel);
		btncancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});

		Button btncontinue = (Button) dialog.findViewById(R.id.btncontinue);
		btncontinue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				methodCallRecharge(fnlurl);

			}

		});
		dialog.show();
	}

	/**
	 * Shows the progress dialog, then fetches fnlurl on a new thread. The Handler is created while
	 * the Thread object is built on the calling UI thread, so it binds to that thread's Looper and
	 * handleMessage runs there.
	 */
	private void methodCallRecharge(final String fnlurl) {

		try {
			progressDialog.show();

			Thread t = new Thread() {
				// Written by run on the worker thread and read by the Handler after the message
				// arrives; it is empty when the request threw.
				String res = "";

				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);

						switch (msg.what) {
						case 2:
							progressDialog.dismiss();

							// An empty reply, or one that fails to parse or lacks status, message
							// or statuscode, ends in the same generic not-done dialog.
							if (res != null && !res.equals("")) {

								try {
									String status = "";
									String message = "";

									JSONObject object = new JSONObject(res);

									status = object.getString("status");
									message = object.getString("message");
									object.getString("statuscode");

									// The quantity field is cleared once a reply parses, before
									// either result dialog is shown.
									clearAllinput();

									// A status of "1" shows the failed dialog. Any other status
									// value shows the success dialog with the server's message.
									if (status.equalsIgnoreCase("1")) {
										AppUtils.getInfoDialog1(ActivityProductOperator.this, getString(R.string.total_failed_rs)
												+ " !!", message);
									} else {
										getInfoDialogsucc(getString(R.string.total_success_rs) + " !!", message);
									}
								} catch (Exception e) {
									e.printStackTrace();
									AppUtils.getInfoDialog1(ActivityProductOperator.this, getString(R.string.err_msg_sorry),
											getString(R.string.rechnotdone));
								}
							} else {
								AppUtils.getInfoDialog1(ActivityProductOperator.this, getString(R.string.err_msg_sorry),
										getString(R.string.rechnotdone));
							}
							break;
						}
					}
				};

				public void run() {
					// msg.what is 2, the only case the Handler acts on. The message is sent
					// whether or not the request throws, so the progress dialog is dismissed
					// either way.
					Message msg = Message.obtain();
					msg.what = 2;
					try {
						res = CustomHttpClient.executeHttpGet(fnlurl).toString();
						System.out.println(res);
						Bundle b = new Bundle();
						b.putString("text", res);
						msg.setData(b);
					} catch (Exception e) {
						res = "";
						Bundle b = new Bundle();
						b.putString("text", res);
						msg.setData(b);
						e.printStackTrace();
					}
					grpmessageHandler2.sendMessage(msg);
				}

			};
			t.start();

		} catch (Exception e) {
			AppUtils.getInfoDialog1(this, getString(R.string.err_msg_sorry), e.getMessage());
		}
	}

	/**
	 * Result dialog whose two buttons behave the same. Only when the title contains "succe",
	 * ignoring case, do they reset operatorpospref, finish and open the home screen; otherwise
	 * they just dismiss the dialog. Unlike the back paths, the operator name, code and logo keys
	 * keep their values.
	 */
	private void getInfoDialogsucc(final String msg1, final String msg2) {

		final Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.fancyalertdialog);
		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception e3) {
		}

		dialog.setCancelable(false);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
		wmlp.windowAnimations = R.style.DialogAnimation_2;

		((TextView) dialog.findViewById(R.id.title)).setText("" + msg1);
		((TextView) dialog.findViewById(R.id.message)).setText("" + msg2);
		((Button) dialog.findViewById(R.id.negativeBtn)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();

				if (msg1.toLowerCase().contains("succe")) {
					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ActivityProductOperator.this);
					Editor edit = pref.edit();
					edit.putInt("operatorpospref", -1);
					edit.commit();

					finish();
					Intent ik = new Intent(ActivityProductOperator.this, ActivityHome.class);
					startActivity(ik);
					overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
				}

			}
		});

		((Button) dialog.findViewById(R.id.positiveBtn)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();

				if (msg1.toLowerCase().contains("succe")) {
					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ActivityProductOperator.this);
					Editor edit = pref.edit();
					edit.putInt("operatorpospref", -1);
					edit.commit();

					finish();
					Intent ik = new Intent(ActivityProductOperator.this, ActivityHome.class);
					startActivity(ik);
					overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
				}

			}
		});
		dialog.show();
	}

	private void clearAllinput() {

		input_amount.setText("");
	}

	/**
	 * Does the same reset as the back arrow and the empty-list case: the stored selection is
	 * cleared and the product list is opened. super is not called, so the default back behaviour
	 * does not run.
	 */
	@Override
	public void onBackPressed() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ActivityProductOperator.this);
		Editor edit = pref.edit();
		edit.putInt("operatorpospref", -1);
		edit.putString("operatorprefname", "");
		edit.putString("operatorprefcode", "");
		edit.putString("operatorpreflogo", "");
		edit.commit();

		finish();
		Intent ik = new Intent(this, ActivityProductlist.class);
		startActivity(ik);
		overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

	}
}
