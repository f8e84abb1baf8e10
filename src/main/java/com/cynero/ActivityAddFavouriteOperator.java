/*
 * Lets the user browse service operators by category and save one as a favourite. A spinner picks
 * the category. Four categories build the list locally from fixed parallel arrays of names, codes
 * and images; the other four fetch a JSON operator list on a background thread and hand it back
 * through a Handler. Every path refills the same shared list and attaches a new adapter to the
 * list view. Tapping a row asks for confirmation, then stores the operator through
 * FcmMessageDataSource. The screen clears four operator-selection keys in the default shared
 * preferences when it opens and again on either back route.
 */
package com.cynero;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen that holds the category spinner, the operator list and the busy dialog, plus the fixed
 * operator tables used by the local categories.
 */
public class ActivityAddFavouriteOperator extends Activity {

    private ImageView linlay_backoperator ;
    private Spinner rechspinmode ;
    private ListView gridviewmobile ;
    /**
     * Borderless busy indicator shown while a remote operator list loads. It is not cancelable, so
     * it stays up until the load handler dismisses it.
     */
    private Dialog progressDialog  ;

    /**
     * Replaced on every category change and every completed fetch. It always wraps
     * notificationListmsg.
     */
    private AdapterOperatorArray1 maarech ;
    /**
     * One list instance shared by every adapter this screen creates. Clearing or refilling it also
     * changes what the currently attached adapter reports, which is why each refill is followed by
     * a new adapter and a notify.
     */
    private List<ModelOperatorFavourite> notificationListmsg = new ArrayList<ModelOperatorFavourite>() ;

    /**
     * The gas arrays run in parallel: entry i of the names, the codes and these images describe
     * one operator. Each of the three holds 11 entries. The adapter reads the image by row
     * position.
     */
    private final int[] gasProviderArrayImages = { R.drawable.adani , R.drawable.adani, R.drawable.ggas, R.drawable.hcg ,
            R.drawable.igl ,R.drawable.mgas , R.drawable.sabarmatigas ,
            R.drawable.sitigas , R.drawable.tngcl ,R.drawable.ucpgl,
            R.drawable.vadogas};

    /**
     * Display names for the gas list. Index i lines up with gasProviderArraycode[i] and
     * gasProviderArrayImages[i].
     */
    private final String[] gasProviderArray = { "Adani Gas - GUJARAT" ,"Adani Gas - HARYANA",
             "Gujarat Gas" ,"Haryana City"  ,
            "Indraprastha Gas" , "Mahanagar Gas" ,
            "Sabarmati Gas", "Siti Energy" ,"Tripura Natural", "Unique Central Piped Gases","Vadodara Gas"};

    /**
     * Codes stored as mcode on each gas item. The order must match gasProviderArray.
     */
    private final String[] gasProviderArraycode = {"ADG" , "AHG" , "GJG"  ,"HCG", "IPG" ,
            "MMG" ,"SGG"  , "SUG" ,"TNG" ,"UCG"  ,"VGG"  } ;

    /**
     * DTH logos by row position. This array, dthProviderArray and dthProviderArraycode each hold 6
     * entries in matching order.
     */
    private final int[] dthProviderArrayImages = { R.drawable.airteldth ,  R.drawable. reliancebigtv, R.drawable. dishtv ,
            R.drawable.sundirect, R.drawable.tatasky ,R.drawable.videocond2h
    };

    private final String[] dthProviderArray = {  "Airtel DTH" ,"BIG TV","DISH TV" ,
            "SUNDIRECT TV"  ,"TATASKY DTH" , "VIDEOCON D2H"
    };

    /**
     * Codes copied into mcode for DTH rows. Index i belongs to dthProviderArray[i].
     */
    private final String[] dthProviderArraycode = { "DA" , "DB" , "DD" , "DS" , "DT" , "DV" };

