/*
 * Shows a searchable list of FASTag operators and records the user's pick in the default
 * SharedPreferences. The list comes from the shared AppUtils.operatorlistfastag. When that list is
 * empty, operatorLoad fetches it over HTTP in the background, parses the JSON into
 * ModelOperatorOnline objects and then attaches the adapter. Typing in the search box runs the
 * adapter's RecordFilter, which narrows the displayed rows by company name. Tapping a row stores
 * its name, code and logo under the "operatorpref" keys and opens ActivityFastag, while every back
 * path clears those keys and returns to ActivityHome.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityFastagOperator extends Activity
{
    private ListView gridviewmobile;
    private ImageView linlay_backoperator;
    private TextView titleactivityoperator;
    /**
     * Stays null until a list is available, and is assigned either in onCreate from the cached
     * list or in operatorLoad.onPostExecute after a fetch.
     */
    private AdapterOperatorArray1 maarech;
    /**
     * Built once in onCreate, shown by operatorLoad.onPreExecute and dismissed in onPostExecute or
     * onDestroy.
     */
    private Dialog progressDialog;
    private EditText input_search;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utilityoperator);
        linlay_backoperator=(ImageView)findViewById(R.id.linlay_backoperator);
        titleactivityoperator=(TextView)findViewById(R.id.titleactivityoperator);
        gridviewmobile=(ListView)findViewById(R.id.gridviewmobile);
        input_search=(EditText)findViewById(R.id.input_search);
        ImageView imgclearfilter=(ImageView) findViewById(R.id.imgclearfilter);
        titleactivityoperator.setText(""+getString(R.string.fastagmenu));

        progressDialog = new Dialog(ActivityFastagOperator.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater2 = LayoutInflater.from(ActivityFastagOperator.this);
        View dialogLayout = inflater2.inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // for transparent dialog box
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(dialogLayout);
        WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
        // Moves the dialog down from its default position by a quarter of the screen height, so a
        // 1920 px tall display gives an offset of 480 px.
        lp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(lp);
        // Not cancelable, so the back key cannot close the loading overlay while the request is
        // running.
        progressDialog.setCancelable(false);

        // Fetches only when the shared list is empty, so a later visit reuses the operators parsed
        // earlier without a network call.
        if(AppUtils.operatorlistfastag.size()<=0)
        {
            try
            {
                operatorLoad loadefa=new operatorLoad();
                // On API 11 and above the task runs on the thread pool, so it is not queued behind
                // other AsyncTasks on the serial executor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    loadefa.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                else
                {
                    loadefa.execute();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            maarech = new AdapterOperatorArray1(ActivityFastagOperator.this,AppUtils.operatorlistfastag);
            gridviewmobile.setAdapter(maarech);
            maarech.notifyDataSetChanged();
        }

        // Resets the four operator keys on entry (position -1, empty strings) so that no earlier
        // selection is left behind, and the back paths below repeat the same reset.
        SharedPreferences prefs0 = PreferenceManager.getDefaultSharedPreferences(ActivityFastagOperator.this);
        SharedPreferences.Editor editor0 = prefs0.edit();
        editor0.putInt("operatorpospref", -1);
        editor0.putString("operatorprefname", "");
        editor0.putString("operatorprefcode", "");
        editor0.putString("operatorpreflogo", "");
        editor0.commit();

        imgclearfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0)
            {
                input_search.setText("");
            }
        });

        input_search.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try
                {
                    // Called on every keystroke, and the empty catch absorbs the
                    // NullPointerException raised when text is typed before the first load has
                    // created maarech.
                    maarech.getFilter().filter(s);
                }
                catch(Exception e){}
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}
            public void afterTextChanged(Editable arg0) {}
        });

        // Behaves the same as onBackPressed: clears the selection, finishes and explicitly opens
        // ActivityHome.
        linlay_backoperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs0 = PreferenceManager.getDefaultSharedPreferences(ActivityFastagOperator.this);
                SharedPreferences.Editor editor0 = prefs0.edit();
                editor0.putInt("operatorpospref", -1);
                editor0.putString("operatorprefname", "");
                editor0.putString("operatorprefcode", "");
                editor0.putString("operatorpreflogo", "");
                editor0.commit();
                finish();
                Intent mainIntent = new Intent(ActivityFastagOperator.this, ActivityHome.class);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        SharedPreferences prefs0 = PreferenceManager.getDefaultSharedPreferences(ActivityFastagOperator.this);
        SharedPreferences.Editor editor0 = prefs0.edit();
        editor0.putInt("operatorpospref", -1);
        editor0.putString("operatorprefname", "");
        editor0.putString("operatorprefcode", "");
        editor0.putString("operatorpreflogo", "");
        editor0.commit();
        finish();
        Intent mainIntent = new Intent(this, ActivityHome.class);
        startActivity(mainIntent);
        overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
    }

    /**
     * values1 is the list the ListView shows and values2 is the source the filter searches. Both
     * start as the same list instance passed to the constructor, and filtering only ever reassigns
     * values1.
     */
    public class AdapterOperatorArray1 extends BaseAdapter
    {
        private Filter fRecords;
        private List<ModelOperatorOnline> values1 = new ArrayList<ModelOperatorOnline>();
        private List<ModelOperatorOnline> values2 = new ArrayList<ModelOperatorOnline>();

        private LayoutInflater inflater;

        public AdapterOperatorArray1(Context contaxt1, List<ModelOperatorOnline> li)
        {
            values1 = li;
            values2 = li;
            inflater = (LayoutInflater) contaxt1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public Filter getFilter()
        {
            // Created lazily and then reused, so every keystroke goes through the same Filter
            // instance.
            if (fRecords == null) fRecords = new RecordFilter();
            return fRecords;
        }

        @Override
        public int getCount()
        {
            return values1.size();
        }

        @Override
        public Object getItem(int position)
        {
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        public class ViewHolder
        {
            public LinearLayout linlaymain;
            public ImageView imageview;
            public TextView textViewgrid;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Uses the ViewHolder pattern, where a new row is inflated and its views looked up
            // once, and a recycled row gets its holder back from the tag.
            ViewHolder holder = null;
            if ( convertView == null )
            {
                convertView = inflater.inflate( R.layout.operatorlist_row, parent, false );
                holder = new ViewHolder();
                holder.linlaymain=(LinearLayout)convertView.findViewById(R.id.linlaymain);
                holder.imageview = (ImageView) convertView.findViewById(R.id.image_grid);
                holder.textViewgrid = (TextView) convertView.findViewById(R.id.textoptr);
                convertView.setTag( holder );
            }
            else holder = (ViewHolder)convertView.getTag();
            // Reads from values1, so positions refer to the currently filtered list and not to the
            // full one.
            final ModelOperatorOnline model = values1.get(position);
            try
            {
                // A new loader is created per bind, and only exceptions thrown at this point fall
                // back to the noop drawable.
                PicassoImageLoadingService ss1 = new PicassoImageLoadingService(ActivityFastagOperator.this);
                ss1.loadImage(model.getOplogo(),holder.imageview);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                holder.imageview.setImageResource(R.drawable.noop);
            }
            holder.textViewgrid.setText(""+model.getCompany_name());

            // The listener is set again on every bind so that a recycled row always acts on the
            // model it currently shows.
            holder.linlaymain.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    try
                    {
                        String opname=model.getCompany_name();
                        String opcode=model.getMcode();
                        String oplogo=model.getOplogo();
                        //Now save into shared preferences
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityFastagOperator.this);
                        SharedPreferences.Editor editor = prefs.edit();
                        // The position stays -1 even on a real selection, so the choice is carried
                        // only by name, code and logo, and ActivityFastag is started with no
                        // Intent extras.
                        editor.putInt("operatorpospref", -1);
                        editor.putString("operatorprefname", opname);
                        editor.putString("operatorprefcode", opcode);
                        editor.putString("operatorpreflogo", oplogo);
                        editor.commit();
                        finish();
                        Intent mainIntent = new Intent(ActivityFastagOperator.this, ActivityFastag.class);
                        startActivity(mainIntent);
                        overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    catch(Exception e){e.printStackTrace();}
                }
            });
            return convertView;
        }

        private class RecordFilter extends Filter
        {
            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                FilterResults results = new FilterResults();
                // A null or empty constraint returns the whole of values2, which restores the full
                // list after the box is cleared.
                if (constraint != null && !constraint.equals(""))
                {
                    List<ModelOperatorOnline> filterList = new ArrayList<ModelOperatorOnline>();
                    // Runs on the Filter's worker thread and only reads values2. The match is a
                    // case-insensitive substring, so "ban" matches "Some Bank" because "SOME BANK"
                    // contains "BAN".
                    for (int i = 0; i < values2.size(); i++)
                    {
                        if ((values2.get(i).getCompany_name().toUpperCase()).contains(constraint.toString().toUpperCase()))
                            filterList.add(values2.get(i));
                    }
                    results.values = filterList;
                    results.count = filterList.size();
                } else {
                    results.values = values2;
                    results.count = values2.size();
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {
                // Runs on the UI thread and swaps the displayed list in both branches, so a search
                // with no match shows an empty list.
                if (results.count == 0)
                {
                    values1 = (List<ModelOperatorOnline>) results.values;
                    notifyDataSetChanged();
                }
                else
                {
                    values1 = (List<ModelOperatorOnline>) results.values;
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Loads the operator list once, and its onPostExecute always attaches a fresh adapter, even
     * when nothing was loaded.
     */
    private class operatorLoad extends AsyncTask <Void, Void, String>
    {
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog.show();
        }
        @Override
        protected String doInBackground(Void... params)
        {
            // Any exception during the request returns the empty string, which onPostExecute turns
            // into an empty list.
            String resp = "";
            String urlef="https://api.rechargeapp.example/appapi1/GetList_operators_fastag";
            try
            {
                System.out.println("last10_url : " + urlef);
                resp = CustomHttpClient.executeHttpGet(urlef);
                System.out.println("resp : "+resp);
                return resp;
            }
            catch(Exception e)
            {
                return resp;
            }
        }
        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            System.out.println("response : "+result);
            progressDialog.dismiss();
            // Clears the shared list before parsing so that entries from an earlier load are not
            // mixed with the new ones.
            AppUtils.operatorlistfastag.clear();
            if(result!=null && !result.equals(""))
            {
                try
                {
                    ModelOperatorOnline mml;
                    JSONArray jsonArray = new JSONArray(result);
                    for(int i=0; i < jsonArray.length(); i++)
                    {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        // Each array element must have string fields company_name, mcode and
                        // image_url, and each value is trimmed before it is stored.
                        String company_name=jsonObj.getString("company_name").trim();
                        String mcode=jsonObj.getString("mcode").trim();
                        String oplogo=jsonObj.getString("image_url").trim();
                        mml=new ModelOperatorOnline();
                        mml.setCompany_name(company_name);
                        mml.setMcode(mcode);
                        mml.setOplogo(oplogo);
                        AppUtils.operatorlistfastag.add(mml);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    // The list is cleared again on a parse error, so a partial result is dropped.
                    // For example, if the third object lacks "image_url", the two entries already
                    // added are removed.
                    AppUtils.operatorlistfastag.clear();
                }
            }
            // Creating the adapter even for an empty list gives maarech a value, so later typing
            // no longer hits the null case in the search listener.
            maarech = new AdapterOperatorArray1(ActivityFastagOperator.this, AppUtils.operatorlistfastag);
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
