/*
 * Shows a searchable list of products that a sellers' shop offers, fetched once from a remote API
 * and then kept in the static AppUtils.prdlistarray for later visits. onCreate reads the saved
 * username and pin into AppUtils, then either builds the adapter from the cached list or starts
 * operatorLoad, whose onPostExecute parses the JSON reply into that list and binds it. Text typed
 * in the search box goes through the adapter's RecordFilter, which swaps the rows shown without
 * touching the cached list. Leaving by back or the back icon clears the four "operatorpref"
 * preferences, while tapping a row stores the chosen product there and opens
 * ActivityProductOperator.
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

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityProductlist extends Activity {

    private ImageView linlay_backoperator;
    private ListView gridviewmobile;
    private TextView titleactivityoperator;
    private EditText input_search;
    /**
     * Built once in onCreate and shown and dismissed by operatorLoad, so it must exist before the
     * task starts.
     */
    private Dialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utilityoperator);

        linlay_backoperator = (ImageView) findViewById(R.id.linlay_backoperator);
        titleactivityoperator = (TextView) findViewById(R.id.titleactivityoperator);
        gridviewmobile = (ListView) findViewById(R.id.gridviewmobile);
        input_search = (EditText) findViewById(R.id.input_search);
        ImageView imgclearfilter = (ImageView) findViewById(R.id.imgclearfilter);

        titleactivityoperator.setText(getString(R.string.productsell) + "");

        SharedPreferences wmbPreference = PreferenceManager.getDefaultSharedPreferences(ActivityProductlist.this);
        // The credentials go into static AppUtils fields because operatorLoad's background thread
        // reads them from there to build the request.
        AppUtils.RECHARGE_REQUEST_MOBILENO = wmbPreference.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = wmbPreference.getString("pin", "");

        progressDialog = new Dialog(ActivityProductlist.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflaterpdialog = LayoutInflater.from(ActivityProductlist.this);
        View viewpdialog = inflaterpdialog.inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(viewpdialog);
        WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
        // Offsets the dialog vertically by a quarter of the screen height, e.g. 480 px on a
        // display 1920 px tall.
        params.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(params);
        // Without this the back key could dismiss the spinner while the request is still running.
        progressDialog.setCancelable(false);

        // A non-empty cached list skips the network entirely, so products fetched on an earlier
        // visit are shown until a later download clears and refills the list.
        if (AppUtils.prdlistarray.size() > 0) {
            maarech = new AdapterOperatorArray1(ActivityProductlist.this, AppUtils.prdlistarray);
            gridviewmobile.setAdapter(maarech);
            maarech.notifyDataSetChanged();
        } else {
            try {
                operatorLoad operatorLoad = new operatorLoad();
                // From Honeycomb on, execute() runs tasks one at a time on a shared serial thread,
                // so the thread pool is asked for explicitly to avoid queueing behind other tasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    operatorLoad.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
                } else {
                    operatorLoad.execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Opening the screen resets any earlier product choice: position -1 and empty name, code
        // and logo.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ActivityProductlist.this).edit();
        editor.putInt("operatorpospref", -1);
        editor.putString("operatorprefname", "");
        editor.putString("operatorprefcode", "");
        editor.putString("operatorpreflogo", "");
        editor.commit();

        imgclearfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged below, which restores the full list.
                input_search.setText("");
            }
        });

        input_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // maarech is still null until the first download finishes or the cache is bound,
                // so typing before then throws and the exception is swallowed here.
                try {
                    maarech.getFilter().filter(s);
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        linlay_backoperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as in onCreate, so going back never leaves a half-made selection
                // behind.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ActivityProductlist.this).edit();
                editor.putInt("operatorpospref", -1);
                editor.putString("operatorprefname", "");
                editor.putString("operatorprefcode", "");
                editor.putString("operatorpreflogo", "");
                editor.commit();

                // The home screen is started explicitly rather than relying on the back stack,
                // since this activity finishes itself first.
                ActivityProductlist.this.finish();
                Intent i = new Intent(ActivityProductlist.this, ActivityHome.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            }
        });
    }

    @Override
    public void onBackPressed() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ActivityProductlist.this).edit();
        editor.putInt("operatorpospref", -1);
        editor.putString("operatorprefname", "");
        editor.putString("operatorprefcode", "");
        editor.putString("operatorpreflogo", "");
        editor.commit();

        ActivityProductlist.this.finish();
        Intent i = new Intent(ActivityProductlist.this, ActivityHome.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
    }

    /**
     * Fetches the product list on a worker thread and rebuilds AppUtils.prdlistarray and the
     * adapter on the UI thread.
     */
    private class operatorLoad extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... aurl) {
            String resp = "";
            try {
                String last10_url = "https://recharge-shop.example/appapi1/GetProductList?username=<usnm>&pwd=<pass>";
                // URLEncoder turns characters such as & or = into percent codes, e.g. a pin "12&3"
                // becomes "12%263", so it cannot start a new query parameter; it also removes $
                // and backslash, which replaceAll would otherwise read as group references.
                last10_url = last10_url.replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
                last10_url = last10_url.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
                resp = CustomHttpClient.executeHttpGet(last10_url);

                System.out.println("resp : "+resp);
            } catch (Exception e) {
                resp = "";
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("response : " + result);
            progressDialog.dismiss();

            // The shared list is cleared before parsing, so a failed or empty reply leaves it
            // empty rather than keeping stale products.
            AppUtils.prdlistarray.clear();
            if (result != null && !result.equals("")) {
                try {
                    // The reply must be a top-level JSON array of product objects; anything else
                    // throws and falls to the outer catch.
                    JSONArray jarr1 = new JSONArray(result);
                    for (int i = 0; i < jarr1.length(); i++) {
                        JSONObject jobj1 = jarr1.getJSONObject(i);
                        ModelProduct model = new ModelProduct();

                        // Each field is read in its own try so one missing key only blanks that
                        // field; the product is still added with "" in its place.
                        try {
                            model.setId(jobj1.getString("Id").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            model.setId("");
                        }
                        try {
                            model.setProductName(jobj1.getString("ProductName").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            model.setProductName("");
                        }
                        try {
                            model.setDescription(jobj1.getString("description").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            model.setDescription("");
                        }

                        try {
                            model.setMrp(jobj1.getString("mrp").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            model.setMrp("");
                        }
                        try {
                            model.setRetailer_price(jobj1.getString("retailer_price").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            model.setRetailer_price("");
                        }

                        try {
                            model.setMin_qty(jobj1.getString("min_qty").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            model.setMin_qty("");
                        }
                        try {
                            model.setShiping_charge(jobj1.getString("shiping_charge").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            model.setShiping_charge("");
                        }
                        try {
                            model.setImage_url(jobj1.getString("image_url").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            model.setImage_url("");
                        }
                        try {
                            model.setStatus(jobj1.getString("status").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            model.setStatus("");
                        }
                        AppUtils.prdlistarray.add(model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.prdlistarray.clear();
                }
            }
            // The adapter is rebuilt even when the list is empty, so the screen shows an empty
            // list instead of staying on the old rows.
            maarech = new AdapterOperatorArray1(ActivityProductlist.this, AppUtils.prdlistarray);
            gridviewmobile.setAdapter(maarech);
            maarech.notifyDataSetChanged();
        }
    }

    private AdapterOperatorArray1 maarech;

    /**
     * values1 holds the rows currently displayed and values2 the full list the filter searches;
     * both start as the same list passed in.
     */
    public class AdapterOperatorArray1 extends BaseAdapter {
        private List<ModelProduct> values1 = new ArrayList();
        private List<ModelProduct> values2 = new ArrayList();
        private LayoutInflater inflater;

        public AdapterOperatorArray1(Context context, List<ModelProduct> modifiedArrayList) {
            values1 = modifiedArrayList;
            values2 = modifiedArrayList;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return values1.size();
        }

        /**
         * Returns the position itself, not the product, so callers must read products through
         * values1.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled row views through a ViewHolder so the findViewById lookups run only when
         * a row is first inflated.
         */
        public View getView(final int position, View vi, ViewGroup parent) {
            ViewHolder holder;
            if (vi == null) {
                vi = inflater.inflate(R.layout.productlist_row, parent, false);
                holder = new ViewHolder();
                holder.linlaymain = (LinearLayout) vi.findViewById(R.id.linlaymain);
                holder.imageview = (ImageView) vi.findViewById(R.id.image_grid);
                holder.textoptr = (TextView) vi.findViewById(R.id.textoptr);
                holder.textamount1 = (TextView) vi.findViewById(R.id.textamount1);
                holder.textamount2 = (TextView) vi.findViewById(R.id.textamount2);
                holder.textprdinfo = (TextView) vi.findViewById(R.id.textprdinfo);
                holder.textshippingcharge = (TextView) vi.findViewById(R.id.textshippingcharge);
                holder.textminqty = (TextView) vi.findViewById(R.id.textminqty);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }
            final ModelProduct moe = values1.get(position);
            try {
                // Product images are relative paths joined to the shop's base address; if loading
                // throws, the placeholder image is shown instead.
                String url = "https://recharge-shop.example/" + moe.getImage_url();
                new PicassoImageLoadingService(ActivityProductlist.this).loadImage(url, holder.imageview);
            } catch (Exception e) {
                e.printStackTrace();
                holder.imageview.setImageResource(R.drawable.noop);
            }
            holder.textoptr.setText(moe.getProductName() + "");
            // Prices are shown as text exactly as received, prefixed with the rupee sign, e.g. mrp
            // "250" appears as "Retail Price", a line break, then "₹ 250".
            holder.textamount1.setText("Retail Price" + "\n" + "\u20b9" + " " + moe.getMrp());
            holder.textamount2.setText("Offer Price" + "\n" + "\u20b9" + " " + moe.getRetailer_price());
            holder.textprdinfo.setText(moe.getDescription() + "");
            holder.textshippingcharge.setText("Shipping Charge" + "\n" + "\u20b9" + " " + moe.getShiping_charge());
            holder.textminqty.setText("Min. Qty" + "\n" + moe.getMin_qty());

            holder.linlaymain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String operatorname = moe.getProductName();
                        String operatorcode = moe.getId();
                        String operatorlogo = "https://recharge-shop.example/" + moe.getImage_url();

                        // The selection is saved with commit, which writes synchronously, so the
                        // values are on disk before the next activity starts.
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ActivityProductlist.this).edit();
                        editor.putInt("operatorpospref", -1);
                        editor.putString("operatorprefname", operatorname);
                        editor.putString("operatorprefcode", operatorcode);
                        editor.putString("operatorpreflogo", operatorlogo);
                        editor.commit();

                        // Finishing first removes this screen from the back stack, so back from
                        // the next screen does not return here.
                        ActivityProductlist.this.finish();
                        Intent i = new Intent(ActivityProductlist.this, ActivityProductOperator.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return vi;
        }

        /**
         * Creates the filter lazily and keeps one instance, so every keystroke reuses the same
         * Filter object.
         */
        public Filter getFilter() {
            if (fRecords == null) {
                fRecords = new RecordFilter();
            }
            return fRecords;
        }

        private Filter fRecords;

        private class RecordFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint1) {
                FilterResults results_new = new FilterResults();
                // An empty search yields every product on either path, since any name contains the
                // empty string.
                if ((constraint1 != null) && (!(constraint1.equals("")))) {
                    List<ModelProduct> modlist = new ArrayList<ModelProduct>();
                    // Searches values2, the full list, so narrowing and then widening the query
                    // can bring back rows hidden earlier.
                    for (ModelProduct model : values2) {
                        if (model.getProductName().toUpperCase().contains(constraint1.toString().toUpperCase()) ||
                                model.getDescription().toUpperCase().contains(constraint1.toString().toUpperCase())) {
                            modlist.add(model);
                        }
                    }
                    results_new.values = modlist;
                    results_new.count = modlist.size();
                } else {
                    results_new.values = values2;
                    results_new.count = values2.size();
                }
                return results_new;
            }

            @Override
            protected void publishResults(CharSequence constraint1, FilterResults results_new) {
                if (results_new.count == 0) {
                    values1 = (List<ModelProduct>) results_new.values;
                    notifyDataSetChanged();
                } else {
                    values1 = (List<ModelProduct>) results_new.values;
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Holds one row's child views, attached to the row with setTag so recycled rows skip the
         * lookups.
         */
        public class ViewHolder {
            public LinearLayout linlaymain;
            public ImageView imageview;
            public TextView textoptr;
            public TextView textamount1;
            public TextView textamount2;
            public TextView textprdinfo;
            public TextView textshippingcharge;
            public TextView textminqty;
        }
    }

    @Override
    protected void onDestroy() {
        // A request still running when the screen closes must not leave its progress window behind.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }
}