    /**
     * Electricity logos looked up by list position in getView. If a position has no entry, the
     * resulting exception is caught there and the placeholder image is shown.
     */
    private final  int[]  eleProviderArrayImages = { R.drawable.avvnl ,  R.drawable.apdcl ,R.drawable.apepdcl ,
            R.drawable.andhraele ,R.drawable.bescom , R.drawable.besl , R.drawable.bestele , R.drawable.cesc ,
            R.drawable.bsesrajdhani , R.drawable.bsesyamuna , R.drawable.cesc ,R.drawable. cspdcl ,
            R.drawable.ddl , R.drawable.dgvcl ,R.drawable.dhbvn ,R.drawable.dnhpdcl ,
            R.drawable.gescom,R.drawable.hpscl , R.drawable.indiapower , R.drawable.indiapower,
            R.drawable.jvvnl , R.drawable.jbvnl , R.drawable.jovvnl , R.drawable.jusco,
            R.drawable.kescl , R.drawable.kedl , R.drawable.kseb, R.drawable.madhya ,
            R.drawable.mepdcl , R.drawable.mgvcl, R.drawable.msedc, R.drawable.northbihar,
            R.drawable.northbihar, R.drawable.nesco, R.drawable.ndpl, R.drawable.mppachim,
            R.drawable.pgvcl,R.drawable.pspcl, R.drawable.energy, R.drawable.reliance_rgh,
            R.drawable.southbihar , R.drawable.sndl, R.drawable.southco , R.drawable.tatapower ,
            R.drawable.tatapower ,R.drawable.tneb ,R.drawable.torrent, R.drawable.tpadl,
            R.drawable.tsecl, R.drawable.ugvcl, R.drawable.uhbvn ,R.drawable.upcl ,
            R.drawable.uppcl, R.drawable.uppcl ,R.drawable.wesco , R.drawable.wbsedcl   };

    /**
     * Electricity names. The build loop runs over this array's length and reads
     * eleProviderArraycode at the same index.
     */
    private final String[] eleProviderArray = {"Ajmer Vidyut Vitran Nigam - RA","APDCL - ASSAM",
            "APEPDCL - ANDHRA PRADESH","APSPDCL - ANDHRA PRADESH",  "BESCOM - BENGALURU" ,
             "BESL - BHARATPUR" ,"BEST Undertaking - MUMBAI","BkESL - BIKANER", "BSES Rajdhani - DELHI",
            "BSES Yamuna - DELHI", "CESC - WEST BENGAL" ,"CSPDCL - CHHATTISGARH",
            "Daman and Diu Electricity" ,"DGVCL - GUJARAT", "DHBVN - HARYANA",
            "DNHPDCL - DADRA NAGAR HAVELI" , "GESCOM - KARNATAKA","Himachal Pradesh State Electricity Board",
            "India Power - BIHAR" ,"India Power - WEST BENGAL", "Jaipur Vidyut Vitran Nigam - R" ,
            "JBVNL - JHARKHAND","Jodhpur Vidyut Vitran Nigam", "JUSCO - JAMSHEDPUR", "KESCO - KANPUR",
            "Kota Electricity Distribution","KSEB-Kerala State Electricity Board", "Madhya Kshetra Vitaran - MADHY",
            "MEPDCL - MEGHALAYA","MGVCL - GUJARAT", "MSEDC - MAHARASHTRA",
            "Muzaffarpur Vidyut Vitran","NBPDCL - BIHAR" ,"NESCO - ODISHA","Noida Power - NOIDA", "Paschim Kshetra Vitaran - MADH",
            "PGVCL - GUJARAT" ,"PSPCL - PUNJAB", "Reliance Energy", "Reliance Rom",
            "SBPDCL - BIHAR","SNDL Power - NAGPUR",  "SOUTHCO - ODISHA","Tata Power - DELHI",
            "Tata Power - MUMBAI",  "TNEB - TAMIL NADU" ,"Torrent Power",
            "TPADL - AJMER", "TSECL - TRIPURA", "UGVCL - GUJARAT", "UHBVN - HARYANA",
            "UPCL - UTTARAKHAND","UPPCL (RURAL) - UTTAR PRADESH", "UPPCL (URBAN) - UTTAR PRADESH",
            "WESCO - ODISHA","WBSEDCL - West Bengal State Electricity" } ;



