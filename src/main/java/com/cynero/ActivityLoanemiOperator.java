/*
 * Lets the user pick a loan EMI operator from a searchable list and passes the choice to
 * ActivityLoanemi through default SharedPreferences. The list lives in the shared
 * AppUtils.operatorlistloan. When that list is empty, onCreate starts operatorLoad, which shows
 * the progress dialog, fetches a JSON array over HTTP, refills the list and then builds the
 * adapter; otherwise the adapter is built at once from the cached entries. Typing in the search
 * box filters rows by company name through the adapter's RecordFilter. Opening the screen,
 * pressing back and tapping the back icon all reset the four operator preference keys, while
 * tapping a row fills them before switching screens.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityLoanemiOperator extends Activity {

    private ListView gridviewmobile;
    /**
     * Null until a list is available, set either straight away in onCreate from the cached list or
     * later in operatorLoad.onPostExecute; the search listener relies on a catch to cover that
     * window.
     */
    private AdapterOperatorArray1 maarech;
    private ImageView linlay_backoperator;
    private TextView titleactivityoperator;
    /**
     * Built once in onCreate and shared with operatorLoad, which shows it before the request and
     * dismisses it afterwards.
     */
    private Dialog progressDialog;
    private EditText input_search;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utilityoperator);

        linlay_backoperator = (ImageView) findViewById(R.id.linlay_backoperator);
        titleactivityoperator = (TextView) findViewById(R.id.titleactivityoperator);
        gridviewmobile = (ListView) findViewById(R.id.gridviewmobile);
        input_search = (EditText) findViewById(R.id.input_search);
        ImageView imgclearfilter = (ImageView) findViewById(R.id.imgclearfilter);

        titleactivityoperator.setText(getString(R.string.loanemi)+"");


        LayoutInflater factory;
        // Builds a borderless, untitled progress window that the user cannot dismiss;
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content is set.
        progressDialog = new Dialog(ActivityLoanemiOperator.this,
                R.style.TransparentProgressDialogWithPngImage);
        factory = LayoutInflater.from(ActivityLoanemiOperator.this);
        final View dialogView = factory.inflate(
                R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(
                R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(dialogView);
        WindowManager.LayoutParams wmlp1 = progressDialog.getWindow()
                .getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Offsets the window vertically by a quarter of the screen height, e.g. 480 px on a screen
        // 1920 px tall.
        wmlp1.y = (metrics.heightPixels / 4);
        progressDialog.getWindow().setAttributes(wmlp1);
        progressDialog.setCancelable(false);



        // Fetches only when the shared list is empty, so a list loaded once is reused on later
        // visits; a failed or unparsable fetch leaves the list empty, and the next visit tries
        // again.
        if (AppUtils.operatorlistloan.size()<=0) {
            try {
                operatorLoad mTask = new operatorLoad();
                // From Honeycomb on, plain execute runs tasks one at a time on a serial executor,
                // so the thread pool is requested explicitly; older versions fall back to execute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else{
                    mTask.execute();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }else {

            maarech = new AdapterOperatorArray1(ActivityLoanemiOperator.this, AppUtils.operatorlistloan);
            gridviewmobile.setAdapter(maarech);
            maarech.notifyDataSetChanged();
        }

        // Clears any earlier choice each time this screen opens, setting position -1 and an empty
        // name, code and logo, so from here the keys hold a choice only after a row is tapped.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ActivityLoanemiOperator.this);
        SharedPreferences.Editor spe = sp.edit();
        spe.putInt("operatorpospref", -1);
        spe.putString("operatorprefname", "");
        spe.putString("operatorprefcode", "");
        spe.putString("operatorpreflogo", "");
        spe.commit();

        imgclearfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_search.setText("");
            }
        });

        input_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Before the adapter exists maarech is null; the catch swallows the resulting
                    // exception, so typing during the load has no effect.
                    maarech.getFilter().filter(s);
                } catch (Exception e) {

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The back icon resets the same keys as onBackPressed before returning to ActivityHome, so
        // leaving without a choice stores no operator.
        linlay_backoperator.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ActivityLoanemiOperator.this);
                SharedPreferences.Editor spe = sp.edit();
                spe.putInt("operatorpospref", -1);
                spe.putString("operatorprefname", "");
                spe.putString("operatorprefcode", "");
                spe.putString("operatorpreflogo", "");
                spe.commit();
                finish();
                Intent intent = new Intent(ActivityLoanemiOperator.this, ActivityHome.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);


            }
        });

    }

    /**
     * Hardware back matches the back icon: it resets the operator keys, closes this screen and
     * opens ActivityHome with the slide-right transition.
     */
    @Override
    public void onBackPressed() {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ActivityLoanemiOperator.this);
        SharedPreferences.Editor spe = sp.edit();
        spe.putInt("operatorpospref", -1);
        spe.putString("operatorprefname", "");
        spe.putString("operatorprefcode", "");
        spe.putString("operatorpreflogo", "");
        spe.commit();

        finish();
        startActivity(new Intent(ActivityLoanemiOperator.this, ActivityHome.class));
        overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);


    }

    /**
     * Shows values1 and filters against values2. Both start as the same list passed in, here
     * AppUtils.operatorlistloan; filtering replaces only values1, so values2 keeps the full set to
     * search again.
     */
    public class AdapterOperatorArray1 extends BaseAdapter {

        private LayoutInflater inflater;
        private List<ModelOperatorOnline> values1 = new ArrayList<ModelOperatorOnline>();
        private List<ModelOperatorOnline> values2 = new ArrayList<ModelOperatorOnline>();
        private Filter fRecords;

        public AdapterOperatorArray1(Context context, List<ModelOperatorOnline> values) {

            this.values1 = values;
            this.values2 = values;
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Created lazily once and reused, so every call returns the same RecordFilter.
         */
        public Filter getFilter() {
            if (fRecords == null)
                fRecords = new RecordFilter();
            return fRecords;
        }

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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated only when convertView is null, and the
            // ViewHolder kept in its tag spares repeated findViewById calls.
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.operatorlist_row, parent, false);

                holder.linlaymain = (LinearLayout) convertView.findViewById(R.id.linlaymain);
                holder.imageview = (ImageView) convertView.findViewById(R.id.image_grid);
                holder.textViewgrid = (TextView) convertView.findViewById(R.id.textoptr);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ModelOperatorOnline moe = values1.get(position);

            // A fresh loader is created for each bind; if loading throws, the row shows the noop
            // drawable instead.
            try {
                PicassoImageLoadingService piloader = new PicassoImageLoadingService(ActivityLoanemiOperator.this);
                piloader.loadImage(moe.getOplogo(), holder.imageview);
            } catch (Exception e) {
                e.printStackTrace();
                holder.imageview.setImageResource(R.drawable.noop);
            }
            holder.textViewgrid.setText(moe.getCompany_name()+"");

            // The listener is set on every bind, so a recycled row always acts on the model it
            // currently shows rather than the one it was first built for.
            holder.linlaymain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String name = moe.getCompany_name();
                        String mcode = moe.getMcode();
                        String oplogo = moe.getOplogo();
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ActivityLoanemiOperator.this);
                        SharedPreferences.Editor spe = sp.edit();
                        // Stores the tapped operator's name, code and logo URL with position -1,
                        // and commits synchronously so the values are written before this screen
                        // finishes and ActivityLoanemi starts.
                        spe.putInt("operatorpospref", -1);
                        spe.putString("operatorprefname", name);
                        spe.putString("operatorprefcode", mcode);
                        spe.putString("operatorpreflogo", oplogo);
                        spe.commit();

                        finish();
                        Intent intent = new Intent(ActivityLoanemiOperator.this, ActivityLoanemi.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            });

            return convertView;
        }

        public class ViewHolder {
            public TextView textViewgrid;
            public LinearLayout linlaymain;
            public ImageView imageview;
        }

        private class RecordFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                // An empty constraint that is not a String, such as the search box's text, fails
                // this equals test yet still keeps every row, because contains of an empty string
                // is true; either way the full list is shown.
                if (constraint != null && !constraint.equals("")) {
                    List<ModelOperatorOnline> filt = new ArrayList<ModelOperatorOnline>();
                    for (ModelOperatorOnline u : values2) {
                        // Matches case-insensitively anywhere in the name: typing "fin" becomes
                        // "FIN" and keeps a company named "Alpha Finance".
                        if (u.getCompany_name().toUpperCase().contains(constraint.toString().toUpperCase()))
                            filt.add(u);
                    }
                    results.values = filt;
                    results.count = filt.size();
                } else {
                    // Returns values2 itself rather than a copy, so clearing the search restores
                    // the original list.
                    results.values = values2;
                    results.count = values2.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                if (results.count == 0) {
                    // Runs on the UI thread; swapping values1 and notifying redraws only the
                    // matching rows, and zero matches gives an empty list.
                    values1 = (List<ModelOperatorOnline>) results.values;
                    notifyDataSetChanged();
                } else {
                    values1 = (List<ModelOperatorOnline>) results.values;
                    notifyDataSetChanged();

                }
            }

        }
    }

    /**
     * Loads the operator list off the UI thread: onPreExecute shows the progress dialog,
     * doInBackground fetches the raw response, and onPostExecute parses it and rebuilds the
     * adapter.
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
                String last10_url = "https://rechargeportal.example/appapi1/GetList_operators_lrp";

                System.out.println("last10_url : " + last10_url);
                response = CustomHttpClient.executeHttpGet(last10_url);
                System.out.println("resp : " + response);

                return response;

            } catch (Exception e) {
                // Any failure becomes an empty string, which onPostExecute treats like no data.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            System.out.println("response : " + response);
            progressDialog.dismiss();

            // The shared list is emptied before parsing so entries from an earlier load do not mix
            // with new ones.
            AppUtils.operatorlistloan.clear();

            if (response != null && !(response.equals(""))) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element must carry company_name, mcode and image_url; getString
                        // throws if one is missing, which ends the whole parse.
                        JSONObject jb = jsonArray.getJSONObject(i);
                        String company_name = jb.getString("company_name").trim();
                        String mcode = jb.getString("mcode").trim();
                        String oplogo = jb.getString("image_url").trim();

                        ModelOperatorOnline mo = new ModelOperatorOnline();
                        mo.setCompany_name(company_name);
                        mo.setMcode(mcode);
                        mo.setOplogo(oplogo);

                        AppUtils.operatorlistloan.add(mo);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // Drops any rows added before the error, so a partly bad response yields an
                    // empty list rather than a partial one.
                    AppUtils.operatorlistloan.clear();
                }
            }

            // Runs even when nothing was loaded, which shows an empty list; the adapter is handed
            // AppUtils.operatorlistloan itself as both its shown and full list.
            maarech = new AdapterOperatorArray1(ActivityLoanemiOperator.this, AppUtils.operatorlistloan);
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
