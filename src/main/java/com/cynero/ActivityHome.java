/*
 * Builds the signed-in user's home screen: a role-dependent grid of service shortcuts, a banner
 * slider, a scrolling alert line, a horizontal strip of recent transactions, a sales-target row
 * and a bottom sheet with account actions and a balance check. onCreate copies the login name, pin
 * and user type from default SharedPreferences into AppUtils statics, picks parallel label and
 * icon arrays by role, then starts background requests whose callbacks fill the views on the UI
 * thread. Banner and company data live in AppUtils lists and are fetched only when those lists are
 * empty. Most menu choices finish this activity before starting the next one, and onResume uses
 * two preference flags to choose between a one-time advertisement popup and a store version check.
 */
package com.cynero;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import ss.com.bannerslider.Slider;

import static android.view.View.GONE;

/**
 * Views are kept as fields because the inner adapters and AsyncTasks update them later from their
 * UI-thread callbacks; some are looked up in onCreate from the main layout, others only in
 * openFloatDialog from the bottom sheet.
 */
public class ActivityHome extends Activity {
    private TextView marqueetext;
    private ImageView imagechat;
    private Slider slider;
    
    /**
     * Adapter for the main grid, created once in onCreate from menuItems and mThumbIdsfinal; the
     * grid's click handler reads labels from menuItems, not from this adapter.
     */
    private MyAdapter madp;
    /**
     * Adapter for the bottom-sheet grid; openFloatDialog builds a new one each time the sheet is
     * opened.
     */
    private MyAdaptersimple madpflt;
    /**
     * The grid's height is set explicitly by setDynamicHeight right after the adapter is attached,
     * from the first cell's measured height and the item count.
     */
    private ScrollableGridView gridviewtab;
    
    /**
     * Labels shown in the main grid; the item click handler reads menuItems[position], so this
     * must be the same array given to madp, index for index with mThumbIdsfinal.
     */
    private String[] menuItems = {};
    /**
     * Icons paired by index with menuItems; MyAdapter.getCount returns this array's length, so a
     * labels array shorter than it would throw when a cell at the missing index is drawn.
     */
    private int[] mThumbIdsfinal = {};
    
    /**
     * Bottom-sheet counterparts of menuItems and mThumbIdsfinal, assigned in openFloatDialog and
     * read by the sheet's click handler with the same index rule.
     */
    private String[] menuItemsfloat = {};
    private int[] mThumbIdsfinalfloat = {};
    
    /**
     * Same object as this activity, kept for Downloaderapp and showAdvertiseDialog, which read
     * preferences and build dialogs through it.
     */
    private Context conhome;
    /**
     * True only during the two seconds after a first back press; a second press inside that window
     * closes the screen.
     */
    private boolean doubleBackToExitPressedOnce = false ;
    
    /**
     * fab opens the bottom sheet; refresh_fab starts the target fetch and is hidden while that
     * fetch and its ten-second display run.
     */
    private FloatingActionButton fab, refresh_fab;
    private TextView remainingtarget, saletarget;
    private TextView txtdmttarget, txtdmtsale;
    
    /**
     * Recreated each time a non-empty banner list is applied to the slider, whether from the cache
     * or from a fresh fetch.
     */
    private AdapterMainSlider banneradapter;
    
    /**
     * The recent-transactions strip; lastTxnload replaces its layout manager and adapter after
     * every load.
     */
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Null until openFloatDialog first runs; each later call replaces it with a new dialog, and
     * onBackPressed dismisses whichever one is current.
     */
    private Dialog dialogfloating;
    
    /**
     * aviLoadingIndicatorView is on the main layout for the target fetch;
     * aviLoadingIndicatorViewsbb is found in the bottom sheet and shown while the balance request
     * runs.
     */
    private AVLoadingIndicatorView aviLoadingIndicatorView,aviLoadingIndicatorViewsbb;
    /**
     * linlaytargetbanner is the target row on the main layout; linlaymain_dmr is the balance area
     * inside the bottom sheet.
     */
    private LinearLayout linlaytargetbanner,linlaymain_dmr;
    /**
     * Non-cancelable spinner shown while the KYC status request runs; only that request's handler
     * dismisses it.
     */
    private Dialog progressDialog;
    /**
     * Balance views assigned only in openFloatDialog, so GetBalanceInfo and HideBalanceRow always
     * act on the sheet opened most recently.
     */
    private TextView txtmainbal,txtdmrbal;
    private LinearLayout linlayhidecheckbal;
    private TextView refreshbalance;
    
    //FCM REG_ID
    private String regId1 = "";
    /**
     * One list object shared with HLVAdapter; lastTxnload clears and refills it in place, so rows
     * read through the adapter reflect the latest load.
     */
    private List<ModelRechargeTxn> last10list = new ArrayList<ModelRechargeTxn>();
    