    /**
     * Electricity codes, read by the same index as eleProviderArray when the list is built.
     */
    private final String[] eleProviderArraycode = {"ARE" , "AAE", "AEE" , "ASE" , "BBE" , "BPE" ,"BME",
             "BKE" ,"BRE", "BYE" ,  "CWE" , "CCE" , "DDE" , "DGE" ,"DHE" ,"DNE",
             "GKE" , "HPE" ,"IBE" , "IPE" ,"JRE" , "JBE","DRE" ,"JUE", "KUE","KRE" ,
            "","MME", "MEE", "MGE","MDE", "MBE","NBE" ,
            "NOE" , "NUE", "MPE", "PGE"  , "PPE"  , "REE" , "RS"  , "SBE" , "SNE" , "SOE" , "NDE",
            "TME", "TNE", "TPE" , "AJE" , "TTE" ,"UGE", "UHE" ,"UKE", "URE"
            ,"UPE" , "WOE", "WBSEDCL" } ;

    /**
     * Postpaid logos. This array and the postpaid names and codes each have 5 entries in the same
     * order.
     */
    private final int[] ppProviderArrayImages = { R.drawable.airtel ,  R.drawable.bsnl ,R.drawable.idea ,
            R.drawable.docomo, R.drawable.vodafone  };

    private final  String[] ppProviderArray = { "Airtel Postpaid", "BSNL Postpaid" ,"Idea Postpaid" , "Docomo Postpaid" , "Vodafone Postpaid"
    } ;

    /**
     * Codes stored as mcode for the postpaid rows.
     */
    private final  String[] ppProviderArraycode = { "PA" , "PB" , "PI" , "PD" , "PV"  } ;


