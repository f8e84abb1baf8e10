/*
 * Lets the user book a DTH connection for an operator whose id, name, code and logo are read from
 * default shared preferences. The operator's plan list is fetched over HTTP and shown in a list
 * whose rows set the selected plan, and the submit button checks that selection and the form, then
 * builds a booking URL. Confirming a dialog sends that URL on a background thread, and a handler
 * on the main thread shows a failure or success dialog from the JSON reply. The selected plan
 * fields are shared by the list rows, the submit button and the plan loader, which resets them.
 * Leaving by the back key, by the back image or after a success clears the stored operator keys
 * and opens another screen.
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityDthbooking extends Activity {

    private ImageView linlay_back, iconop, imgphbookusr;
    private TextView input_op, txtselectedplan;
    private EditText input_custmobno, input_custname, input_address, input_pincode;
    private Button btnrecharge;
    private ListView ListViewdthtoll;
    /**
     * Single non-cancelable progress window, shown both while plans load and while a booking
     * request runs.
     */
    private Dialog progressDialog;

    /**
     * Operator fields are copied from preferences in onCreate. The submit button requires the name
     * and the code to be longer than one character.
     */
    private String oppname = "";
    private String oppcode = "";
    private String opplogo = "";
    private String oppid = "";
    /**
     * Set by a plan row click and reset to empty whenever the plan list is reloaded. The submit
     * button treats an empty plan id as no plan chosen.
     */
    private String selectedplanid = "";
    private String selectedamount = "";
    private String selectedplanname = "";
    /**
     * Backing list for the adapter. The adapter holds this same list object, so clearing or
     * filling it changes what the list view shows once it is notified.
     */
    private List<ModelDthplanid> planidlist = new ArrayList<>();
    /**
     * Replaced with a new instance each time plans load. Row clicks reach the activity's selection
     * fields through it.
     */
    private AdapterOperatorArray1 maarech;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthconnection);
        linlay_back = (ImageView) findViewById(R.id.linlay_backoperator);
        iconop = (ImageView) findViewById(R.id.iconop);
        input_op = (TextView) findViewById(R.id.input_op);
        ListViewdthtoll = (ListView) findViewById(R.id.ListViewdthtoll);
        txtselectedplan = (TextView) findViewById(R.id.txtselectedplan);
        input_custname = (EditText) findViewById(R.id.input_custname);
        input_custmobno = (EditText) findViewById(R.id.input_custmobno);
        input_address = (EditText) findViewById(R.id.input_address);
        input_pincode = (EditText) findViewById(R.id.input_pincode);
        btnrecharge = (Button) findViewById(R.id.btnrecharge);
        imgphbookusr = (ImageView) findViewById(R.id.imgphbookusr);

        // Builds the loading window once, with a transparent background, no title and a custom
        // layout. Back cannot cancel it, so the user waits for the request to finish.
        progressDialog = new Dialog(ActivityDthbooking.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater2 = LayoutInflater.from(ActivityDthbooking.this);
        final View newview = inflater2.inflate(R.layout.remove_border_pdialog,
                null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(newview);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        // Moves the window down by a quarter of the screen height, e.g. 480 px on a 1920 px tall
        // display.
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(false);

        // The login name and pin are kept in static AppUtils fields, and the booking URL later
        // reads them from there.
        SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = prefs1.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = prefs1.getString("pin", "");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                this);
        oppid = prefs.getString("operatorprefid", "");
        oppname = prefs.getString("operatorprefname", "");
        oppcode = prefs.getString("operatorprefcode", "");
        opplogo = prefs.getString("operatorpreflogo", "");
        // Without a stored operator id there is nothing to load plans for. The operator keys are
        // reset and the user is sent to the operator picker, and the return stops the rest of
        // setup from running on a finishing activity.
        if (oppid.length() < 1) {
            SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor edt2 = prefs2.edit();
            edt2.putInt("operatorpospref", -1);
            edt2.putString("operatorprefname", "");
            edt2.putString("operatorprefid", "");
            edt2.putString("operatorprefcode", "");
            edt2.putString("operatorpreflogo", "");
            edt2.commit();
            finish();
            Intent in = new Intent(ActivityDthbooking.this, ActivityDthbookOperator.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_right,
                    R.anim.abc_anim);
            return;
        }else {
            // If logo loading throws, a bundled placeholder image is shown instead.
            try {
                PicassoImageLoadingService picservice = new PicassoImageLoadingService(ActivityDthbooking.this);
                picservice.loadImage(opplogo, iconop);
            } catch (Exception e) {
                e.printStackTrace();
                iconop.setImageResource(R.drawable.noop);
            }
            input_op.setText(oppname);
        }


        // Attaches an adapter over the still-empty list, so the list view has one before the
        // network reply arrives.
        try {
            selectedplanid = "";
            selectedamount = "";
            txtselectedplan.setText("");
            maarech = new AdapterOperatorArray1(this, planidlist);
            ListViewdthtoll.setAdapter(maarech);
            maarech.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            operatorLoad op11 = new operatorLoad();
            // From Honeycomb on, execute alone queues tasks serially. The thread pool executor
            // lets this load run alongside other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                op11.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        new Void[0]);
            } else {
                op11.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        imgphbookusr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the contacts picker limited to phone entries. Request code 5 is matched
                // again in onActivityResult.
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 5);
            }
        });

        btnrecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // When offline, the click does nothing further. If the check itself throws,
                    // the click carries on as if online.
                    if (!AppUtils.isOnline(ActivityDthbooking.this)) {
                        return;
                    }
                } catch (Exception e) {
                }

                // Snapshot of the shared selection and the form values, so every check and the URL
                // use one consistent set.
                String tempplanid = selectedplanid;


                String tempopname = oppname;
                String tempopcode = oppcode;
                String tempcustmob = input_custmobno.getText().toString().trim();
                String tempcustname = input_custname.getText().toString().trim();
                String tempaddress = input_address.getText().toString().trim();
                String temppincode = input_pincode.getText().toString().trim();
                String temprechamount = selectedamount;

                try {
                    // Strips commas and spaces before parsing, e.g. "1,299 " becomes "1299" and
                    // parses to 1299.0. An empty or unparsable amount becomes 0.0 and is rejected
                    // below.
                    temprechamount = temprechamount.replace(",", "").replace(" ", "").trim();
                } catch (Exception e) {
                }

                double amount = 0.0;
                try {
                    amount = Double.parseDouble(temprechamount.trim());
                } catch (Exception e) {
                    amount = 0.0;
                }

                // Operator name and code must each be over one character; otherwise the user is
                // asked to pick the operator again.
                if (tempopname.length() > 1 && tempopcode.length() > 1) {

                    // Checks run in a fixed order and stop at the first failure with one toast.
                    // The order is: a plan is chosen, the mobile has at least 10 characters, the
                    // name, address and pincode each have at least 2, and the amount is positive.
                    if (tempplanid.length() <= 0) {
                        AppUtils.showToastBlue(ActivityDthbooking.this,
                                getString(R.string.browseplan));
                        return;
                    }
                    if (tempcustmob.length() <= 9) {
                        AppUtils.showToastBlue(ActivityDthbooking.this,
                                getString(R.string.err_msg_cust_numberp));
                        return;
                    }

                    if (tempcustname.length() <= 1) {
                        AppUtils.showToastBlue(ActivityDthbooking.this, getString(R.string.err_msg_name));
                        return;
                    }

                    if (tempaddress.length() <= 1) {
                        AppUtils.showToastBlue(ActivityDthbooking.this, getString(R.string.err_msg_address));
                        return;
                    }

                    if (temppincode.length() <= 1) {
                        AppUtils.showToastBlue(ActivityDthbooking.this, getString(R.string.err_msg_pin));
                        return;
                    }

                    if (amount <= 0.0) {
                        AppUtils.showToastBlue(ActivityDthbooking.this,
                                getString(R.string.invalidamount));
                        return;
                    }

                    // Query template whose angle-bracket tokens are replaced below. The chosen
                    // plan id travels as option1.
                    String fnlurl = "https://api.example/appapi1/DoBillrecharge?username=<usnm>&pwd=<pass>&mcode=<opcd>&serviceno=&customer_mobile=<cmob>&Amount=&option1=<opt1>&option2=&option3=&custname=<cnm>&postaladdress=<add>&area_pincode=<pcd>";


                    // Each value is URL-encoded before substitution, e.g. an address "12 Main St"
                    // becomes "12+Main+St", so spaces or ampersands in user input cannot split the
                    // query.
                    fnlurl = fnlurl.replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
                    fnlurl = fnlurl.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
                    fnlurl = fnlurl.replaceAll("<opcd>", URLEncoder.encode(tempopcode));
                    fnlurl = fnlurl.replaceAll("<cmob>", URLEncoder.encode(tempcustmob));
                    fnlurl = fnlurl.replaceAll("<cnm>", URLEncoder.encode(tempcustname));
                    fnlurl = fnlurl.replaceAll("<opt1>", URLEncoder.encode(tempplanid));
                    fnlurl = fnlurl.replaceAll("<add>", URLEncoder.encode(tempaddress));
                    fnlurl = fnlurl.replaceAll("<pcd>", URLEncoder.encode(temppincode));


                    // Nothing is sent yet. The confirmation dialog shows the operator, plan name
                    // and amount, and because the amount is a double, 1299 shows as "1299.0"; the
                    // request goes out only on continue.
                    String inftxt11 = getString(R.string.payof) + " " + tempopname;
                    createConfirmDialog(inftxt11, selectedplanname, amount + "", fnlurl);
                } else {
                    AppUtils.showToastBlue(ActivityDthbooking.this,
                            getString(R.string.select_op_again));
                }
            }
        });

        // Same effect as the system back key: reset the operator keys and return to the operator
        // picker.
        linlay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(ActivityDthbooking.this);
                SharedPreferences.Editor edt2 = prefs2.edit();
                edt2.putInt("operatorpospref", -1);
                edt2.putString("operatorprefid", "");
                edt2.putString("operatorprefname", "");
                edt2.putString("operatorprefcode", "");
                edt2.putString("operatorpreflogo", "");
                edt2.commit();

                finish();
                Intent in = new Intent(ActivityDthbooking.this,
                        ActivityDthbookOperator.class);
                startActivity(in);
                overridePendingTransition(R.anim.slide_right,
                        R.anim.abc_anim);
            }
        });
    }

    /**
     * Fetches plans for the stored operator id on a worker thread, then rebuilds the list on the
     * main thread. Any exception during the request becomes an empty response.
     */
    private class operatorLoad extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work, so the progress window stays up
            // for the whole request.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                String last10_url = "https://api.example/appapi1/GetList_operators_dthcon/getPlan?company_id="
                        + oppid;
                System.out.println("last10_url : " + last10_url);
                // Runs off the main thread; the raw body is returned unparsed for onPostExecute.
                String resp = CustomHttpClient.executeHttpGet(last10_url);
                System.out.println("resp : " + resp);
                return resp;
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            System.out.println("response : " + response);
            progressDialog.dismiss();
            // The list is cleared first, so an empty or failed response shows no plans rather than
            // the previous ones.
            planidlist.clear();
            if (response != null && !response.equals("")) {

                try {
                    // Expects a JSON array of objects with Id, PlanName, PlanAmount and boxType. A
                    // missing key or bad JSON throws, and the catch clears the whole list, so a
                    // partial list is never shown.
                    JSONArray jAr = new JSONArray(response);
                    for (int i = 0; i < jAr.length(); i++) {
                        JSONObject jk = jAr.getJSONObject(i);
                        String tid = jk.getString("Id").trim();
                        String tplanname = jk.getString("PlanName").trim();
                        String tplanamount = jk.getString("PlanAmount").trim();
                        String tboxtype = jk.getString("boxType").trim();

                        ModelDthplanid mbb = new ModelDthplanid();
                        mbb.setId(tid);
                        mbb.setPlanName(tplanname);
                        mbb.setPlanAmount(tplanamount);
                        mbb.setBoxType(tboxtype);
                        planidlist.add(mbb);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    planidlist.clear();
                }
            }

            // A reload invalidates any earlier choice, so the selection and its label are reset
            // before a fresh adapter is attached.
            selectedplanid = "";
            selectedamount = "";
            txtselectedplan.setText("");
            maarech = new AdapterOperatorArray1(ActivityDthbooking.this, planidlist);
            ListViewdthtoll.setAdapter(maarech);
            maarech.notifyDataSetChanged();
        }
    }


    /**
     * Shows the operator logo, the title, the plan name and the amount in a dialog. Cancel just
     * closes it; continue closes it and starts the booking request with the prepared URL.
     */
    private void createConfirmDialog(String title, String rechplanname, String rechamount, final String fnlurl) {
        // show the alert dialog
        final Dialog dialog = new Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rechargeconfirmdialog);
        try {
            dialog.getWindow()
                    .setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
        }
        // Not cancelable, so only the two buttons close it.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        ImageView iconopconf = (ImageView) dialog.findViewById(R.id.iconopconf);
        final TextView title1 = (TextView) dialog
                .findViewById(R.id.title1);
        final TextView title2 = (TextView) dialog
                .findViewById(R.id.title2);
        final TextView title3 = (TextView) dialog
                .findViewById(R.id.title3);
        final Button btncancel = (Button) dialog
                .findViewById(R.id.btncancel);
        final Button btncontinue = (Button) dialog
                .findViewById(R.id.btncontinue);

        try {
            PicassoImageLoadingService picservice = new PicassoImageLoadingService(this);
            picservice.loadImage(opplogo, iconopconf);
        } catch (Exception e) {
            e.printStackTrace();
            iconopconf.setImageResource(R.drawable.noop);
        }
        // Concatenating with an empty string turns a null argument into the text "null" instead of
        // throwing.
        title1.setText("" + title);
        title2.setText("" + rechplanname);
        title3.setText(getString(R.string.balanceruppes) + " "
                + rechamount);

        btncancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btncontinue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

                methodCallRecharge(fnlurl);
            }
        });

        dialog.show();
    }

    /**
     * Sends the booking request on a plain thread and reports back through a Handler that is a
     * field of the thread object. That object is built here on the calling thread, so when called
     * from a click the Handler binds to the main looper and handleMessage can update views.
     */
    private void methodCallRecharge(final String fnlurl) {
        try {
            progressDialog.show();
            Thread thread11 = new Thread() {
                String res = "";

                public void run() {
                    Bundle mb = new Bundle();
                    Message msg = Message.obtain();
                    // what = 2 is the only case the handler acts on.
                    msg.what = 2;
                    try {
                        // res is a field of the thread that the handler reads later; the same text
                        // also goes into the message bundle under "text". A null body throws on
                        // toString and takes the catch path, which leaves res empty.
                        res = CustomHttpClient.executeHttpGet(fnlurl)
                                .toString();
                        System.out.println(res);
                        mb.putString("text", res);
                        msg.setData(mb);
                    } catch (Exception e) {
                        res = "";
                        mb.putString("text", res);
                        msg.setData(mb);
                        e.printStackTrace();
                    }
                    // Sent on both the success and the exception path, so the handler always gets
                    // the chance to dismiss the progress window.
                    grpmessageHandler2.sendMessage(msg);
                }

                private Handler grpmessageHandler2 = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 2:
                                progressDialog.dismiss();
                                // An empty reply means no result and is shown as a not-done
                                // message.
                                if (res == null || res.equals("")) {
                                    AppUtils.getInfoDialog1(
                                            ActivityDthbooking.this,
                                            getString(R.string.err_msg_sorry),
                                            getString(R.string.rechnotdone));
                                } else {
                                    try {
                                        // The reply must be a JSON object with status and message.
                                        // If either is missing, the catch shows the same not-done
                                        // message.
                                        JSONObject jk = new JSONObject(res);
                                        String statuscode = jk
                                                .getString("status");
                                        String message = jk
                                                .getString("message");

                                        // Mobile and name are cleared once a parsable reply
                                        // arrives, whether it reports failure or success.
                                        clearAllinput();
                                        // Status "1", in any letter case, is treated as failed.
                                        // Every other value, including unexpected ones, goes to
                                        // the success dialog.
                                        if (statuscode
                                                .equalsIgnoreCase("1")) {
                                            // failed
                                            AppUtils.getInfoDialog1(
                                                    ActivityDthbooking.this,
                                                    getString(R.string.total_failed_rs)
                                                            + " !!", message);
                                        } else {
                                            // succ
                                            getInfoDialogsucc(
                                                    getString(R.string.total_success_rs)
                                                            + " !!", message);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        AppUtils.getInfoDialog1(
                                                ActivityDthbooking.this,
                                                getString(R.string.err_msg_sorry),
                                                getString(R.string.rechnotdone));
                                    }
                                }
                                break;
                        }
                    }
                };
            };
            thread11.start();
        } catch (Exception e) {
            // Covers exceptions while showing the progress window or starting the thread. The
            // exception's message is shown as is.
            AppUtils.getInfoDialog1(ActivityDthbooking.this,
                    getString(R.string.err_msg_sorry), e.getMessage());
        }
    }

    /**
     * Both buttons close the dialog. Only when the title, lowercased, contains "succe" do they
     * also clear the stored operator keys and go to the home screen, so the wording of the
     * caller's string resource decides this.
     */
    private void getInfoDialogsucc(final String title, String inftxt) {
        // show the alert dialog
        final Dialog dialog = new Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fancyalertdialog);
        try {
            dialog.getWindow()
                    .setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
        }
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        final TextView title11 = (TextView) dialog
                .findViewById(R.id.title);
        final TextView message = (TextView) dialog
                .findViewById(R.id.message);
        final Button negativeBtn = (Button) dialog
                .findViewById(R.id.negativeBtn);
        final Button positiveBtn = (Button) dialog
                .findViewById(R.id.positiveBtn);

        title11.setText("" + title);
        message.setText("" + inftxt);

        negativeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if (title.toLowerCase().contains("succe")) {
                    SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(ActivityDthbooking.this);
                    SharedPreferences.Editor edt2 = prefs2.edit();
                    edt2.putInt("operatorpospref", -1);
                    edt2.putString("operatorprefid", "");
                    edt2.putString("operatorprefname", "");
                    edt2.putString("operatorprefcode", "");
                    edt2.putString("operatorpreflogo", "");
                    edt2.commit();

                    finish();
                    Intent in = new Intent(ActivityDthbooking.this,
                            ActivityHome.class);
                    startActivity(in);
                    overridePendingTransition(R.anim.slide_right,
                            R.anim.abc_anim);
                }
            }
        });

        positiveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if (title.toLowerCase().contains("succe")) {
                    SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(ActivityDthbooking.this);
                    SharedPreferences.Editor edt2 = prefs2.edit();
                    edt2.putInt("operatorpospref", -1);
                    edt2.putString("operatorprefid", "");
                    edt2.putString("operatorprefname", "");
                    edt2.putString("operatorprefcode", "");
                    edt2.putString("operatorpreflogo", "");
                    edt2.commit();

                    finish();
                    Intent ab = new Intent(ActivityDthbooking.this,
                            ActivityHome.class);
                    startActivity(ab);
                    overridePendingTransition(R.anim.slide_right,
                            R.anim.abc_anim);
                }
            }
        });

        dialog.show();
    }


    /**
     * Only the mobile number and the name are cleared; the address, pincode and chosen plan stay
     * for another booking.
     */
    private void clearAllinput() {
        input_custmobno.setText("");
        input_custname.setText("");
    }

    /**
     * List adapter over plan models whose rows write the chosen plan into the activity's selection
     * fields.
     */
    public class AdapterOperatorArray1 extends BaseAdapter {

        private List<ModelDthplanid> values1 = new ArrayList<ModelDthplanid>();
        private List<ModelDthplanid> values2 = new ArrayList<ModelDthplanid>();
        private LayoutInflater inflater;

        public AdapterOperatorArray1(Context context,
                                     List<ModelDthplanid> values) {
            // values1 is what the list shows and values2 is the unfiltered source. Both start as
            // the same list passed in, which in this activity is planidlist.
            values1 = values;
            values2 = values;

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        /**
         * Created on first request and reused afterwards.
         */
        public Filter getFilter() {
            if (fRecords == null) {
                fRecords = new RecordFilter();
            }
            return fRecords;
        }

        private Filter fRecords;

        @Override
        public int getCount() {
            return values1.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class RecordFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null or empty constraint returns the full source. Otherwise plan names are
                // matched by substring, ignoring case, e.g. "hd" keeps "Gold HD Pack".
                if (constraint != null && !constraint.equals("")) {
                    final List<ModelDthplanid> list = values2;

                    int count = list.size();
                    final ArrayList<ModelDthplanid> nlist = new ArrayList<ModelDthplanid>();

                    for (int i = 0; i < count; i++) {
                        ModelDthplanid filterableString = list.get(i);
                        if (filterableString.getPlanName().toUpperCase().contains(
                                constraint.toString().toUpperCase())) {
                            nlist.add(filterableString);
                        }
                    }
                    results.values = nlist;
                    results.count = nlist.size();
                } else {
                    results.values = values2;
                    results.count = values2.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Runs on the main thread; swaps in the filtered list and redraws the rows.
                if (results.count == 0) {
                    values1 = (List<ModelDthplanid>) results.values;
                    notifyDataSetChanged();
                } else {
                    values1 = (List<ModelDthplanid>) results.values;
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder view = null;
            // Rows are recycled. A new view is inflated only when none is passed in, and its child
            // views are cached in a ViewHolder tag so later binds skip the lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.rofferrow, parent, false);

                view = new ViewHolder();

                view.linlaymain = (LinearLayout) convertView
                        .findViewById(R.id.linearLayout1);
                view.textrs = (TextView) convertView.findViewById(R.id.textrs);
                view.textdesc = (TextView) convertView.findViewById(R.id.textdesc);

                convertView.setTag(view);
            } else {
                view = (ViewHolder) convertView.getTag();
            }

            final ModelDthplanid moe = values1.get(position);
            view.textrs.setText("" + moe.getPlanAmount());
            view.textdesc.setText("" + moe.getPlanName());

            // The listener is replaced on every bind, so a recycled row always selects the plan it
            // currently shows.
            view.linlaymain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Stores the plan's amount, id and name for the submit button and shows
                        // them in the selection label.
                        selectedamount = moe.getPlanAmount();
                        String planname = moe.getPlanName();
                        selectedplanid = moe.getId();
                        selectedplanname = planname;
                        txtselectedplan.setText("Selected Plan:\nAmount : " + selectedamount + "\n" + planname);
                    } catch (Exception e) {
                        e.printStackTrace();
                        selectedamount = "";
                        selectedplanid = "";
                        txtselectedplan.setText("");
                    }
                }
            });

            return convertView;
        }

        public class ViewHolder {
            public LinearLayout linlaymain;
            public TextView textdesc, textrs;
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Handles only a result from the contacts picker started with code 5 that finished with
        // OK. A cancelled pick leaves the field unchanged.
        if (reqCode == 5 && resultCode == Activity.RESULT_OK) {
            try {
                Uri contactData = data.getData();
                Cursor c = getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                if (c != null) {
                    while (c.moveToNext()) {
                        String phone1 = c.getString(0).trim();
                        System.out.println("phone1=" + phone1);
                        // Normalises the number: keep only digits, drop one leading 0, then drop a
                        // 91 prefix when more than 10 digits remain. For example, "+91 12345
                        // 67890" gives "911234567890" and then "1234567890"; numbers under 10
                        // digits are not filled in.
                        String phone2 = phone1.replaceAll("[\\D]", "").trim();
                        System.out.println("phone2=" + phone2);
                        if (phone2.length() >= 10) {
                            // Only one leading zero is removed, e.g. "01234567890" becomes
                            // "1234567890". That is not over 10 digits, so the 91 step is skipped.
                            if (phone2.startsWith("0")) {
                                phone2 = phone2.substring(1, phone2.length()).trim();
                                System.out.println("phone3=" + phone2);
                            }
                            if (phone2.length() > 10 && phone2.startsWith("91")) {
                                phone2 = phone2.substring(2, phone2.length()).trim();
                                System.out.println("phone4=" + phone2);
                            }
                            // Checked again because the strips can shorten the number. A number
                            // longer than 10 digits that did not start with 91 is filled in whole.
                            if (phone2.length() >= 10) {
                                input_custmobno.setText("" + phone2);
                            }
                        } else {
                            System.out.println("else phone1 length small");
                        }
                        // only the first row is used
                        break;
                    }
                    // Reached once the loop ends, either by the break or because the cursor had no
                    // rows.
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The system back key returns to the operator picker instead of the previous screen. Resetting
     * the keys means that reopening this screen without a new pick hits the empty-id check in
     * onCreate and goes straight back to the picker.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(ActivityDthbooking.this);
        SharedPreferences.Editor edt2 = prefs2.edit();
        edt2.putInt("operatorpospref", -1);
        edt2.putString("operatorprefid", "");
        edt2.putString("operatorprefname", "");
        edt2.putString("operatorprefcode", "");
        edt2.putString("operatorpreflogo", "");
        edt2.commit();

        finish();
        Intent in = new Intent(ActivityDthbooking.this,
                ActivityDthbookOperator.class);
        startActivity(in);
        overridePendingTransition(R.anim.slide_right,
                R.anim.abc_anim);
    }

    @Override
    protected void onDestroy() {
        // A request still running when the screen closes must not leave its progress window behind.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }
}