    /**
     * Sets up every view, applies the saved language, chooses the grid by user type, wires click
     * handlers, and starts the banner, alert, recent-transaction and push-token requests, each
     * only when the device reports a connection.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_homes);
        
        conhome = this;
        marqueetext = (TextView) findViewById(R.id.marqueetext);
        imagechat = (ImageView) findViewById(R.id.imagechat);
        slider =  (Slider) findViewById(R.id.banner_slider1);
        gridviewtab = (ScrollableGridView) findViewById(R.id.gridviewtab);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        refresh_fab = (FloatingActionButton) findViewById(R.id.refresh_fab);
        
        aviLoadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.aviLoadingIndicatorView);
        linlaytargetbanner = findViewById(R.id.linlaytargetbanner);
        
        saletarget = findViewById(R.id.saletarget);
        remainingtarget =  findViewById(R.id.remainingtarget);
        txtdmttarget =  findViewById(R.id.txtdmttarget);
        txtdmtsale =  findViewById(R.id.txtdmtsale);
        
        // Both the spinner and the target row stay hidden until refresh_fab is pressed;
        // GetSaletargetInfo then controls their visibility.
        aviLoadingIndicatorView.setVisibility(GONE);
        linlaytargetbanner.setVisibility(GONE);
        
        // The shared progress dialog uses a transparent style and the remove_border_pdialog
        // layout, with no title bar, so only the inflated content shows.
        progressDialog = new Dialog(ActivityHome.this, R.style.TransparentProgressDialogWithPngImage);
        View view = LayoutInflater.from(ActivityHome.this).inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(view);
        WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
        // Moves the dialog down by a quarter of the screen height from its default position; for
        // example, a 2000 px tall display gives an offset of 500 px.
        lp.y = (getResources().getDisplayMetrics().heightPixels)/4;
        progressDialog.getWindow().setAttributes(lp);
        // With cancelling off, back presses and outside taps leave it open; methodgetKYCstatus's
        // handler dismisses it once the response arrives.
        progressDialog.setCancelable(false);
        
        //LANGUAGE PREF
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ActivityHome.this);
        // The saved language code, "en" when none was chosen; it drives both the locale update
        // below and the choice of fab artwork.
        String language = sharedPreferences.getString("languageprefchoos", "en");
        try {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // The configuration is updated before the string arrays below are built, so the
            // getString calls for menu labels, and the getString comparisons in the click handler,
            // resolve in the chosen language; any failure here is ignored and the previous
            // configuration stays.
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        } catch (Exception e1) {
        }
        // Picks the fab artwork for "hi" or "gu" regardless of case; every other code, including
        // the default "en", gets the plain logo.
        if (language.equalsIgnoreCase("hi")) {
            fab.setImageResource(R.drawable.bottomlogohindi);
        } else if (language.equalsIgnoreCase("gu")) {
            fab.setImageResource(R.drawable.bottomlogoguj);
        } else {
            fab.setImageResource(R.drawable.bottomlogo);
        }
        
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ActivityHome.this);
        // These AppUtils statics are read by every request URL built in this file; several
        // background tasks reload them from the same preferences just before use.
        AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPref.getString("username","");
        AppUtils.RECHARGE_REQUEST_PIN = sharedPref.getString("pin","");
        // Chooses which menu set the grid shows; an empty or unknown value falls through to the
        // agent set at the end of the chain below.
        String UT_type = sharedPref.getString("ut_type","");
        String uname = sharedPref.getString("un_name","");  //name
        
        // 37 icons for the Admin role, paired by position with the 37 labels of menulistAdmin;
        // changing one array needs the same change at the same index in the other.
        int[] mThumbIdsAdmin = {
                R.drawable.childlist,
                R.drawable.createuser,
                R.drawable.payreq,
                R.drawable.payreqlist,
                R.drawable.favouriteicon,
                R.drawable.ic_prepaidd,
                R.drawable.menudth,
                R.drawable.menupostpaid,
                R.drawable.ic_electt,
                R.drawable.ic_gass,
                R.drawable.landline,
                R.drawable.water,
                R.drawable.twowheelinsurance,
                R.drawable.ccpayment,
                R.drawable.loanemi,
                R.drawable.insurancepayment,
                R.drawable.paytmwallet,
                R.drawable.cyclinder,
                R.drawable.productsell,
                R.drawable.kyc,
                R.drawable.fastage,
                R.drawable.menudth,
                R.drawable.coronalogo,
                R.drawable.crapply,
                R.drawable.ic_loan,
                R.drawable.moneytrfr,
                R.drawable.moneytrfr,
                R.drawable.dailyreport,
                R.drawable.tracking,
                R.drawable.reports,
                R.drawable.crdlist,
                R.drawable.fundtransfer,
                R.drawable.billpayreport,
                R.drawable.reportdispute,
                R.drawable.compstatus,
                R.drawable.commission,
                R.drawable.callrequest
        };
        // Labels are resolved once, here, in the locale set above; they are later matched by text,
        // so each must equal a getString value tested in the click handler to open anything.
        String[] menulistAdmin = {
                getString(R.string.DEALER_LIST),
                getString(R.string.ADD_USERS),
                getString(R.string.PAYMENT_REQUEST),
                getString(R.string.PAYMENT_REQUESTLIST),
                getString(R.string.favtoperator),
                getString(R.string.MOBILE_HOME),
                getString(R.string.DTH_HOME),
                getString(R.string.POSTPAID_HOME),
                getString(R.string.ELECTRICITY_HOME),
                getString(R.string.GAS_HOME),
                getString(R.string.landlinemenu),
                getString(R.string.TITLE_WATER_HOME),
                getString(R.string.twowheelins),
                getString(R.string.crcardpayment),
                getString(R.string.loanemi),
                getString(R.string.insurancepay),
                getString(R.string.paytmwallet),
                getString(R.string.gascylinerbook),
                getString(R.string.productsell),
                getString(R.string.kycsubmit),
                getString(R.string.fastagmenu),
                getString(R.string.DTH_CONN_HOME),
                getString(R.string.coronains),
                getString(R.string.appcrcard),
                getString(R.string.LOAN_HOME),
                getString(R.string.MONEY_TRANSFER_HOME),
                getString(R.string.MONEY_TRANSFER_HOME2),
                getString(R.string.DAILYREPORT_HOME),
                getString(R.string.TRANS_HISTORY),
                getString(R.string.RECHREPORT_HOME),
                getString(R.string.LEDGERREPORT_HOME),
                getString(R.string.transferreport),
                getString(R.string.billpayreport),
                getString(R.string.Recharge_complaint),
                getString(R.string.complaintlist),
                getString(R.string.myCommission),
                getString(R.string.Call_Me)
        };
        
        // 41 icons shared by MasterDealer and SuperDistributor; against the Admin set it adds
        // downline report entries, each inserted beside its own report at the same position as its
        // label.
        int[] mThumbIdsdealer = {
                R.drawable.childlist,
                R.drawable.createuser,
                R.drawable.payreq,
                R.drawable.payreqlist,
                R.drawable.favouriteicon,
                R.drawable.ic_prepaidd,
                R.drawable.menudth,
                R.drawable.menupostpaid,
                R.drawable.ic_electt,
                R.drawable.ic_gass,
                R.drawable.landline,
                R.drawable.water,
                R.drawable.twowheelinsurance,
                R.drawable.ccpayment,
                R.drawable.loanemi,
                R.drawable.insurancepayment,
                R.drawable.paytmwallet,
                R.drawable.cyclinder,
                R.drawable.productsell,
                R.drawable.kyc,
                R.drawable.fastage,
                R.drawable.menudth,
                R.drawable.coronalogo,
                R.drawable.crapply,
                R.drawable.ic_loan,
                R.drawable.moneytrfr,
                R.drawable.moneytrfr,
                R.drawable.dailyreport,
                R.drawable.tracking,
                R.drawable.downrechreport,
                R.drawable.reports,
                R.drawable.status,
                R.drawable.crdlist,
                R.drawable.fundtransfer,
                R.drawable.fundtransfer,
                R.drawable.billpayreport,
                R.drawable.billpayreport,
                R.drawable.reportdispute,
                R.drawable.compstatus,
                R.drawable.commission,
                R.drawable.callrequest
        };
        // 41 labels matching mThumbIdsdealer by index, including the downline recharge, ledger,
        // transfer and bill payment reports that the Admin and agent lists lack.
        String[] menulistdealer = {
                getString(R.string.DEALER_LIST),
                getString(R.string.ADD_USERS),
                getString(R.string.PAYMENT_REQUEST),
                getString(R.string.PAYMENT_REQUESTLIST),
                getString(R.string.favtoperator),
                getString(R.string.MOBILE_HOME),
                getString(R.string.DTH_HOME),
                getString(R.string.POSTPAID_HOME),
                getString(R.string.ELECTRICITY_HOME),
                getString(R.string.GAS_HOME),
                getString(R.string.landlinemenu),
                getString(R.string.TITLE_WATER_HOME),
                getString(R.string.twowheelins),
                getString(R.string.crcardpayment),
                getString(R.string.loanemi),
                getString(R.string.insurancepay),
                getString(R.string.paytmwallet),
                getString(R.string.gascylinerbook),
                getString(R.string.productsell),
                getString(R.string.kycsubmit),
                getString(R.string.fastagmenu),
                getString(R.string.DTH_CONN_HOME),
                getString(R.string.coronains),
                getString(R.string.appcrcard),
                getString(R.string.LOAN_HOME),
                getString(R.string.MONEY_TRANSFER_HOME),
                getString(R.string.MONEY_TRANSFER_HOME2),
                getString(R.string.DAILYREPORT_HOME),
                getString(R.string.TRANS_HISTORY),
                getString(R.string.downrEPORT_HOME),
                getString(R.string.RECHREPORT_HOME),
                getString(R.string.DOWNLEDGERREPORT_HOME),
                getString(R.string.LEDGERREPORT_HOME),
                getString(R.string.transferreport),
                getString(R.string.downtransferreport),
                getString(R.string.billpayreport),
                getString(R.string.downbillpayreport),
                getString(R.string.Recharge_complaint),
                getString(R.string.complaintlist),
                getString(R.string.myCommission),
                getString(R.string.Call_Me)
        };
        
        // Distributor and SuperDealer icons, the same 41 entries in the same order as the dealer
        // set.
        int[] mThumbIdsdistributor = {
                R.drawable.childlist,
                R.drawable.createuser,
                R.drawable.payreq,
                R.drawable.payreqlist,
                R.drawable.favouriteicon,
                R.drawable.ic_prepaidd,
                R.drawable.menudth,
                R.drawable.menupostpaid,
                R.drawable.ic_electt,
                R.drawable.ic_gass,
                R.drawable.landline,
                R.drawable.water,
                R.drawable.twowheelinsurance,
                R.drawable.ccpayment,
                R.drawable.loanemi,
                R.drawable.insurancepayment,
                R.drawable.paytmwallet,
                R.drawable.cyclinder,
                R.drawable.productsell,
                R.drawable.kyc,
                R.drawable.fastage,
                R.drawable.menudth,
                R.drawable.coronalogo,
                R.drawable.crapply,
                R.drawable.ic_loan,
                R.drawable.moneytrfr,
                R.drawable.moneytrfr,
                R.drawable.dailyreport,
                R.drawable.tracking,
                R.drawable.downrechreport,
                R.drawable.reports,
                R.drawable.status,
                R.drawable.crdlist,
                R.drawable.fundtransfer,
                R.drawable.fundtransfer,
                R.drawable.billpayreport,
                R.drawable.billpayreport,
                R.drawable.reportdispute,
                R.drawable.compstatus,
                R.drawable.commission,
                R.drawable.callrequest
        };
        // Labels for Distributor and SuperDealer, identical in content and order to
        // menulistdealer.
        String[] menulistdistributor = {
                getString(R.string.DEALER_LIST),
                getString(R.string.ADD_USERS),
                getString(R.string.PAYMENT_REQUEST),
                getString(R.string.PAYMENT_REQUESTLIST),
                getString(R.string.favtoperator),
                getString(R.string.MOBILE_HOME),
                getString(R.string.DTH_HOME),
                getString(R.string.POSTPAID_HOME),
                getString(R.string.ELECTRICITY_HOME),
                getString(R.string.GAS_HOME),
                getString(R.string.landlinemenu),
                getString(R.string.TITLE_WATER_HOME),
                getString(R.string.twowheelins),
                getString(R.string.crcardpayment),
                getString(R.string.loanemi),
                getString(R.string.insurancepay),
                getString(R.string.paytmwallet),
                getString(R.string.gascylinerbook),
                getString(R.string.productsell),
                getString(R.string.kycsubmit),
                getString(R.string.fastagmenu),
                getString(R.string.DTH_CONN_HOME),
                getString(R.string.coronains),
                getString(R.string.appcrcard),
                getString(R.string.LOAN_HOME),
                getString(R.string.MONEY_TRANSFER_HOME),
                getString(R.string.MONEY_TRANSFER_HOME2),
                getString(R.string.DAILYREPORT_HOME),
                getString(R.string.TRANS_HISTORY),
                getString(R.string.downrEPORT_HOME),
                getString(R.string.RECHREPORT_HOME),
                getString(R.string.DOWNLEDGERREPORT_HOME),
                getString(R.string.LEDGERREPORT_HOME),
                getString(R.string.transferreport),
                getString(R.string.downtransferreport),
                getString(R.string.billpayreport),
                getString(R.string.downbillpayreport),
                getString(R.string.Recharge_complaint),
                getString(R.string.complaintlist),
                getString(R.string.myCommission),
                getString(R.string.Call_Me)
        };
        
        // 33 icons for agents and for any unrecognised user type: the Admin set without its first
        // four entries (child list, create user, payment request and its list).
        int[] mThumbIdsagent = {
                R.drawable.favouriteicon,
                R.drawable.ic_prepaidd,
                R.drawable.menudth,
                R.drawable.menupostpaid,
                R.drawable.ic_electt,
                R.drawable.ic_gass,
                R.drawable.landline,
                R.drawable.water,
                R.drawable.twowheelinsurance,
                R.drawable.ccpayment,
                R.drawable.loanemi,
                R.drawable.insurancepayment,
                R.drawable.paytmwallet,
                R.drawable.cyclinder,
                R.drawable.productsell,
                R.drawable.kyc,
                R.drawable.fastage,
                R.drawable.menudth,
                R.drawable.coronalogo,
                R.drawable.crapply,
                R.drawable.ic_loan,
                R.drawable.moneytrfr,
                R.drawable.moneytrfr,
                R.drawable.dailyreport,
                R.drawable.tracking,
                R.drawable.reports,
                R.drawable.crdlist,
                R.drawable.fundtransfer,
                R.drawable.billpayreport,
                R.drawable.reportdispute,
                R.drawable.compstatus,
                R.drawable.commission,
                R.drawable.callrequest
        };
        // 33 labels matching mThumbIdsagent by index.
        String[] menulistagent = {
                getString(R.string.favtoperator),
                getString(R.string.MOBILE_HOME),
                getString(R.string.DTH_HOME),
                getString(R.string.POSTPAID_HOME),
                getString(R.string.ELECTRICITY_HOME),
                getString(R.string.GAS_HOME),
                getString(R.string.landlinemenu),
                getString(R.string.TITLE_WATER_HOME),
                getString(R.string.twowheelins),
                getString(R.string.crcardpayment),
                getString(R.string.loanemi),
                getString(R.string.insurancepay),
                getString(R.string.paytmwallet),
                getString(R.string.gascylinerbook),
                getString(R.string.productsell),
                getString(R.string.kycsubmit),
                getString(R.string.fastagmenu),
                getString(R.string.DTH_CONN_HOME),
                getString(R.string.coronains),
                getString(R.string.appcrcard),
                getString(R.string.LOAN_HOME),
                getString(R.string.MONEY_TRANSFER_HOME),
                getString(R.string.MONEY_TRANSFER_HOME2),
                getString(R.string.DAILYREPORT_HOME),
                getString(R.string.TRANS_HISTORY),
                getString(R.string.RECHREPORT_HOME),
                getString(R.string.LEDGERREPORT_HOME),
                getString(R.string.transferreport),
                getString(R.string.billpayreport),
                getString(R.string.Recharge_complaint),
                getString(R.string.complaintlist),
                getString(R.string.myCommission),
                getString(R.string.Call_Me)
        };
        
        // Five icons for the FOS role, paired by position with menulistfos, so the ledger report
        // label appears with the fund-transfer icon.
        int[] mThumbIdsfos = {
                R.drawable.childlist,
                R.drawable.createuser,
                R.drawable.dailyreport,
                R.drawable.fundtransfer,
                R.drawable.callrequest
        };
        // The smallest menu; with five items setDynamicHeight computes 3 rows (1 full row of four
        // plus 2 for the remainder).
        String[] menulistfos = {
                getString(R.string.DEALER_LIST),
                getString(R.string.ADD_USERS),
                getString(R.string.DAILYREPORT_HOME),
                getString(R.string.LEDGERREPORT_HOME),
                getString(R.string.Call_Me)
        };
        
        // Role names compare case-insensitively: MasterDealer and SuperDistributor share the
        // dealer arrays, Distributor and SuperDealer share the distributor arrays, Agent and FOS
        // get their own, and anything else gets the agent arrays.
        if (UT_type.equalsIgnoreCase("Admin")) {
            menuItems = menulistAdmin;
            mThumbIdsfinal = mThumbIdsAdmin;
        } else if (UT_type.equalsIgnoreCase("MasterDealer")) {
            menuItems = menulistdealer;
            mThumbIdsfinal = mThumbIdsdealer;
        } else if (UT_type.equalsIgnoreCase("SuperDistributor")) {
            menuItems = menulistdealer;
            mThumbIdsfinal = mThumbIdsdealer;
        } else if (UT_type.equalsIgnoreCase("Distributor")) {
            menuItems = menulistdistributor;
            mThumbIdsfinal = mThumbIdsdistributor;
        } else if (UT_type.equalsIgnoreCase("SuperDealer")) {
            menuItems = menulistdistributor;
            mThumbIdsfinal = mThumbIdsdistributor;
        } else if (UT_type.equalsIgnoreCase("Agent")) {
            menuItems = menulistagent;
            mThumbIdsfinal = mThumbIdsagent;
        }  else if (UT_type.equalsIgnoreCase("FOS")) {
            menuItems = menulistfos;
            mThumbIdsfinal = mThumbIdsfos;
        } else {
            menuItems = menulistagent;
            mThumbIdsfinal = mThumbIdsagent;
        }
        // The adapter keeps the two chosen arrays, so menuItems and the adapter always describe
        // the same cells, which the click handler relies on.
        madp = new MyAdapter(ActivityHome.this, mThumbIdsfinal, menuItems);
        gridviewtab.setAdapter(madp);
        // Must run after setAdapter, since it measures a cell produced by the adapter and returns
        // without doing anything when no adapter is set.
        setDynamicHeight(gridviewtab);
        madp.notifyDataSetChanged();
        
        //MARQUEE TEXT
        marqueetext.setSelected(true);
        // Single-line text with marquee ellipsize and a repeat limit of -1 scrolls endlessly;
        // Android runs the marquee only while the view is selected, which is why setSelected(true)
        // comes first.
        marqueetext.setSingleLine(true);
        marqueetext.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        marqueetext.setMarqueeRepeatLimit(-1);
        marqueetext.setHorizontallyScrolling(true);
        marqueetext.setFocusableInTouchMode(true);
        
        // The fab only opens the bottom sheet; balance fetching starts from the sheet's own
        // refresh control.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
            	openFloatDialog();
            }
        });
        
        // Registers PicassoImageLoadingService as the slider's image loader before any adapter is
        // set below; skipped when offline, and any failure is only logged.
        try {
            if (AppUtils.isOnlinenodialog(ActivityHome.this)) {
                Slider.init(new PicassoImageLoadingService(ActivityHome.this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        //BANNER
        try {
            if (AppUtils.isOnlinenodialog(ActivityHome.this)) {
                // Runs on the UI thread 1.5 seconds later; it uses AppUtils.bannerlist when it
                // already holds entries, otherwise it fetches banners, and GetBannerListyy applies
                // them itself.
                slider.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("call slider postdelayed====");
                        if (AppUtils.bannerlist.size() > 0) {
                            try {
                                banneradapter = new AdapterMainSlider(AppUtils.bannerlist);
                                slider.setAdapter(banneradapter);
                                // Slides advance every 5000 ms, starting from the first banner.
                                slider.setInterval(5000);
                                slider.setSelectedSlide(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                if (AppUtils.isOnlinenodialog(ActivityHome.this)) {
                                    GetBannerListyy ayn = new GetBannerListyy();
                                    // On Honeycomb and later, AsyncTask.execute runs tasks one at
                                    // a time, so THREAD_POOL_EXECUTOR is used to let this request
                                    // run alongside the others started here; older versions fall
                                    // back to execute.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                        ayn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    else
                                        ayn.execute();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }, 1500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        //MARQUEE
        if (AppUtils.compinfolist.size() > 0) {
            ModelCompany modelCompany = AppUtils.compinfolist.get(0);
            String alert = modelCompany.getMessage();
            // The alert message is repeated four times with long runs of spaces between copies,
            // forming one long scrolling line.
            marqueetext.setText(alert + "                             " + alert + "                             " + alert + "                             " + alert);
            
        } else {
            try {
                if (AppUtils.isOnlinenodialog(ActivityHome.this)) {
                    GetCompanyInfoyy ayn = new GetCompanyInfoyy();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        ayn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        ayn.execute();
                }
            } catch (Exception e) {
            }
        }
        
        // The chat icon returns early when AppUtils.isOnline reports false; if the check itself
        // throws, the exception is ignored and navigation goes ahead.
        imagechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!AppUtils.isOnline(ActivityHome.this)) return;
                } catch (Exception e) {
                }
                // This activity is finished before the chat screen starts, so it is not left
                // beneath it; the same finish-then-start order is used for most destinations
                // below.
                finish();
                Intent intent = new Intent(ActivityHome.this, ActivityChat.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            }
        });
        
        // Same online guard as the chat icon; when it passes, the target row and spinner are
        // hidden and a fresh GetSaletargetInfo begins.
        refresh_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!AppUtils.isOnline(ActivityHome.this)) return;
                } catch (Exception e) {
                }
                
                // Resets to a clean hidden state first; GetSaletargetInfo.onPreExecute then hides
                // refresh_fab and shows the spinner.
                aviLoadingIndicatorView.setVisibility(GONE);
                linlaytargetbanner.setVisibility(GONE);
                
                GetSaletargetInfo ayn = new GetSaletargetInfo();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    ayn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    ayn.execute();
            }
        });
        
        // Routes a tapped cell by its label text, not its position, so one branch serves the same
        // service in every role list even when its index differs.
        gridviewtab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Labels are compared with equalsIgnoreCase against getString values; the first
                // matching branch wins, and a label that matches no branch does nothing.
                String optionName = menuItems[position];
                if (optionName.equalsIgnoreCase(getString(R.string.MOBILE_HOME)))
                {
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityMobileOperator.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    
                }else if (optionName.equalsIgnoreCase(getString(R.string.DTH_HOME))){
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityDTHOperator.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }  else if (optionName.equalsIgnoreCase(getString(R.string.POSTPAID_HOME))){
                    
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityPostpaidOperator.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    
                }  else if (optionName.equalsIgnoreCase(getString(R.string.ELECTRICITY_HOME))){
                    
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityElectricityOperator.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }  else if (optionName.equalsIgnoreCase(getString(R.string.GAS_HOME))) {
                    
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityGASOperator.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                } else if (optionName.equalsIgnoreCase(getString(R.string.LOAN_HOME))){
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityApplyLoan.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }  else if (optionName.equalsIgnoreCase(getString(R.string.TITLE_WATER_HOME))){
                    
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityCommingsoon.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    
                }  else if (optionName.equalsIgnoreCase(getString(R.string.MONEY_TRANSFER_HOME))){
                    // Both money-transfer entries first query KYC status; methodgetKYCstatus
                    // finishes this screen only if that check lets the user through, passing
                    // "dmr2" or "dmr3" to choose the destination.
                    methodgetKYCstatus("dmr2");
                } else if (optionName.equalsIgnoreCase(getString(R.string.MONEY_TRANSFER_HOME2))){
                    methodgetKYCstatus("dmr3");
                } else if (optionName.equalsIgnoreCase(getString(R.string.DAILYREPORT_HOME))){
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityDailyReport.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                } else if (optionName.equalsIgnoreCase(getString(R.string.TRANS_HISTORY))){
                    
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityTransactionReport.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    
                }  else if (optionName.equalsIgnoreCase(getString(R.string.RECHREPORT_HOME))) {
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityRechargeReport.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                } else if (optionName.equalsIgnoreCase(getString(R.string.downrEPORT_HOME))){
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityRechargeReportDownline.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }  else if (optionName.equalsIgnoreCase(getString(R.string.LEDGERREPORT_HOME))){
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityLedgerReport.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                } else if (optionName.equalsIgnoreCase(getString(R.string.DOWNLEDGERREPORT_HOME))){
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityLedgerReportDist.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }  else if (optionName.equalsIgnoreCase(getString(R.string.transferreport))){
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityTransferReport.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }  else if (optionName.equalsIgnoreCase(getString(R.string.billpayreport))){
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityBillPaymentReport.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }  else if (optionName.equalsIgnoreCase(getString(R.string.downtransferreport))){
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityTransferReportDownline.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }  else if (optionName.equalsIgnoreCase(getString(R.string.downbillpayreport))){
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityBillPaymentReportDownline.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }  else if (optionName.equalsIgnoreCase(getString(R.string.Recharge_complaint))){
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityComplaint.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }  else if (optionName.equalsIgnoreCase(getString(R.string.complaintlist))){
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityComplaintList.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }  else if (optionName.equalsIgnoreCase(getString(R.string.myCommission))){
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityMyCommission.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }  else if (optionName.equalsIgnoreCase(getString(R.string.Call_Me))){
                    try {
                        if (AppUtils.isOnline(ActivityHome.this))
                            callMeRequest();
                    } catch (Exception e) {
                    }
                }  else if (optionName.equalsIgnoreCase(getString(R.string.DEALER_LIST)))
                {
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityChildList.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }  else if (optionName.equalsIgnoreCase(getString(R.string.ADD_USERS)))
                {
                    
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityCreateUser.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                } else if (optionName.equalsIgnoreCase(getString(R.string.PAYMENT_REQUEST)))
                {
                    
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityPaymentRequest.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                } else if (optionName.equalsIgnoreCase(getString(R.string.PAYMENT_REQUESTLIST)))
                {
                    
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityPayRequestList.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }   else if (optionName.equalsIgnoreCase(getString(R.string.twowheelins)))
                {
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityTwowheelins.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }  else if (optionName.equalsIgnoreCase(getString(R.string.crcardpayment)))
                {
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityCrcardpayment.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }  else if (optionName.equalsIgnoreCase(getString(R.string.loanemi)))
                {
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityLoanemiOperator.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                } else if (optionName.equalsIgnoreCase(getString(R.string.landlinemenu)))
                {
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityLandlineOperator.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }  else if (optionName.equalsIgnoreCase(getString(R.string.insurancepay)))
                {
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityInsuranceOperator.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }  else if (optionName.equalsIgnoreCase(getString(R.string.paytmwallet)))
                {
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityPaytmwallet.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }  else if (optionName.equalsIgnoreCase(getString(R.string.gascylinerbook)))
                {
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityGasbookOperator.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }  else if (optionName.equalsIgnoreCase(getString(R.string.productsell)))
                {
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityProductlist.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                } else if (optionName.equalsIgnoreCase(getString(R.string.kycsubmit)))
                {
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityKYC.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }  else if (optionName.equalsIgnoreCase(getString(R.string.fastagmenu)))
                {
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityFastagOperator.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }  else if (optionName.equalsIgnoreCase(getString(R.string.favtoperator)))
                {
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityFavouriteOperator.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }  else if (optionName.equalsIgnoreCase(getString(R.string.DTH_CONN_HOME)))
                {
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityDthbookOperator.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }  else if (optionName.equalsIgnoreCase(getString(R.string.coronains)))
                {
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityCoronainsurance.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }  else if (optionName.equalsIgnoreCase(getString(R.string.appcrcard)))
                {
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityApplyCreditcard.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }
            }
        });
        
        // Emptied before the adapter is created, so the strip starts with no rows until
        // lastTxnload fills the list.
        last10list.clear();
        
        // The initial adapter wraps the empty list; lastTxnload later builds a fresh layout
        // manager and adapter for the same list.
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);
        
        // use a horizontal linear layout manager
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new HLVAdapter(ActivityHome.this, last10list);
        mRecyclerView.setAdapter(mAdapter);
        
        
        // Recent transactions load only when AppUtils.isOnlinenodialog reports true; any exception
        // from the check or the request start is only logged.
        try {
            if (AppUtils.isOnlinenodialog(ActivityHome.this)) {
                try {
                    getLast10txn();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
        
        //ALREADY TOKEN GENERATED
        try {
            // The stored push token from the "ah_firebase1" preferences, or null when none was
            // stored; this value, not the fetch below, decides whether the token is sent during
            // this onCreate.
            SharedPreferences firebase = getSharedPreferences("ah_firebase1", Context.MODE_PRIVATE);
            regId1 = firebase.getString("regId", null);
            Log.e("afterToken", "TOken1 :  " + regId1);

            // The success listener is bound to this activity and is delivered on the main thread,
            // so it can only run after onCreate returns; the upload decision below has already
            // used regId1 by then.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(ActivityHome.this, new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            // Get new Instance ID token
                            String newToken = instanceIdResult.getToken();
                            Log.e("newToken", newToken);

                            regId1 = newToken;
                            Log.e("afterToken", "TOken2 :  " + regId1);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(ActivityHome.this);
        String fcmprefkey = "fcmpref";
        // Defaults to true, so the token is sent on every onCreate until sendTokenDetails gets
        // status "0" and stores false; the restore option in the bottom sheet sets it back to
        // true.
        Boolean fcmpref = sharedPreferences1.getBoolean(fcmprefkey, true);
        if(fcmpref){
            try {
                System.out.println("regId1=="+regId1);
                // With no stored token, the static MyFirebaseMessagingService.refreshedToken is
                // tried; if that is null too, the check below skips the request.
                if (regId1 == null) {
                    regId1 = MyFirebaseMessagingService.refreshedToken;
                    System.out.println("regId2=="+regId1);
                }
                String deviceid = "";
                // ANDROID_ID is read only on API levels above P; lower levels, and a
                // SecurityException on higher ones, use a fixed literal instead.
                if (Build.VERSION.SDK_INT >Build.VERSION_CODES.P)
                    try{
                        deviceid = Settings.Secure.getString(getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                    }
                    catch(SecurityException ex) {
                        ex.printStackTrace();
                        deviceid = "12345678901234";
                    }
                else
                    deviceid = "12345678901234";
                
                try {
                    
                    // The URL is sent only with a non-null token.
                    if (regId1 != null) {
                        String url = "https://rechargeapi.example/appapi1/notifyparams?username=<usnm>&pwd=<pass>&key=<key>&imei=<imei>";
                        // Placeholders are swapped with replaceAll, whose replacement text treats
                        // $ and backslash specially; URLEncoder percent-encodes both in the name
                        // and pin, while the token and device id are inserted as they are.
                        String url_final = new String(url)
                                .replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                                .replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
                                .replaceAll("<key>", regId1)
                                .replaceAll("<imei>", deviceid);
                        // The finished URL is passed as the task's single parameter, read as
                        // params[0] in doInBackground.
                        sendTokenDetails ayncForLoginconfirm = new sendTokenDetails();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            ayncForLoginconfirm.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url_final);
                        else
                            ayncForLoginconfirm.execute(url_final);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Uses two string preferences: "advpref" (default "true") starts the advertisement fetch;
     * otherwise "yesno" (default "yes") starts the version check. For example, a fresh install
     * fetches the advert; showing it writes "false" and "yes", so the next resume runs the version
     * check, which writes "no", and then neither task starts while those values stay.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ActivityHome.this);
            String adpref = "advpref";
            String advyn = sharedPreferences.getString(adpref, "true");
            String updpref = "yesno";
            String updt = sharedPreferences.getString(updpref, "yes");
            System.out.println("advyn==" + advyn + "==updt==" + updt);
            // The values compare case-insensitively, so "TRUE" or "Yes" count the same; any
            // exception in this method is only logged.
            if (advyn.equalsIgnoreCase("true")) {
                try {
                    Downloadimg asyncTaskdownloadimg = new Downloadimg();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        asyncTaskdownloadimg.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        asyncTaskdownloadimg.execute();
                } catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                if (updt.equalsIgnoreCase("yes")) {
                    try {
                        Downloaderapp asyncTaskdownloadgplayapp = new Downloaderapp();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            asyncTaskdownloadgplayapp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else
                            asyncTaskdownloadgplayapp.execute();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Shows a full-width, non-cancelable update prompt with the given message; UPDATE opens the
     * store listing and NOT NOW only closes it.
     */
    private void getInfoDialogapp(String messageinfor){
        try{
            final Dialog dialoginfoapp = new Dialog(ActivityHome.this);
            Window window = dialoginfoapp.getWindow();
            dialoginfoapp.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialoginfoapp.setContentView(R.layout.fancyalertdialog);
            // getAttributes returns a WindowManager.LayoutParams; it is held through its
            // ViewGroup.LayoutParams supertype and cast back when written, making the dialog match
            // the screen width and wrap its height.
            android.view.ViewGroup.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes((android.view.WindowManager.LayoutParams) params);
            try {
                dialoginfoapp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialoginfoapp.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            } catch (Exception e) {
            }
            TextView tvmainhead = (TextView) dialoginfoapp.findViewById(R.id.title);
            // Title and button texts are fixed English strings, unlike the resource strings used
            // elsewhere in this file.
            tvmainhead.setText("Update New Version");
            
            TextView message = (TextView) dialoginfoapp.findViewById(R.id.message);
            message.setText(messageinfor);
            // A scrolling movement method lets a message longer than the dialog be scrolled inside
            // its TextView.
            message.setMovementMethod(new ScrollingMovementMethod());
            dialoginfoapp.setCancelable(false);
            
            Button positive = (Button) dialoginfoapp.findViewById(R.id.positiveBtn);
            positive.setText("UPDATE");
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // When no app handles the market scheme, startActivity throws
                        // ActivityNotFoundException, which is caught here and the web store page
                        // is opened instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cynero")));
                    } catch (Exception anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.cynero")));
                    }
                    
                    dialoginfoapp.dismiss();
                }
            });
            
            Button negative = (Button) dialoginfoapp.findViewById(R.id.negativeBtn);
            negative.setText("NOT NOW");
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialoginfoapp.dismiss();
                }
            });
            dialoginfoapp.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Checks KYC status on a worker thread, then on the main thread either shows the KYC error or
     * opens the money-transfer screen chosen by dmrtype; the shared progress dialog covers the
     * wait.
     */
    private void methodgetKYCstatus(final String dmrtype){
        try {
            progressDialog.show();           // To Show ProgressDialog
            // An anonymous Thread subclass whose fields res and grpmessageHandler2 carry the
            // response from run to the handler.
            Thread t = new Thread() {
                public void run() {
                    Message msg = Message.obtain();
                    // The handler acts only on messages with what equal to 2, the value every path
                    // in run sets.
                    msg.what = 2;
                    try {
                        String getLoginurl = "https://rechargeapi.example/appapi1/Kycstatus?username=<usnm>&pwd=<pass>";
                        String url_final = new String(getLoginurl)
                                .replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                                .replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
                        // A blocking HTTP GET, which is why it runs on this worker thread and not
                        // the UI thread.
                        String dealstringin = CustomHttpClient.executeHttpGet(url_final);
                        System.out.println(dealstringin);
                        // The response is kept in the res field, which the handler reads; the
                        // bundle copy in the message is not read by the handler.
                        res = dealstringin.toString();
                        Bundle b = new Bundle();
                        b.putString("text", res);
                        msg.setData(b);
                    } catch (Exception e) {
                        // Any failure, including a null response, leaves res empty, which the
                        // handler turns into the generic error dialog.
                        res = "";
                        Bundle b = new Bundle();
                        b.putString("text", res);
                        msg.setData(b);
                        e.printStackTrace();
                    }
                    // Queues the message on the main-looper handler, so the dialog and navigation
                    // below run on the UI thread.
                    grpmessageHandler2.sendMessage(msg);
                }
                
                String res = "";
                // Field initializers run while the Thread object is constructed on the calling UI
                // thread, so this no-argument Handler binds to the main looper and handleMessage
                // may touch views.
                private Handler grpmessageHandler2 = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 2) {
                            // The spinner is dismissed before any branching, so it closes whatever
                            // the result.
                            progressDialog.dismiss();
                            if (res != null && !res.equals("")) {
                                try {
                                    JSONObject jobj1 = new JSONObject(res);
                                    // Both keys are required: if either is missing getString
                                    // throws and the generic error dialog appears, even when
                                    // status is present.
                                    String status = jobj1.getString("status");
                                    String message = jobj1.getString("message");
                                    
                                    // Status "1" shows the KYC error and stays here; any other
                                    // status proceeds, "dmr2" to ZDMRActivityValidate and every
                                    // other dmrtype to ZDMRActivityValidate3, so "dmr3" with
                                    // status "0" opens the latter.
                                    if (status.equalsIgnoreCase("1"))
                                    {
                                        AppUtils.getInfoDialog1(ActivityHome.this, getString(R.string.total_failed_rs)+" !!", getString(R.string.errkyc));
                                    }   else if (dmrtype.equalsIgnoreCase("dmr2")) {
                                        
                                        finish();
                                        Intent intent = new Intent(ActivityHome.this, ZDMRActivityValidate.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                        
                                    } else {
                                        
                                        finish();
                                        Intent intent = new Intent(ActivityHome.this, ZDMRActivityValidate3.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                        
                                    }
                                    
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AppUtils.getInfoDialog1(ActivityHome.this, getString(R.string.err_msg_sorry), getString(R.string.something_try));
                                }
                                
                            } else {
                                AppUtils.getInfoDialog1(ActivityHome.this, getString(R.string.err_msg_sorry), getString(R.string.something_try));
                            }
                            
                        }
                    }
                };
            };
            t.start();
            
        }catch(Exception e){
            // Shows the exception's message if the dialog or thread could not be started.
            AppUtils.getInfoDialog1(ActivityHome.this, getString(R.string.err_msg_sorry), e.getMessage());
        }
    }

    /**
     * Builds the recent-transactions URL from the AppUtils credentials and starts lastTxnload;
     * called from onCreate and from each row's refresh button, with any failure only logged.
     */
    private void getLast10txn(){
        
        try {
            String url = "https://rechargeapi.example/appapi1/getlist/getlasttxns?username=<usnm>&password=<pass>";
            String url_final = new String(url)
                    .replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                    .replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
            
            lastTxnload lastloadupi = new lastTxnload();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                lastloadupi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url_final);
            else
                lastloadupi.execute(url_final);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Binds recent transactions to horizontal cards, each showing date, number, amount, status,
     * operator name and operator icon.
     */
    public class HLVAdapter extends RecyclerView.Adapter<HLVAdapter.ViewHolder> {
        private List<ModelRechargeTxn> alName;
        private Context context;
        
        public HLVAdapter(Context context, List<ModelRechargeTxn> alName) {
            this.context = context;
            // Stores the list reference it is given, so it reads last10list as lastTxnload fills
            // it.
            this.alName = alName;
            
        }
        
        
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            
            // create a new view
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lasttentxnrow, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }
        
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            
            ModelRechargeTxn bean = alName.get(i);
            // Status is upper-cased before display and colour checks, so "failed" becomes
            // "FAILED"; status, code, date and the other getters must return non-null values for
            // binding to succeed.
            String status = bean.getStatus().toUpperCase().trim();
            String mcode = bean.getMcode().trim();
            String DateTxt = bean.getRecDate().trim();
            // The raw date is set first so it stays visible when parsing fails below.
            viewHolder.textdatetime.setText(""+DateTxt);
            String oldDateFormat = "yyyy-MM-dd HH:mm:ss";
            String newDateFormat = "dd-MMM-yyyy HH:mm:ss";
            try {
                // Reparses text in yyyy-MM-dd HH:mm:ss and rewrites it with a three-letter month
                // name; the formatter uses the default locale that onCreate may have changed,
                // which affects the month text.
                SimpleDateFormat sdf = new SimpleDateFormat(oldDateFormat);
                Date oldDate;
                oldDate = sdf.parse(DateTxt);
                // applyPattern reuses the same formatter for output once the input has been
                // parsed.
                sdf.applyPattern(newDateFormat);
                String newDateStr = sdf.format(oldDate);
                viewHolder.textdatetime.setText(""+newDateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            viewHolder.textmobileno.setText(""+bean.getMobile().trim());
            viewHolder.textamount.setText("" + bean.getAmount().trim());
            viewHolder.textstatus.setText("" + status);
            viewHolder.textoperator.setText("" + bean.getOperator().toUpperCase().trim());
            
            // Colour follows substrings of the upper-cased status: red when it contains FAIL,
            // green when it contains SUCCESS, black otherwise, so "FAILURE" is red and "PENDING"
            // is black.
            if (status.contains("FAIL")) {
                viewHolder.textstatus.setTextColor(Color.parseColor("#ff0000"));
            } else if (status.contains("SUCCESS")) {
                viewHolder.textstatus.setTextColor(Color.parseColor("#00e500"));
            } else {
                viewHolder.textstatus.setTextColor(Color.parseColor("#000000"));
            }
            
            // Finds the operator code's index in AppUtils.allProviderArray by trimmed,
            // case-insensitive match; the loop does not stop at a hit, so the last match wins, and
            // that index selects from allProviderArrayImages.
            int pRoviderId = -1;
            for (int k = 0; k < AppUtils.allProviderArray.length; k++) {
                if (mcode.equalsIgnoreCase(AppUtils.allProviderArray[k].trim()))
                    pRoviderId = k;
            }
            if (pRoviderId != -1) {
                viewHolder.imageoperator.setImageResource(AppUtils.allProviderArrayImages[pRoviderId]);
            } else {
                // Codes with no match show the noop drawable.
                viewHolder.imageoperator.setImageResource(R.drawable.noop);
                
            }
            
            // Every row's refresh button reloads the whole list, not just its own row.
            viewHolder.refreshlast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (AppUtils.isOnlinenodialog(ActivityHome.this)) {
                            try {
                                getLast10txn();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            
        }
        
        @Override
        public int getItemCount() {
            // Counts the shared list at call time, so it follows lastTxnload's clear and refill.
            return alName.size();
        }
        
        /**
         * Caches the row's views once per inflated layout so binding does not repeat findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            
            public TextView textdatetime,textmobileno,textamount,textstatus,textoperator;
            public ImageView imageoperator;
            public Button refreshlast;
            
            public ViewHolder(View itemView) {
                super(itemView);
                
                textdatetime = (TextView) itemView.findViewById(R.id.textdatetime);
                textmobileno = (TextView) itemView.findViewById(R.id.textmobileno);
                textamount = (TextView) itemView.findViewById(R.id.textamount);
                textstatus = (TextView) itemView.findViewById(R.id.textstatus);
                textoperator = (TextView) itemView.findViewById(R.id.textoperator);
                imageoperator = (ImageView) itemView.findViewById(R.id.imageoperator);
                refreshlast = (Button) itemView.findViewById(R.id.refreshlast);
            }
        }
    }
    
    
    
    /**
     * Spinner adapter for the call-type list: the closed spinner uses ArrayAdapter's own view,
     * restyled, while dropdown rows use a fresh inflated spinner layout.
     */
    private class CustomCallAdapter extends ArrayAdapter<String> {
        private Context activityee;
        private LayoutInflater inflater;
        private String[] data;
        
        private CustomCallAdapter(Context ctx, int txtViewResourceId, String[] objects) {
            super(ctx, txtViewResourceId, objects);
            activityee = ctx;
            data = objects;
            // The inflater is taken from the context given to the constructor and reused for each
            // dropdown row.
            inflater = (LayoutInflater) activityee.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            // Dropdown rows ignore the recycled view, so a new layout is inflated for every row
            // drawn.
            return getCustomView(position, cnvtView, prnt);
        }
        
        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            // ArrayAdapter builds this view from the resource passed to the constructor; the cast
            // needs that resource's root to be a TextView.
            TextView tv = (TextView) super.getView(pos, cnvtView, prnt);
            // Caps the closed spinner text at 110 pixels wide and sets black text with 5-pixel
            // vertical padding.
            tv.setMaxWidth(110);
            tv.setPadding(0, 5, 0, 5);
            tv.setTextColor(Color.parseColor("#000000"));
            tv.setText("" + data[pos]);
            return tv;
        }
        
        public View getCustomView(int pos, View cnvtView, ViewGroup prnt) {
            View mySpinner = inflater.inflate(R.layout.spinner, prnt, false);
            String ccode = data[pos];
            TextView tvmy = (TextView) mySpinner.findViewById(R.id.spinnerTarget);
            tvmy.setText(ccode);
            
            return mySpinner;
        }
    }
    
    /**
     * Sets the grid's height to fit all rows, assuming four columns and cells as tall as the first
     * one, plus 20 dp.
     */
    private void setDynamicHeight(GridView gridView) {
        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        int items = gridViewAdapter.getCount();
        System.out.println("items="+items);
        int rows = 0;
        // Only cell 0 is built and measured; every row is assumed to share its height.
        View listItem = gridViewAdapter.getView(0, null, gridView);
        // measure(0, 0) passes UNSPECIFIED for both dimensions, giving the cell's natural size.
        listItem.measure(0, 0);
        totalHeight = listItem.getMeasuredHeight();
        System.out.println("1Height="+totalHeight);
        
        // Grids of four items or fewer keep a single cell height.
        if (items > 4) {
            // items / 4 is integer division before widening to float; for 37 items x is 9 and y is
            // 1, so rows is 9 + 2 = 11, while 8 items give x 2, y 0 and rows 2 + 1 = 3.
            float x = items / 4;
            float y = items % 4;
            System.out.println("x="+x);
            System.out.println("y="+y);
            rows = (int) (x + (y > 0 ? 2 : 1));
            System.out.println("rows="+rows);
            
            totalHeight *= rows;
        }
        System.out.println("totalHeight="+totalHeight);
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        int h = 0;
        try {
            // 20 dp in pixels, e.g. 40 px at density 2.0; if reading the density fails, h stays 0.
            final float scale = getResources().getDisplayMetrics().density;
            h = (int) (20 * scale);  //20 dps
        }catch(Exception e){
        }
        // With a 300 px cell, 37 items and density 2.0, the height is 40 + 300 × 11 = 3340 px.
        params.height =  h+ totalHeight;
        
        gridView.setLayoutParams(params);
    }
    
    /**
     * Grid adapter for the main menu; cell i shows menuNames[i] above menuImages[i].
     */
    private class MyAdapter extends BaseAdapter {
        private Context context;
        private String[] menuNames;
        private int[] menuImages;
        
        public MyAdapter(Context context, int[] imagesArray, String[] namesArray) {
            this.context = context;
            menuImages = imagesArray;
            menuNames = namesArray;
        }
        
        @Override
        public int getCount() {
            // Counts from the images array, so menuNames must be at least as long for every index
            // drawn.
            return menuImages.length;
        }
        
        @Override
        public Object getItem(int position) {
            // getItem returns the position itself, not the label.
            return position;
        }
        
        @Override
        public long getItemId(int id) {
            return id;
        }
        
        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            View v;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled cell is reused and only its text and icon are replaced; otherwise
            // design_grid is inflated without a parent.
            if (convertView == null) {
                
                v = new View(context);
                v = inflater.inflate(R.layout.design_grid, null);
                
            } else {
                v = convertView;
            }
            TextView  tv = (TextView) v.findViewById(R.id.text_grid);
            ImageView  iv = (ImageView) v.findViewById(R.id.image_grid);
            tv.setText(menuNames[i]);
            iv.setImageResource(menuImages[i]);
            return v;
        }
        
    }
    
    /**
     * Same cell layout and binding as MyAdapter, used for the bottom-sheet grid.
     */
    private class MyAdaptersimple extends BaseAdapter {
        private Context context;
        private String[] menuNames;
        private int[] menuImages;
        
        public MyAdaptersimple(Context context, int[] imagesArray, String[] namesArray) {
            this.context = context;
            menuImages = imagesArray;
            menuNames = namesArray;
        }
        
        @Override
        public int getCount() {
            return menuImages.length;
        }
        
        @Override
        public Object getItem(int position) {
            return position;
        }
        
        @Override
        public long getItemId(int id) {
            return id;
        }
        
        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            View v;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                
                v = new View(context);
                v = inflater.inflate(R.layout.design_grid, null);
                
            } else {
                v = convertView;
            }
            TextView  tv = (TextView) v.findViewById(R.id.text_grid);
            ImageView  iv = (ImageView) v.findViewById(R.id.image_grid);
            tv.setText(menuNames[i]);
            iv.setImageResource(menuImages[i]);
            return v;
        }
        
    }
    
    /**
     * Closes the bottom sheet if it is showing, then either exits on a second press within two
     * seconds or arms the exit window and shows a toast.
     */
    @Override
    public void onBackPressed() {
        try{
            // Before the sheet was ever opened dialogfloating is null; the exception that follows
            // is swallowed, so back handling continues.
            if (dialogfloating.isShowing()) {
                dialogfloating.dismiss();
            }
        }catch(Exception e){
        }
        
        
        if (doubleBackToExitPressedOnce) {
            finish();
            // After finish, moveTaskToBack(true) also sends the whole task to the background.
            moveTaskToBack(true);
            overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            return;
        }
        
        
        // Arms the window; the toast shows the exit string while it is open.
        this.doubleBackToExitPressedOnce = true;
        
        AppUtils.showToastBlue(ActivityHome.this, getString(R.string.exit));
        // A Handler on the main looper clears the flag after 2000 ms, so a second press after that
        // starts the cycle again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
                
            }
        }, 2000);
        
    }
    
    //BANNER
    private class GetBannerListyy extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        /**
         * Fetches the banner list with no parameters; any exception, including a null response,
         * becomes an empty string.
         */
        @Override
        protected String doInBackground(Void... params) {
            String response = "";
            try {
                String url_final = "https://rechargeapi.example/appapi1/getbannerlist";
                response = CustomHttpClient.executeHttpGet(url_final);
            } catch (Exception e) {
                response = "";
            }
            return response;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The shared list is cleared before parsing, so a failed parse leaves it empty and the
            // next onCreate fetches again.
            AppUtils.bannerlist.clear();
            try {
                System.out.println("res=" + result);
                
                JSONObject jrootobj = new JSONObject(result);
                String jdatastring = jrootobj.getString("data");
                // data is read with getString and parsed again as an array; each entry needs both
                // id and banner_image, and entries parsed before a failing one stay in the list.
                JSONArray jDataarray = new JSONArray(jdatastring);
                for (int i = 0; i < jDataarray.length(); i++) {
                    JSONObject jobjdata = jDataarray.getJSONObject(i);
                    String id = jobjdata.getString("id");
                    String banner_image = jobjdata.getString("banner_image");
                    
                    ModelBanner bb =new ModelBanner();
                    bb.setId(id);
                    bb.setBanner_image(banner_image);
                    AppUtils.bannerlist.add(bb);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The slider is updated only when at least one banner was parsed; otherwise it
                // keeps what it had.
                if (AppUtils.bannerlist.size() > 0) {
                    banneradapter = new AdapterMainSlider(AppUtils.bannerlist);
                    slider.setAdapter(banneradapter);
                    slider.setInterval(5000);
                    slider.setSelectedSlide(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    //COMPANY INFO
    private class GetCompanyInfoyy extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        /**
         * Reloads the credentials from preferences into AppUtils before building the alert URL, so
         * it does not rely on values set elsewhere.
         */
        @Override
        protected String doInBackground(Void... params) {
            String response = "";
            try {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ActivityHome.this);
                AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPref.getString("username", "");
                AppUtils.RECHARGE_REQUEST_PIN = sharedPref.getString("pin", "");
                
                String url = "https://rechargeapi.example/appapi1/getalertmsg?username=<usnm>&pwd=<pass>";
                String url_final = new String(url)
                        .replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                        .replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
                response = CustomHttpClient.executeHttpGet(url_final);
            } catch (Exception e) {
                response = "";
            }
            return response;
        }
        
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Cleared first, so after a parse failure the list stays empty and the next onCreate
            // requests it again.
            AppUtils.compinfolist.clear();
            try {
                System.out.println("res=" + result);
                
                JSONObject obj = new JSONObject(result);
                String Message = "";
                
                // Every field is optional: a missing key leaves that field as an empty string
                // instead of failing the whole parse.
                try {
                    Message = obj.getString("Message");
                } catch (Exception ee) {
                    Message = "";
                }
                String CustomerCare = "";
                try {
                    CustomerCare = obj.getString("CustomerCare");
                } catch (Exception ee) {
                    CustomerCare = "";
                }
                String EmailId = "";
                try {
                    EmailId = obj.getString("EmailId");
                } catch (Exception ee) {
                    EmailId = "";
                }
                String OfficeAddress = "";
                try {
                    OfficeAddress = obj.getString("OfficeAddress");
                } catch (Exception ee) {
                    OfficeAddress = "";
                }
                
                String CompanyInfo = "";
                try {
                    CompanyInfo = obj.getString("CompanyInfo");
                } catch (Exception ee) {
                    CompanyInfo = "";
                }
                
                ModelCompany company= new ModelCompany();
                company.setMessage(Message);
                company.setCustomerCare(CustomerCare);
                company.setEmailId(EmailId);
                company.setOfficeAddress(OfficeAddress);
                company.setCompanyInfo(CompanyInfo);
                
                // Exactly one entry is added, at index 0, which onCreate reads when the list is
                // not empty.
                AppUtils.compinfolist.add(company);
                
                marqueetext.setText(Message + "                             " + Message + "                             " + Message + "                             " + Message);
            } catch (Exception e) {
                e.printStackTrace();
                // When the response is not a JSON object, the marquee shows the news string four
                // times instead.
                marqueetext.setText(getString(R.string.news)+"                             " + getString(R.string.news) + "                             " +getString(R.string.news) + "                             " + getString(R.string.news));
            }
        }
    }
    
    //HIDE REFRESH BALANCE ROW
    private class HideBalanceRow extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        /**
         * Waits 10 seconds off the UI thread; the result carries nothing and only delays
         * onPostExecute.
         */
        @Override
        protected String doInBackground(Void... params) {
            String response = "";
            try {
                Thread.sleep(10000);
            } catch (Exception e) {
                response = "";
            }
            return response;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                
                // Restores the sheet to its refresh state: prompt row and refresh control visible,
                // spinner and balances hidden.
                linlayhidecheckbal.setVisibility(View.VISIBLE);
                refreshbalance.setVisibility(View.VISIBLE);
                aviLoadingIndicatorViewsbb.setVisibility(GONE);
                linlaymain_dmr.setVisibility(GONE);
                
            } catch (Exception e) {
            }
        }
    }
    
    //ACCOUNT INFOS
    private class GetBalanceInfo extends AsyncTask<Void, Void, String> {
        /**
         * Fetches wallet balances for the bottom sheet, stores the reported user type, name and
         * balances, and shows the balances for ten seconds before HideBalanceRow reverts the row.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Loading state: prompt row kept, refresh control replaced by the spinner, balances
            // hidden.
            linlayhidecheckbal.setVisibility(View.VISIBLE);
            refreshbalance.setVisibility(GONE);
            aviLoadingIndicatorViewsbb.setVisibility(View.VISIBLE);
            linlaymain_dmr.setVisibility(GONE);
        }
        
        @Override
        protected String doInBackground(Void... params) {
            String response = "";
            try {
                // Credentials are reloaded into AppUtils from preferences before the URL is built.
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ActivityHome.this);
                AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPref.getString("username","");
                AppUtils.RECHARGE_REQUEST_PIN = sharedPref.getString("pin","");
                
                String url = "https://rechargeapi.example/appapi1/balance?username=<usnm>&pwd=<pass>";
                String url_final = new String(url)
                        .replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                        .replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
                response = CustomHttpClient.executeHttpGet(url_final);
            } catch (Exception e) {
                response = "" ;
            }
            return response;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null && !result.equals("")) {
                    String mbalancemessage = "";
                    String Name = "";
                    String Type = "";
                    String Balance = "";
                    String Balance2 = "";
                    try{
                        // Wrapping the body in brackets lets a single JSON object be read as a
                        // one-element array; each of the five keys is required.
                        String jdatastring = "[" + result + "]";
                        JSONArray Jarray = new JSONArray(jdatastring);
                        for (int i = 0; i < Jarray.length(); i++) {
                            JSONObject Jasonobject = Jarray.getJSONObject(i);
                            mbalancemessage = Jasonobject.getString("Message").trim();
                            Name = Jasonobject.getString("Name").trim();
                            Type = Jasonobject.getString("Type").trim();
                            Balance = Jasonobject.getString("Balance").trim();
                            Balance2 = Jasonobject.getString("Balance2").trim();
                            
                            // Type and Name are written back under the keys onCreate and
                            // openFloatDialog read, so the next menu build and sheet header use
                            // the server's values.
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ActivityHome.this);
                            SharedPreferences.Editor ed = sharedPreferences.edit();
                            String usertype = "ut_type";
                            ed.putString(usertype, Type);
                            String username = "un_name";
                            ed.putString(username, Name);
                            String bal1pref = "bal1pref";
                            ed.putString(bal1pref, Balance);
                            String bal2pref = "bal2pref";
                            ed.putString(bal2pref, Balance2);
                            // commit writes synchronously before the UI is updated below.
                            ed.commit();
                        }
                    }catch (Exception e){
                    }
                    
                    // Only a Message of SUCCESS, in any case, shows the balances; a parse failure
                    // leaves the message empty and takes the refresh-state branch.
                    if (mbalancemessage.equalsIgnoreCase("SUCCESS")) {
                        
                        linlayhidecheckbal.setVisibility(GONE);
                        refreshbalance.setVisibility(GONE);
                        aviLoadingIndicatorViewsbb.setVisibility(GONE);
                        linlaymain_dmr.setVisibility(View.VISIBLE);
                        txtmainbal.setText(getString(R.string.balanceruppes)+" " + Balance);
                        txtdmrbal.setText(getString(R.string.balanceruppes)+" " + Balance2);
                        
                        // Schedules HideBalanceRow, so the balances stay visible for about ten
                        // seconds.
                        HideBalanceRow hideref = new HideBalanceRow();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            hideref.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else
                            hideref.execute();
                    } else {
                        // Every failure path restores the refresh state, so the user can try
                        // again.
                        linlayhidecheckbal.setVisibility(View.VISIBLE);
                        refreshbalance.setVisibility(View.VISIBLE);
                        aviLoadingIndicatorViewsbb.setVisibility(GONE);
                        linlaymain_dmr.setVisibility(GONE);
                    }
                } else {
                    linlayhidecheckbal.setVisibility(View.VISIBLE);
                    refreshbalance.setVisibility(View.VISIBLE);
                    aviLoadingIndicatorViewsbb.setVisibility(GONE);
                    linlaymain_dmr.setVisibility(GONE);
                }
            } catch (Exception e) {
                linlayhidecheckbal.setVisibility(View.VISIBLE);
                refreshbalance.setVisibility(View.VISIBLE);
                aviLoadingIndicatorViewsbb.setVisibility(GONE);
                linlaymain_dmr.setVisibility(GONE);
            }
        }
    }
    
    
    //HIDE TARGET ROW
    private class HidetargetRow extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        @Override
        protected String doInBackground(Void... params) {
            String response = "";
            try {
                // Sleeps 10 seconds off the UI thread; its only job is to delay onPostExecute.
                Thread.sleep(10000);
            } catch (Exception e) {
                response = "";
            }
            return response;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                
                // Blanks all four target values with "-", hides the row and spinner, and shows
                // refresh_fab again.
                saletarget.setText("-");
                remainingtarget.setText("-");
                txtdmttarget.setText("-");
                txtdmtsale.setText("-");
                aviLoadingIndicatorView.setVisibility(GONE);
                linlaytargetbanner.setVisibility(GONE);
                refresh_fab.show();
            } catch (Exception e) {
            }
        }
    }
    
    //TARGET INFOS
    private class GetSaletargetInfo extends AsyncTask<Void, Void, String> {
        /**
         * Fetches sales-target and wallet figures, shows them for ten seconds, then HidetargetRow
         * blanks and hides them.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // refresh_fab stays hidden until one of the reset paths shows it again.
            refresh_fab.hide();
            aviLoadingIndicatorView.setVisibility(View.VISIBLE);
            linlaytargetbanner.setVisibility(GONE);
        }
        
        @Override
        protected String doInBackground(Void... params) {
            String response = "";
            try {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ActivityHome.this);
                AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPref.getString("username", "");
                AppUtils.RECHARGE_REQUEST_PIN = sharedPref.getString("pin", "");
                
                String url = "https://rechargeapi.example/appapi1/getTarget?username=<usnm>&pwd=<pass>";
                String url_final = new String(url)
                        .replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                        .replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
                response = CustomHttpClient.executeHttpGet(url_final);
            } catch (Exception e) {
                response = "";
            }
            return response;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The row is made visible before parsing; the failure branches below hide it again at
            // once.
            aviLoadingIndicatorView.setVisibility(GONE);
            linlaytargetbanner.setVisibility(View.VISIBLE);
            try {
                if (result != null && !result.equals("")) {
                    String mstatus = "";
                    String mtarget = "";
                    String msale = "";
                    String mwallet1 = "";
                    String mwallet2 = "";
                    try{
                        JSONObject rootobject = new JSONObject(result);
                        mstatus = rootobject.getString("status").trim();
                        
                        // data is wrapped in brackets so a single object reads as a one-element
                        // array; the last entry's values are the ones kept.
                        String jdatastring = "[" + rootobject.getString("data") + "]";
                        JSONArray Jarray = new JSONArray(jdatastring);
                        for (int i = 0; i < Jarray.length(); i++) {
                            JSONObject Jasonobject = Jarray.getJSONObject(i);
                            mtarget = Jasonobject.getString("RECHARGE_TARGET").trim();
                            msale = Jasonobject.getString("RECHARGE_SALES").trim();
                            mwallet1 = Jasonobject.getString("Wallet1").trim();
                            mwallet2 = Jasonobject.getString("Wallet2").trim();
                        }
                    }catch (Exception e){
                    }
                    
                    // Here status "0" means success; anything else, including an empty status
                    // after a parse failure, takes the reset branch.
                    if (mstatus.equalsIgnoreCase("0")) {
                        saletarget.setText(getString(R.string.balanceruppes)+" " + msale);
                        remainingtarget.setText(getString(R.string.balanceruppes)+" " + mtarget);
                        try {
                            // Wallet figures are shown with two decimals, so "1234.5" becomes
                            // "1234.50"; a non-numeric value is shown as received.
                            double bd1 = Double.parseDouble(mwallet1);
                            txtdmttarget.setText(getString(R.string.balanceruppes)+" " + String.format("%.2f", bd1));
                        } catch (Exception e) {
                            e.printStackTrace();
                            txtdmttarget.setText(getString(R.string.balanceruppes)+" " + mwallet1);
                        }
                        
                        try {
                            double bd2 = Double.parseDouble(mwallet2);
                            txtdmtsale.setText(getString(R.string.balanceruppes)+" " + String.format("%.2f", bd2));
                        } catch (Exception e) {
                            e.printStackTrace();
                            txtdmtsale.setText(getString(R.string.balanceruppes)+" " + mwallet2);
                        }
                        
                        
                        // Starts the ten-second timer that clears and hides the row again.
                        HidetargetRow hideref = new HidetargetRow();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            hideref.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else
                            hideref.execute();
                    } else {
                        saletarget.setText("-");
                        remainingtarget.setText("-");
                        txtdmttarget.setText("-");
                        txtdmtsale.setText("-");
                        aviLoadingIndicatorView.setVisibility(GONE);
                        linlaytargetbanner.setVisibility(GONE);
                        refresh_fab.show();
                    }
                } else {
                    saletarget.setText("-");
                    remainingtarget.setText("-");
                    txtdmttarget.setText("-");
                    txtdmtsale.setText("-");
                    aviLoadingIndicatorView.setVisibility(GONE);
                    linlaytargetbanner.setVisibility(GONE);
                    refresh_fab.show();
                }
            } catch (Exception e) {
                saletarget.setText("-");
                remainingtarget.setText("-");
                txtdmttarget.setText("-");
                txtdmtsale.setText("-");
                aviLoadingIndicatorView.setVisibility(GONE);
                linlaytargetbanner.setVisibility(GONE);
                refresh_fab.show();
            }
        }
    }
    
    
    private class sendTokenDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        @Override
        protected String doInBackground(String... params) {
            String response = "";
            try {
                // Sends the token URL built in onCreate, passed as the only parameter.
                String url = params[0];
                response = CustomHttpClient.executeHttpGet(url);
            } catch (Exception e) {
                // On failure the response stays empty; onPostExecute then fails to parse it,
                // fcmpref stays true, and the token is sent again on the next onCreate.
                Log.e("sendtoken_url", "pushmsgfcm id get loginscreen Error :  " + e);
            }
            return response;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                System.out.println("response : " + result);
                JSONObject jobj = new JSONObject(result);
                String status = jobj.getString("status").trim();
                // Status "0" stores fcmpref false, which stops onCreate from sending the token
                // again.
                if (status.equalsIgnoreCase("0")) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ActivityHome.this);
                    SharedPreferences.Editor ed = sharedPreferences.edit();
                    String fcmprefkey = "fcmpref";
                    ed.putBoolean(fcmprefkey, false);
                    ed.commit();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    
    //lasttxn
    private class lastTxnload extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        /**
         * Fetches the recent-transactions JSON from the URL in params[0]; any failure returns an
         * empty string.
         */
        @Override
        protected String doInBackground(String... params) {
            String response = "";
            try {
                String url = params[0];
                response = CustomHttpClient.executeHttpGet(url);
                System.out.println("resp : " + response);
            } catch (Exception e) {
                response = "";
            }
            return response;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("response : " + result);
            // The list is emptied first, so a failed or empty response leaves the strip with no
            // rows.
            last10list.clear();
            if (result != null && !result.equals("")) {
                try{
                    JSONObject jobj = new JSONObject(result);
                    String jdatastring = jobj.getString("data");
                    JSONArray Jarray = new JSONArray(jdatastring);
                    // Each entry needs all seven keys; a missing key stops the loop, keeping the
                    // rows parsed before it.
                    for (int i = 0; i < Jarray.length(); i++) {
                        JSONObject Jasonobject = Jarray.getJSONObject(i);
                        String id = Jasonobject.getString("id").trim();
                        String mcode = Jasonobject.getString("mcode").trim();
                        String operator = Jasonobject.getString("operator").trim();
                        String mobile = Jasonobject.getString("mobile").trim();
                        String amount = Jasonobject.getString("amount").trim();
                        String status = Jasonobject.getString("status").trim();
                        String recDate = Jasonobject.getString("recDate").trim();
                        
                        ModelRechargeTxn modelRecharge= new ModelRechargeTxn();
                        modelRecharge.setId(id);
                        modelRecharge.setMcode(mcode);
                        modelRecharge.setOperator(operator);
                        modelRecharge.setMobile(mobile);
                        modelRecharge.setAmount(amount);
                        modelRecharge.setStatus(status);
                        modelRecharge.setRecDate(recDate);
                        // extra1 is set to an empty string for every row.
                        modelRecharge.setExtra1("");
                        last10list.add(modelRecharge);
                    }
                }catch (Exception ee){
                    ee.printStackTrace();
                }
            }
            
            // A new layout manager and adapter are attached each time, which redraws the strip
            // from the refilled list.
            mRecyclerView.setHasFixedSize(true);
            // use a horizontal linear layout manager
            mLayoutManager = new LinearLayoutManager(ActivityHome.this, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new HLVAdapter(ActivityHome.this, last10list);
            mRecyclerView.setAdapter(mAdapter);
        }
    }
    
    /**
     * Shows a call-type picker; on confirm, closes it and sends a call-me request on a worker
     * thread, then shows the server's message or the raw response.
     */
    private void callMeRequest(){
        try {
            
            // The three call types offered in the spinner.
            final String[] Arraycalltype = {"Pending", "Complaint", "Other"};
            final Dialog dialogcallme = new Dialog(ActivityHome.this);
            dialogcallme.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogcallme.setContentView(R.layout.callmerequestdialog);
            try {
                dialogcallme.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception e) {
            }
            // Not cancelable, so only its two buttons close it.
            dialogcallme.setCancelable(false);
            dialogcallme.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogcallme.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            
            final Spinner spincalltype = dialogcallme.findViewById(R.id.spincalltype);
            
            Button btncancel = dialogcallme.findViewById(R.id.btncancel);
            Button btnwork = dialogcallme.findViewById(R.id.btnwork);
            
            // CustomCallAdapter renders each of the three call types in the spinner.
            CustomCallAdapter spincalltypeadapter = new CustomCallAdapter(ActivityHome.this, R.layout.spinner, Arraycalltype);
            spincalltype.setAdapter(spincalltypeadapter);
            spincalltypeadapter.notifyDataSetChanged();
            
            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogcallme.dismiss();
                }
            });
            
            btnwork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                    String selectedCallType = "1";
                    int spinning2position = spincalltype.getSelectedItemPosition();
                    selectedCallType = Arraycalltype[spinning2position];
                    selectedCallType = selectedCallType.trim();
                    
                    // The picker is closed before the progress dialog appears.
                    dialogcallme.dismiss();
                    
                    try {
                        // A local progress dialog built the same way as the shared field, so this
                        // request does not use the one the KYC check shows.
                        final Dialog progressDialog = new Dialog(ActivityHome.this, R.style.TransparentProgressDialogWithPngImage);
                        View view = LayoutInflater.from(ActivityHome.this).inflate(R.layout.remove_border_pdialog, null);
                        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(view);
                        WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
                        lp.y = (getResources().getDisplayMetrics().heightPixels)/4;
                        progressDialog.getWindow().setAttributes(lp);
                        progressDialog.setCancelable(false);
                        progressDialog.show();           // To Show ProgressDialog
                        
                        Thread t = new Thread() {
                            public void run() {
                                Message msg = Message.obtain();
                                msg.what = 2;
                                try {
                                    
                                    // Credentials are reloaded into AppUtils from preferences
                                    // before the URL is built.
                                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ActivityHome.this);
                                    AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreferences.getString("username", "");
                                    AppUtils.RECHARGE_REQUEST_PIN = sharedPreferences.getString("pin", "");
                                    
                                    String url = "https://rechargeapi.example/appapi1/callreq?username=<usnm>&pwd=<pass>";
                                    String url_final = new String(url)
                                            .replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                                            .replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
                                    
                                    String dealstringin = CustomHttpClient.executeHttpGet(url_final);
                                    // The response lands in the res field, which the handler
                                    // reads; any failure leaves res empty.
                                    res = dealstringin.toString();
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
                            
                            String res = "";
                            // Created while the thread is constructed on the UI thread, so
                            // handleMessage runs on the main looper where dialogs may be shown.
                            private Handler grpmessageHandler2 = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 2) {
                                        progressDialog.dismiss();
                                        
                                        // The raw response is the fallback: when it is not JSON or
                                        // lacks "message", the response text, which may be empty,
                                        // is shown as received.
                                        String message = "" + res;
                                        
                                        try {
                                            JSONObject jrootobject = new JSONObject(res);
                                            message = jrootobject.getString("message");
                                        } catch (Exception e) {
                                        }
                                        AppUtils.getInfoDialog1(ActivityHome.this, getString(R.string.Call_Me)+ "!!!", message);
                                    }
                                }
                            };
                        };
                        t.start();
                    } catch (Exception e) {
                        AppUtils.getInfoDialog1(ActivityHome.this, getString(R.string.err_msg_sorry), e.getMessage());
                    }
                }
            });
            dialogcallme.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //float dialog
    private void openFloatDialog(){
        // Ten icons for the bottom sheet, paired by position with menulist1.
        int[] mThumbIdsfinalfloat1 = {
 
                R.drawable.ic_key,
                R.drawable.chglanguage,
                R.drawable.mobiletollfree,
                R.drawable.dthtollfree,
                R.drawable.about,
                R.drawable.log,
                R.drawable.notification,
                R.drawable.sharecolor,
                R.drawable.restore,
                R.drawable.ic_grid_exit
        };
        // Ten labels resolved in the current locale; the sheet's click handler matches them by
        // text.
        String[] menulist1 = {
                getString(R.string.change_password),
                getString(R.string.title_nav_language),
                getString(R.string.mobiletollfree),
                getString(R.string.dthtollfree),
                getString(R.string.ttlabout_us),
                getString(R.string.contact_us),
                getString(R.string.notification),
                getString(R.string.sharechoose),
                getString(R.string.restore),
                getString(R.string.logout)
        };
        
        
        // A fresh dialog is built every time the sheet opens, replacing the previous
        // dialogfloating.
        dialogfloating = new Dialog(ActivityHome.this);
        dialogfloating.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogfloating.setContentView(R.layout.bottomsheet);
        
        try {
            dialogfloating.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {}
        dialogfloating.setCancelable(true);
        dialogfloating.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchors the sheet to the bottom of the screen at full width with wrapped height.
        dialogfloating.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialogfloating.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        
        GridView gridviewfloat = dialogfloating.findViewById(R.id.gridviewfloat);
        // These fields are rebound to this dialog's views, so balance tasks started from it update
        // this sheet.
        linlayhidecheckbal = dialogfloating.findViewById(R.id.linlayhidecheckbal);
        aviLoadingIndicatorViewsbb = dialogfloating.findViewById(R.id.aviLoadingIndicatorViewsbb);
        refreshbalance = dialogfloating.findViewById(R.id.refreshbalance);
        TextView txtusertype = dialogfloating.findViewById(R.id.txtusertype);
        TextView txtusername = dialogfloating.findViewById(R.id.txtusername);
        
        linlaymain_dmr = dialogfloating.findViewById(R.id.linlaymain_dmr);
        txtmainbal = dialogfloating.findViewById(R.id.txtmainbal);
        txtdmrbal =  dialogfloating.findViewById(R.id.txtdmrbal);
        
        // The sheet always opens in its refresh state, with balances hidden until fetched.
        linlayhidecheckbal.setVisibility(View.VISIBLE);
        refreshbalance.setVisibility(View.VISIBLE);
        aviLoadingIndicatorViewsbb.setVisibility(GONE);
        linlaymain_dmr.setVisibility(GONE);
        
        
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ActivityHome.this);
        // The header shows the stored user type and name; GetBalanceInfo updates these preferences
        // but not the open header.
        String UT_type = sharedPreferences.getString("ut_type", "");
        String UN_name = sharedPreferences.getString("un_name", ""); //name
        txtusertype.setText(UT_type);
        txtusername.setText(UN_name);
        
        // Guarded by AppUtils.isOnline; an exception from the check is logged and the fetch still
        // starts.
        refreshbalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!AppUtils.isOnline(ActivityHome.this)) return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                linlayhidecheckbal.setVisibility(View.VISIBLE);
                refreshbalance.setVisibility(View.VISIBLE);
                aviLoadingIndicatorViewsbb.setVisibility(GONE);
                linlaymain_dmr.setVisibility(GONE);
                GetBalanceInfo ayn = new GetBalanceInfo();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    ayn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    ayn.execute();
            }
        });
        
        // Assigned before the adapter is built so the click handler reads the same labels the grid
        // shows.
        menuItemsfloat = menulist1;
        mThumbIdsfinalfloat = mThumbIdsfinalfloat1;
        madpflt = new MyAdaptersimple(ActivityHome.this, mThumbIdsfinalfloat, menuItemsfloat);
        gridviewfloat.setAdapter(madpflt);
        madpflt.notifyDataSetChanged();
        
        gridviewfloat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the label by position from menuItemsfloat, assigned when this sheet
                // opened.
                String optionName = menuItemsfloat[position];
                
                try{
                    // The sheet is dismissed before any option runs, including those that stay on
                    // this screen.
                    if (dialogfloating.isShowing()) {
                        dialogfloating.dismiss();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                
                if (optionName.equalsIgnoreCase(getString(R.string.change_password)))
                {
                    
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityChangePassword.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    
                }else if (optionName.equalsIgnoreCase(getString(R.string.title_nav_language)))
                {
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityLanguage.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    
                }
                else if (optionName.equalsIgnoreCase(getString(R.string.dthtollfree)))
                {
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityDthtoll.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    
                }   else if (optionName.equalsIgnoreCase(getString(R.string.mobiletollfree)))
                {
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityMobiletoll.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    
                }  else if (optionName.equalsIgnoreCase(getString(R.string.contact_us))) {
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityCustomerCare.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    
                } else if (optionName.equalsIgnoreCase(getString(R.string.ttlabout_us))) {
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityAboutus.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }
                else if (optionName.equalsIgnoreCase(getString(R.string.notification))) {
                    
                    finish();
                    Intent intent = new Intent(ActivityHome.this, FCMmessageActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    
                } else if (optionName.equalsIgnoreCase(getString(R.string.sharechoose))) {
                    // Share runs only when AppUtils.isOnline reports true and keeps this screen.
                    try {
                        if (AppUtils.isOnline(ActivityHome.this)) shareAppLinkMethod();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else if (optionName.equalsIgnoreCase(getString(R.string.restore))) {
                    // Restore clears the stored name and pin, re-enables the token upload, resets
                    // the language and welcome flags, then finishes and moves the task to the
                    // background.
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ActivityHome.this);
                    SharedPreferences.Editor ed = sharedPreferences.edit();
                    String upref = "username";
                    String uppref = "pin";
                    
                    String fcmprefkey = "fcmpref";
                    String languagepref = "languagepref";
                    String welcomepref = "welcomepref";
                    ed.putString(upref, "");
                    ed.putString(uppref, "");
                    ed.putBoolean(fcmprefkey, true);
                    ed.putBoolean(languagepref, false);
                    ed.putBoolean(welcomepref, false);
                    ed.commit();
                    
                    finish();
                    moveTaskToBack(true);
                } else if (optionName.equalsIgnoreCase(getString(R.string.logout))) {
                    // Logout clears only the stored name and pin, leaving the other flags as they
                    // are, then opens the login screen.
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ActivityHome.this);
                    SharedPreferences.Editor ed = sharedPreferences.edit();
                    String upref = "username";
                    String uppref = "pin";
                    ed.putString(upref, "");
                    ed.putString(uppref, "");
                    ed.commit();
                    
                    finish();
                    Intent intent = new Intent(ActivityHome.this, ActivityLogin.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }
            }
        });
        dialogfloating.show();
    }
    
    /**
     * Opens the system share chooser with the share message as plain text; if starting it throws,
     * an error dialog is shown instead.
     */
    private void shareAppLinkMethod() {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareappmsg));
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.sharechoose)));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.getInfoDialog1(ActivityHome.this, getString(R.string.err_msg_sorry),  getString(R.string.record_note));
        }
    }
    
    
    
    //ADVERTISEMENT
    public class Downloadimg extends AsyncTask<String, Void, String>{
        
        /**
         * Fetches popup data with no parameters; on failure the response stays empty and
         * onPostExecute does nothing.
         */
        @Override
        protected String doInBackground(String... strings) {
            String response1="";
            try{
                
                String popupurl = "https://rechargeapi.example/appapi1/Getbannerlist/popup_alert";
                System.out.println(popupurl);
                response1 = CustomHttpClient.executeHttpGet(popupurl);
                System.out.println("response="+response1);
            } catch(Exception e) {
                e.printStackTrace();
            }
            return response1;
        }
        
        @Override
        protected void onPostExecute(String data){
            try {
                // data must parse as an object whose "data" holds an array of entries with a
                // "banner_image" key.
                if (data != null && !data.equals("")) {
                    try {
                        JSONObject rootobject = new JSONObject(data);
                        String jdatastring = rootobject.getString("data").trim();
                        JSONArray Jarray = new JSONArray(jdatastring);
                        for (int i = 0; i < Jarray.length(); i++) {
                            JSONObject Jasonobject = Jarray.getJSONObject(i);
                            String banner_image = Jasonobject.getString("banner_image").trim();
                            
                            // Only image values longer than five characters count; each such entry
                            // overwrites the stored URL and opens its own advertisement dialog.
                            if (banner_image.length() > 5) {
                                try {
                                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ActivityHome.this);
                                    SharedPreferences.Editor ed = sharedPreferences.edit();
                                    String advpref = "advurlpref";
                                    ed.putString(advpref, "" + banner_image);
                                    ed.commit();
                                    
                                    // showAdvertiseDialog reads the URL from the preference just
                                    // committed, so the commit must come first.
                                    showAdvertiseDialog();
                                } catch (Exception il) {
                                    il.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    //UPDATE APP
    public class Downloaderapp extends AsyncTask<String, Void, String>{
        
        /**
         * Scrapes the store listing with a 10-second timeout; any failure along the chain, such as
         * no matching element, returns an empty string.
         */
        @Override
        protected String doInBackground(String... strings) {
            String response1="";
            try{
                
                String playurlapp = "http://play.google.com/store/apps/details?id=com.cynero&hl=en";
                // Takes the last div whose text contains "Current Version", goes to its parent,
                // and reads the own text of the last span inside.
                response1 = Jsoup.connect(playurlapp).timeout(10000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select("div:contains(Current Version)")
                        .last()
                        .parent()
                        .select("span")
                        .last()
                        .ownText();
                
            } catch(Exception e) {
                e.printStackTrace();
            }
            System.out.println("response="+response1);
            return response1;
        }
        
        @Override
        protected void onPostExecute(String data){
            try{
                // Writes "no" whatever the result, so onResume does not start this check again
                // while that value stays.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(conhome);
                SharedPreferences.Editor ed = sharedPreferences.edit();
                String updpref = "yesno";
                ed.putString(updpref, "no");
                ed.commit();
            }catch(Exception es){
                es.printStackTrace();
            }
            
            try {
                if (data != null && !data.equals("")) {
                    // Only results three to five characters long are compared, e.g. "1.9", "1.10"
                    // or "1.2.3".
                    if(data.length()==3 || data.length()==4 || data.length()==5) {
                        String app_ver = conhome.getPackageManager().getPackageInfo(conhome.getPackageName(), 0).versionName;
                        System.out.println("app_ver="+app_ver+"=gplay="+data);
                        // An exact text match, ignoring case and surrounding spaces, skips the
                        // comparison.
                        boolean sameVersion = app_ver.trim().equalsIgnoreCase(data.trim());
                        try {
                            if (!sameVersion) {
                                // Compared part by part, so that a store version such as 1.2.3 is read too.
                                String[] have = app_ver.trim().split("\\."), store = data.trim().split("\\.");
                                int diff = 0;
                                // Stops at the first differing part, treating missing parts as 0:
                                // installed "1.9" against store "1.10" compares 1 with 1, then 9
                                // with 10, giving diff -1.
                                for (int k = 0; diff == 0 && k < Math.max(have.length, store.length); k++)
                                    diff = Integer.parseInt(k < have.length ? have[k] : "0") - Integer.parseInt(k < store.length ? store[k] : "0");
                                // Only a store version ahead of the installed one shows the
                                // prompt; a non-numeric part makes parseInt throw, which is logged
                                // and shows nothing.
                                if (diff < 0) {
                                    getInfoDialogapp("We have noticed that you are using an older version (" + app_ver + ") of " + AppUtils.PDF_COMPANY + ". So we reccommend you to upgrade the latest version (" + data + ") for new features & better experiance.");
                                }
                            }
                        } catch (Exception no) {
                            no.printStackTrace();
                        }
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Shows a full-screen, non-cancelable popup with the stored advertisement image, marks the
     * advertisement as shown, and closes the popup after ten seconds or on a tap.
     */
    private void showAdvertiseDialog(){
        try {
            final Dialog advdialog = new Dialog(conhome);
            Window window = advdialog.getWindow();
            advdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            advdialog.setContentView(R.layout.advertisepopup);
            
            try {
                advdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception e) {
            }
            // Not cancelable, so only the timer thread started below closes it.
            advdialog.setCancelable(false);
            android.view.ViewGroup.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Both width and height match the screen, so the popup covers the whole display.
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes((android.view.WindowManager.LayoutParams) params);
            try {
                advdialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            } catch (Exception ee) {
            }
            
            LinearLayout linlay = advdialog.findViewById(R.id.linlay);
            ImageView imagesplash = advdialog.findViewById(R.id.imagesplash);
            
            // Stores advpref "false" and yesno "yes", so the next onResume runs the version check
            // instead of another advertisement fetch.
            try {
                SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(conhome);
                SharedPreferences.Editor ed=sharedPreferences.edit();
                String advpref ="advpref";
                ed.putString(advpref, "false");
                String updpref = "yesno";
                ed.putString(updpref, "yes");
                ed.commit();
            } catch (Exception ee) {
                ee.printStackTrace();

            }

            try {
                // The image URL saved by Downloadimg; an empty string when nothing was saved.
                SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(conhome);
                String advpref ="advurlpref";
                String advurllink = sharedPreferences.getString(advpref,"");

                PicassoImageLoadingService imageLoader = new PicassoImageLoadingService(conhome);
                imageLoader.loadImage(advurllink,imagesplash);

            } catch (Exception e) {
                e.printStackTrace();
                // The round logo is used only if creating the loader or starting the load throws
                // synchronously.
                imagesplash.setImageResource(R.drawable.ic_logo_round);
            }
            // Set to true before the timer thread starts, so a tap on an earlier popup does not
            // stop this one.
            _active=true;
            // closes the dialog after about ten seconds, or at once when it is tapped
            new Thread() {
                @Override
                public void run() {
                    int waited = 0;
                    try {
                        try{
                            // Up to 100 passes of 100 ms, about ten seconds; waited only grows
                            // while _active holds, and a tap clears it, ending the loop within
                            // about 100 ms.
                            while (_active && (waited < 10000)) {
                                sleep(100);
                                if (_active) {
                                    waited += 100;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }finally {
                        try{
                            System.out.println("finally callll----------------");
                            // The finally block dismisses the popup however the wait ended,
                            // including on interruption.
                            advdialog.dismiss();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();

            linlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        System.out.println("linear click----------------");
                            // Tapping the layout or the image only clears _active; the timer
                            // thread does the dismissing.
                            _active = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            imagesplash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        System.out.println("image click----------------");
                            _active = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            advdialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shared by the advertisement popup's tap handlers and its timer thread; true keeps the timer
     * waiting, false ends it.
     */
    private boolean _active = true;
    
}