    /**
     * Opened lazily on the first confirmed save, then reused for later saves. It is closed in
     * onDestroy only if it was ever created.
     */
    private FcmMessageDataSource gcmMessageDataSource ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_addoperator);

        linlay_backoperator = (ImageView)findViewById(R.id.linlay_backoperator) ;
        rechspinmode = (Spinner)findViewById(R.id.rechspinmode) ;
        gridviewmobile = (ListView)findViewById(R.id.gridviewmobile) ;
        // The dialog is built once and reused for every remote fetch.
        progressDialog = new Dialog(ActivityAddFavouriteOperator.this, R.style.TransparentProgressDialogWithPngImage);


        View dialview = LayoutInflater.from(ActivityAddFavouriteOperator.this).inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(dialview);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        // Pushes the dialog a quarter of the screen height off its default position, for example
        // 480 px on a 1920 px tall display.
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(false);

        // The spinner position picks the category. Positions 0, 4, 6 and 7 load remotely through
        // methodGetOpt. Positions 1, 2, 3 and 5 build the list from local arrays. Any other
        // position does nothing. The spinner also reports its initial selection, so position 0
        // usually loads when the screen first appears.
        rechspinmode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position==0){
                    // The optype passed here becomes the adapter's rechtype. "Prepaid" makes
                    // getView choose logos by name matching instead of by URL.
                    methodGetOpt("Prepaid", "https://rechargeapp.example/appapi1/GetOperatorList");
                }else if (position==1){
                    // Locally built items get empty logo and id fields. getView takes their images
                    // from dthProviderArrayImages by position instead.
                    notificationListmsg.clear();
                    for (int i=0 ; i<dthProviderArray.length ; i++){

                        ModelOperatorFavourite mof = new ModelOperatorFavourite();
                        mof.setOptype("DTH");
                        mof.setOplogo("");
                        mof.setOptid("");
                        mof.setCompany_name(""+dthProviderArray[i]);
                        mof.setMcode(""+dthProviderArraycode[i]);
                        notificationListmsg.add(mof);
                    }

                    // list adapter
                    maarech = new AdapterOperatorArray1(ActivityAddFavouriteOperator.this, notificationListmsg, "DTH");
                    // Set the adapter
                    gridviewmobile.setAdapter(maarech);
                    // Sorting of items, codes and images is by array index, so row position equals
                    // array index for these local lists.
                    maarech.notifyDataSetChanged();
                }
                else if (position==2){

                    notificationListmsg.clear();
                    for (int i=0 ; i<eleProviderArray.length ; i++){

                        ModelOperatorFavourite mof = new ModelOperatorFavourite();
                        mof.setOptype("Electricity");
                        mof.setOplogo("");
                        mof.setOptid("");
                        mof.setCompany_name(""+eleProviderArray[i]);
                        mof.setMcode(""+eleProviderArraycode[i]);
                        notificationListmsg.add(mof);
                    }

                    // list adapter
                    maarech = new AdapterOperatorArray1(ActivityAddFavouriteOperator.this, notificationListmsg, "Electricity");
                    // Set the adapter
                    gridviewmobile.setAdapter(maarech);
                    maarech.notifyDataSetChanged();

                }
                else if (position==3){

                    notificationListmsg.clear();
                    for (int i=0 ; i<gasProviderArray.length ; i++){

                        ModelOperatorFavourite mof = new ModelOperatorFavourite();
                        mof.setOptype("GAS");
                        mof.setOplogo("");
                        mof.setOptid("");
                        mof.setCompany_name(""+gasProviderArray[i]);
                        mof.setMcode(""+gasProviderArraycode[i]);
                        notificationListmsg.add(mof);
                    }

                    // list adapter
                    maarech = new AdapterOperatorArray1(ActivityAddFavouriteOperator.this, notificationListmsg, "GAS");
                    // Set the adapter
                    gridviewmobile.setAdapter(maarech);
                    maarech.notifyDataSetChanged();

                }
                else if (position==4){
                    // This category has no local table. Its logos come from the image_url of each
                    // JSON entry and are loaded in getView's final branch.
                    methodGetOpt("FasTag", "https://rechargeapp.example/appapi1/GetList_operators_fastag");
                }
                else if (position==5){

                    notificationListmsg.clear();
                    for (int i=0 ; i<ppProviderArray.length ; i++){

                        ModelOperatorFavourite mof = new ModelOperatorFavourite();
                        mof.setOptype("Postpaid");
                        mof.setOplogo("");
                        mof.setOptid("");
                        mof.setCompany_name(""+ppProviderArray[i]);
                        mof.setMcode(""+ppProviderArraycode[i]);
                        notificationListmsg.add(mof);
                    }

                    // list adapter
                    maarech = new AdapterOperatorArray1(ActivityAddFavouriteOperator.this, notificationListmsg, "Postpaid");
                    // Set the adapter
                    gridviewmobile.setAdapter(maarech);
                    maarech.notifyDataSetChanged();

                }
                else if (position==6){
                    methodGetOpt("Landline", "https://rechargeapp.example/appapi1/GetList_operators_landline");
                }
                else if (position==7){
                    methodGetOpt("Insurance", "https://rechargeapp.example/appapi1/GetList_operators_Ins");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Clears the stored operator position, name, code and logo when the screen opens. The
        // commit writes synchronously, so the keys are reset before the callbacks can run.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ActivityAddFavouriteOperator.this);
        Editor ed = pref.edit();
        ed.putInt("operatorpospref", -1);
        ed.putString("operatorprefname", "");
        ed.putString("operatorprefcode", "");
        ed.putString("operatorpreflogo", "");
        ed.commit();


        // The on-screen back arrow does the same as onBackPressed: it resets the stored selection,
        // finishes this screen and opens ActivityFavouriteOperator with a slide animation.
        linlay_backoperator.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ActivityAddFavouriteOperator.this);
                Editor ed = pref.edit();
                ed.putInt("operatorpospref", -1);
                ed.putString("operatorprefname", "");
                ed.putString("operatorprefcode", "");
                ed.putString("operatorpreflogo", "");
                ed.commit();

                ActivityAddFavouriteOperator.this.finish();
                Intent in = new Intent(ActivityAddFavouriteOperator.this , ActivityFavouriteOperator.class) ;
                ActivityAddFavouriteOperator.this.startActivity(in) ;
                ActivityAddFavouriteOperator.this.overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

            }
        });
    }

    /**
     * Shows the busy dialog and starts a thread that GETs the URL, then posts message 2 to a
     * Handler that parses the body into the shared list and attaches a new adapter. On any request
     * failure the body is treated as empty, so the list ends up empty and the dialog is still
     * dismissed.
     */
    private void methodGetOpt(final String optype , final String getoperatorUrl) {
        try {
            progressDialog.show();

            // The Handler below is a field initializer of this anonymous Thread, so it is created
            // while the Thread is constructed on the calling thread. Its handleMessage therefore
            // runs on that thread's looper, not on the worker thread.
            Thread t = new Thread(){
                // The handler reads the response from this field, not from the Bundle attached to
                // the message. The field is written before sendMessage, so the value is ready when
                // the message is handled.
                String res = "" ;
                public void run(){
                    Message msg = Message.obtain();
                    msg.what = 2;
                    try {

                        // This runs on the worker thread, so the blocking network call stays off
                        // the thread that owns the views.
                        String response = CustomHttpClient.executeHttpGet(getoperatorUrl);

                        res = response.toString();

                        System.out.println("getoperatorUrl----"+getoperatorUrl);

                        System.out.println("Response----"+res);
                        Bundle b = new Bundle();
                        b.putString("text", res);
                        msg.setData(b);

                    } catch (Exception e) {
                        // On failure the empty body makes the handler skip parsing and show an
                        // empty list.
                        res="" ;
                        Bundle b = new Bundle();
                        b.putString("text", res);
                        msg.setData(b);
                        e.printStackTrace();
                    }

                    // This is the only path back to the UI side. It runs on success and on failure
                    // alike, so the dialog is always dismissed once the thread reaches this point.
                    grpmessageHandler2.sendMessage(msg);
                }

                private Handler grpmessageHandler2 = new Handler(){

                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        if(msg.what == 2){

                            // The list is cleared before parsing, so a failed or malformed
                            // response leaves an empty list rather than the previous category's
                            // rows.
                            notificationListmsg.clear();

                            progressDialog.dismiss();

                            try {
                                // A null or empty body skips parsing. The code after this block
                                // still attaches an adapter over the now empty list.
                                if (res!=null && !res.equals("")) {

                                    try {
                                        // The body must be a top-level JSON array. If it is
                                        // anything else, the constructor throws, the catch below
                                        // logs it, and the list stays empty.
                                        JSONArray resarray = new JSONArray(res);

                                        for (int k=0 ; k<resarray.length() ; k++){
                                            ModelOperatorFavourite mof = new ModelOperatorFavourite() ;
                                            JSONObject inobj = resarray.getJSONObject(k);


                                            try {
                                                // Each field is read in its own try, so a missing or
                                                // non-string key empties only that field. For
                                                // example, an entry without image_url still gets its
                                                // name and code, and getView then shows the
                                                // placeholder image for it.
                                                mof.setCompany_name(inobj.getString("company_name").trim());
                                            }catch (Exception e){
                                                e.printStackTrace();
                                                mof.setCompany_name("");
                                            }


                                            try {
                                                mof.setMcode(inobj.getString("mcode").trim());
                                            }catch (Exception e){
                                                e.printStackTrace();
                                                mof.setMcode("");
                                            }


                                            try {
                                                mof.setOplogo(inobj.getString("image_url").trim());
                                            }catch (Exception e){
                                                e.printStackTrace();
                                                mof.setOplogo("");
                                            }


                                            try {
                                                // Every parsed item carries the category passed into
                                                // methodGetOpt, which is later saved as the
                                                // favourite's type.
                                                mof.setOptype("" + optype);
                                            }catch (Exception e){
                                                e.printStackTrace();
                                                mof.setOptype("");
                                            }

                                            try {
                                                mof.setOptid("");
                                            }catch (Exception e){
                                                e.printStackTrace();
                                                mof.setOptid("");
                                            }


                                            // Items are added in the order of the JSON array, so
                                            // row position matches the array index.
                                            notificationListmsg.add(mof);

                                        }

                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // list adapter
                            maarech = new AdapterOperatorArray1(ActivityAddFavouriteOperator.this, notificationListmsg, optype);
                            // Set the adapter
                            gridviewmobile.setAdapter(maarech);
                            maarech.notifyDataSetChanged();

                        }
                    }
                };

            };

            t.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ActivityAddFavouriteOperator.this);
        Editor ed = pref.edit();
        ed.putInt("operatorpospref", -1);
        ed.putString("operatorprefname", "");
        ed.putString("operatorprefcode", "");
        ed.putString("operatorpreflogo", "");
        ed.commit();

        ActivityAddFavouriteOperator.this.finish();
        Intent in = new Intent(ActivityAddFavouriteOperator.this , ActivityFavouriteOperator.class) ;
        ActivityAddFavouriteOperator.this.startActivity(in) ;
        ActivityAddFavouriteOperator.this.overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
    }


    /**
     * Row adapter for operators. The rechtype given at construction decides whether a row image
     * comes from name matching, from a local image array by position, or from the item's logo URL.
     */
    public class AdapterOperatorArray1 extends BaseAdapter{

        private List<ModelOperatorFavourite> values1 =  new ArrayList<ModelOperatorFavourite>();
        private String rechtype = "" ;

        private LayoutInflater inflater ;


        public AdapterOperatorArray1(Context context , List<ModelOperatorFavourite> values1 , String rechtype ) {
            // The list is kept by reference, so later changes to the shared list show up here once
            // notifyDataSetChanged or a new adapter triggers a redraw.
            this.values1 = values1;
            this.rechtype = rechtype ;

            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return values1.size() ;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the model. Callers that need the item must
            // index the list.
            return position ;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they change whenever the list is rebuilt.
            return position ;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row inflates the layout and caches its three child views in the tag. A
            // recycled row reuses the cached holder, so every field below must be set again for
            // the new position.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.operatorlist_row, parent, false);
                // well set up the ViewHolder
                holder = new ViewHolder();
                holder.linlaymain = (LinearLayout) convertView.findViewById(R.id.linlaymain);
                holder.imageview = (ImageView) convertView.findViewById(R.id.image_grid);
                holder.textViewgrid = (TextView) convertView.findViewById(R.id.textoptr);
                // store the holder with the view.

                convertView.setTag(holder);

            } else {
                // we've just avoided calling findViewById() on resource everytime
                // just use the viewHolder
                holder = (ViewHolder) convertView.getTag();
            }

            // Captured as final so the click listener refers to this position's item, even after
            // the row view is later recycled for another position.
            final ModelOperatorFavourite moe = values1.get(position) ;

            String companyname = moe.getCompany_name()+"" ;


            // Prepaid rows have no local image table. The branches below choose a bundled image by
            // testing substrings of the lowercased name in a fixed order, and the first match
            // wins. A name containing both "voda" and "idea" gets the second branch's image.
            if (rechtype.equalsIgnoreCase("Prepaid")){


                try {
                    String compname = companyname.toLowerCase().trim() ;

                    if (compname.contains("airtel")){
                        holder.imageview.setImageResource(R.drawable.airtel);
                    }else if (compname.contains("voda")){
                        holder.imageview.setImageResource(R.drawable.vodafone);
                    }
                    else if (compname.contains("docomo") || compname.contains("tata")){
                        holder.imageview.setImageResource(R.drawable.docomo);
                    }else if (compname.contains("bsnl")){
                        holder.imageview.setImageResource(R.drawable.bsnl);
                    }else if (compname.contains("idea")){
                        holder.imageview.setImageResource(R.drawable.idea);
                    }else if (compname.contains("mtnl")){
                        holder.imageview.setImageResource(R.drawable.mtnl);
                    }else if (compname.contains("jio") || compname.contains("reliance")){
                        holder.imageview.setImageResource(R.drawable.reliancejio);
                    }
                    else if (compname.contains("vi")){
                        holder.imageview.setImageResource(R.drawable.vi);
                    }
                    else {
                        holder.imageview.setImageResource(R.drawable.noop);
                    }

                } catch (Exception e) {
                    holder.imageview.setImageResource(R.drawable.noop);
                }


            }else if (rechtype.equalsIgnoreCase("DTH")) {
                // The image comes from the DTH array at this row position. This is correct only
                // while the list was built from dthProviderArray in order; an out-of-range index
                // falls back to the placeholder.
                try {
                    holder.imageview.setImageResource(dthProviderArrayImages[position]);

                } catch (Exception e) {
                    e.printStackTrace();
                    holder.imageview.setImageResource(R.drawable.noop);
                }

            }

            else if (rechtype.equalsIgnoreCase("Electricity")){

                try {
                    // Same position-based lookup for electricity. If there is no image at this
                    // index, the exception is caught and the placeholder is shown.
                    holder.imageview.setImageResource(eleProviderArrayImages[position]);

                } catch (Exception e) {
                    e.printStackTrace();
                    holder.imageview.setImageResource(R.drawable.noop);
                }

            }

            else if (rechtype.equalsIgnoreCase("GAS")){

                try {
                    // Gas images by position. The local gas list and this array have the same
                    // length and order.
                    holder.imageview.setImageResource(gasProviderArrayImages[position]);

                } catch (Exception e) {
                    e.printStackTrace();
                    holder.imageview.setImageResource(R.drawable.noop);
                }

            }

            else if (rechtype.equalsIgnoreCase("Postpaid")) {
                try {
                    // Postpaid images by position. The list built from ppProviderArray lines up
                    // with this array.
                    holder.imageview.setImageResource(ppProviderArrayImages[position]);

                } catch (Exception e) {
                    e.printStackTrace();
                    holder.imageview.setImageResource(R.drawable.noop);
                }

            }

            else {
                // For the remote categories other than Prepaid, an empty or one-character logo
                // value shows the placeholder and skips the image load.
                if (("" + moe.getOplogo()).length() <= 1) {

                    holder.imageview.setImageResource(R.drawable.noop);

                } else {

                    try {
                        // A new PicassoImageLoadingService is made for each bound row. If the load
                        // call throws, the placeholder is shown instead.
                        new PicassoImageLoadingService(ActivityAddFavouriteOperator.this).loadImage(moe.getOplogo(), holder.imageview);
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.imageview.setImageResource(R.drawable.noop);
                    }

                }

            }



            // The name falls back to the string "null" if the model returned null, because of the
            // concatenation.
            holder.textViewgrid.setText(""+companyname);
//            Selected Operator Method

            holder.linlaymain.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener is set again on every bind, so on recycled rows it replaces the
                    // previous position's handler.
                    try {
                        final String clickop = moe.getCompany_name();
                        final String clickcode = moe.getMcode();
                        // The stored favourite id is the row position as a string, not a server
                        // id. For example, the third row saves "2".
                        final String clickoptid = "" + position;
                        final String clicktype = moe.getOptype();
                        final String clickimage = moe.getOplogo();

                        try {
                            // A new confirmation dialog is built for each tap. It is not
                            // cancelable, so only its two buttons close it.
                            final Dialog dialog1 = new Dialog(ActivityAddFavouriteOperator.this);
                            dialog1.getWindow();
                            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog1.setContentView(R.layout.fancyalertdialog);
                            try {
                                // Styling errors are ignored, so a failure to set the background
                                // or animation does not prevent the dialog from showing.
                                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            } catch (Exception e) {
                            }
                            dialog1.setCancelable(false);
                            dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            try {
                                dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                            } catch (Exception e) {
                            }

                            TextView title = (TextView) dialog1.findViewById(R.id.title);
                            TextView message = (TextView) dialog1.findViewById(R.id.message);

                            title.setText("Add Favourite.");
                            message.setText("Are you sure want to Add? " + clickop);

                            Button negativeBtn = (Button) dialog1.findViewById(R.id.negativeBtn);
                            negativeBtn.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    dialog1.dismiss();

                                }
                            });

                            Button button = (Button) dialog1.findViewById(R.id.positiveBtn);
                            // The positive button saves; the negative button only dismisses the
                            // dialog.
                            button.setText("" + getString(R.string.addtitle));

                            button.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    dialog1.dismiss();

                                    try {
                                        // The data source is created and opened only on the first
                                        // confirmed save, then kept in the activity field so later
                                        // saves reuse the same open instance.
                                        if (gcmMessageDataSource == null) {
                                            gcmMessageDataSource = new FcmMessageDataSource(ActivityAddFavouriteOperator.this);
                                            gcmMessageDataSource.open();
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    try {
                                        // Saves name, code, position-based id, category and logo.
                                        // Exceptions are logged, and the user gets no on-screen
                                        // feedback on either outcome.
                                        gcmMessageDataSource.saveff(clickop, clickcode, clickoptid , clicktype ,  clickimage);
                                    }catch (Exception e){
                                        e.printStackTrace() ;
                                    }
                                }
                            });
                            dialog1.show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            return convertView;
        }

        /**
         * Caches the row's container, image and label so recycled rows avoid repeated findViewById
         * calls.
         */
        public class ViewHolder {
            public LinearLayout linlaymain;
            public ImageView imageview;
            public TextView textViewgrid  ;
        }
    }

    @Override
    protected void onDestroy() {
        // The data source is closed only if a save ever opened it; otherwise it was never created.
        if (gcmMessageDataSource != null) gcmMessageDataSource.close();
        super.onDestroy();
    }
}
