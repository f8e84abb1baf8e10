/*
 * Lists mobile recharge providers and, on a tap, records the row position under operatorpospref in
 * default SharedPreferences before opening ActivityMobileOperatorProceed. A built-in list of seven
 * names appears at once while operatorLoad fetches the server list in the background. When the
 * fetch yields at least one operator, the shown names and codes are replaced with it and
 * AppUtils.operatorlist is refilled; otherwise the built-in arrays stay in use. Each row's logo is
 * picked from bundled drawables by matching words in the provider name. The back icon and hardware
 * back both reset the stored position to -1 and return to ActivityHome.
 */
package com.cynero;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityMobileOperator extends Activity {

    private ListView gridviewmobile;
    private AdapterOperatorArrayMobile maarech;
    private ImageView linlay_backoperator;
    private TextView titleactivityoperator;
    private Dialog progressDialog;

    /**
     * Built-in fallback, used before the fetch finishes and whenever it yields nothing. The names
     * and codes are parallel arrays, with index i of each describing the same provider, so any
     * edit must keep both in the same order and length.
     */
    private String[] mobileProviderArray11 = {"Airtel", "BSNL - STV", "BSNL - TOPUP", "Idea", "Jio", "MTNL", "Vodafone"};
    private String[] mobileProviderArraycode11 = {"RA", "RB", "TB", "RI", "JO", "MTT", "RV"};
    /**
     * The names and codes currently shown. They start empty and are set from the built-in or
     * fetched arrays before the adapter is built.
     */
    private String[] mobileProviderArray22 = new String[]{};
    private String[] mobileProviderArraycode22 = new String[]{};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobileoperator);

        linlay_backoperator = (ImageView) findViewById(R.id.linlay_backoperator);
        titleactivityoperator = (TextView) findViewById(R.id.titleactivityoperator);
        gridviewmobile = (ListView) findViewById(R.id.gridviewmobile);

        LayoutInflater factory;
        progressDialog = new Dialog(ActivityMobileOperator.this,
                R.style.TransparentProgressDialogWithPngImage);
        factory = LayoutInflater.from(ActivityMobileOperator.this);
        final View dialogView = factory.inflate(
                R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(
                R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(dialogView);
        WindowManager.LayoutParams wmlp1 = progressDialog.getWindow()
                .getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        wmlp1.y = (metrics.heightPixels / 4);
        progressDialog.getWindow().setAttributes(wmlp1);
        progressDialog.setCancelable(false);


        // Shows the built-in list straight away so the screen is usable while the request runs;
        // onPostExecute replaces the adapter when the request finishes.
        mobileProviderArray22 = mobileProviderArray11;
        mobileProviderArraycode22 = mobileProviderArraycode11;
        maarech = new AdapterOperatorArrayMobile(ActivityMobileOperator.this, mobileProviderArray22);
        gridviewmobile.setAdapter(maarech);
        maarech.notifyDataSetChanged();

        // The request runs on every creation, whether or not AppUtils.operatorlist already holds
        // entries; on Honeycomb and later it goes to the thread pool instead of the default serial
        // executor.
        try {
            operatorLoad mTask = new operatorLoad();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else{
                mTask.execute();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        // Clears any earlier choice each time the screen opens; only the position key is used
        // here.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ActivityMobileOperator.this);
        SharedPreferences.Editor spe = sp.edit();
        spe.putInt("operatorpospref", -1).commit();

        gridviewmobile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ActivityMobileOperator.this);
                SharedPreferences.Editor spe = sp.edit();
                spe.putInt("operatorpospref", position).commit();
                finish();
                Intent intent = new Intent(ActivityMobileOperator.this, ActivityMobileOperatorProceed.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            }
        });

        linlay_backoperator.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ActivityMobileOperator.this);
                SharedPreferences.Editor spe = sp.edit();
                spe.putInt("operatorpospref", -1).commit();

                finish();
                Intent intent = new Intent(ActivityMobileOperator.this, ActivityHome.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);


            }
        });

    }

    @Override
    public void onBackPressed() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ActivityMobileOperator.this);
        SharedPreferences.Editor spe = sp.edit();
        spe.putInt("operatorpospref", -1).commit();

        finish();
        startActivity(new Intent(ActivityMobileOperator.this, ActivityHome.class));
        overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);


    }

    /**
     * Wraps a plain name array; the array is also handed to ArrayAdapter, which supplies the row
     * count for the list.
     */
    private class AdapterOperatorArrayMobile extends ArrayAdapter<String> {
        private final Context context;
        private final String[] values;

        public AdapterOperatorArrayMobile(Context context,String[] values1) {
            super(context, R.layout.operatorlist_row,values1);
            this.context = context;
            this.values = values1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.operatorlist_row, parent, false);
            ImageView imageView = (ImageView) rowView.findViewById(R.id.image_grid);
            TextView textView = (TextView) rowView.findViewById(R.id.textoptr);

            try {
                // The first matching word wins, tested in this order: "BSNL - TOPUP" becomes "bsnl
                // - topup", misses airtel, voda, docomo and tata, and gets the bsnl drawable.
                // Names containing jio or reliance share one drawable, and anything unmatched gets
                // noop.
                String opname = values[position].toLowerCase().trim();
                if (opname.contains("airtel")){
                    imageView.setImageResource(R.drawable.airtel);
                }else if (opname.contains("voda")){
                    imageView.setImageResource(R.drawable.vodafone);
                }else if (opname.contains("docomo") || opname.contains("tata")){
                    imageView.setImageResource(R.drawable.docomo);
                }else if (opname.contains("bsnl")){
                    imageView.setImageResource(R.drawable.bsnl);
                }else if (opname.contains("idea")){
                    imageView.setImageResource(R.drawable.idea);
                }else if (opname.contains("mtnl")){
                    imageView.setImageResource(R.drawable.mtnl);
                }else if (opname.contains("jio")){
                    imageView.setImageResource(R.drawable.reliancejio);
                }else if (opname.contains("reliance")){
                    imageView.setImageResource(R.drawable.reliancejio);
                }else{
                    imageView.setImageResource(R.drawable.noop);
                }
            }catch(Exception e){
                // A null name throws on toLowerCase and also falls back to noop.
                imageView.setImageResource(R.drawable.noop);
            }
            // Concatenating with "" shows a null entry as the text null instead of throwing.
            textView.setText(values[position] + "");
            return rowView;
        }
    }

    /**
     * Fetches the provider list off the UI thread between showing and dismissing the progress
     * dialog; onPostExecute decides whether the fetched or the built-in names are shown.
     */
    private class operatorLoad extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {

                String response;
                String last10_url = "https://rechargeportal.example/appapi1/GetOperatorList";

                System.out.println("last10_url : " + last10_url);
                response = CustomHttpClient.executeHttpGet(last10_url);
                System.out.println("resp : " + response);

                return response;

            } catch (Exception e) {
                // Any network failure becomes an empty string, which leads to the built-in list.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            System.out.println("response : "+response);
            progressDialog.dismiss();

            // Emptied before parsing so old entries are not mixed with new ones; operatorname and
            // operatorcode are filled in step with it, which keeps all three lists the same
            // length.
            AppUtils.operatorlist.clear();

            List<String> operatorname = new ArrayList<String>();
            List<String> operatorcode = new ArrayList<String>();

            if (response != null && !(response.equals(""))) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jb = jsonArray.getJSONObject(i);
                        String company_name = jb.getString("company_name").trim();
                        // A missing company_name or mcode makes getString throw, which aborts the
                        // parse for all elements.
                        String mcode = jb.getString("mcode").trim();

                        ModelOperator mo = new ModelOperator();
                        mo.setCompany_name(company_name);
                        mo.setMcode(mcode);

                        AppUtils.operatorlist.add(mo);

                        operatorname.add(company_name);
                        operatorcode.add(mcode);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // Clearing all three lists on any error drops partly parsed rows, so the check
                    // below falls back to the built-in arrays.
                    AppUtils.operatorlist.clear();

                    operatorname.clear();
                    operatorcode.clear();
                }
            }

            // An empty or failed fetch keeps the seven built-in providers; e.g. a response of []
            // parses fine but adds nothing, so the fallback is used.
            if (AppUtils.operatorlist.size()<=0){
                mobileProviderArray22 = mobileProviderArray11;
                mobileProviderArraycode22 = mobileProviderArraycode11;
            }else{
                try{
                    // Both arrays are sized from operatorname; operatorcode has the same size
                    // because every element adds to both lists, so toArray fills each array
                    // exactly.
                    String[] oname = new String[operatorname.size()];
                    String[] ocode = new String[operatorname.size()];

                    mobileProviderArray22 = operatorname.toArray(oname);
                    mobileProviderArraycode22 = operatorcode.toArray(ocode);
                }catch(Exception e){
                    e.printStackTrace();
                    mobileProviderArray22 = mobileProviderArray11;
                    mobileProviderArraycode22 = mobileProviderArraycode11;
                }
            }

            // A new adapter is built over the chosen array and replaces the one set in onCreate.
            maarech = new AdapterOperatorArrayMobile(ActivityMobileOperator.this, mobileProviderArray22);
            gridviewmobile.setAdapter(maarech);
            maarech.notifyDataSetChanged();

        }
    }

    @Override
    protected void onDestroy() {
        // A request still running when the screen closes must not leave its progress window behind.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }
}
