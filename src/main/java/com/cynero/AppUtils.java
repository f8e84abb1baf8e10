/*
 * Holds the app's shared constants and a few UI helpers: SharedPreferences key names, server
 * request templates whose angle-bracket tokens must be replaced with real values, process-wide
 * lists and strings that start empty, and two index-aligned arrays that pair operator codes with
 * logo drawables. Nothing in the class fills the lists or substitutes the tokens, so those steps
 * belong to the code that reads these fields. The static methods test connectivity, show a styled
 * two-button info dialog and show a tinted toast. Each method catches every exception and gives up
 * quietly, so no failure reaches the caller. isOnline pairs the connectivity test with a dialog
 * shown only when offline, while isOnlinenodialog makes the same test with no UI.
 */
package com.cynero;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and no constructor is declared, so each field is a single copy shared by
 * all code in the process, and any write to a non-final field is seen by every later reader.
 */
public class AppUtils {

    /**
     * These three are public and not final, so any code may reassign them at runtime and later
     * readers get the new value. PDF_EMAIL holds a web address string, not a mail address.
     */
    public static String FOLDER_NAME = "RechargeHub";
    public static String PDF_EMAIL = "https://rechargehub.example";
    public static String PDF_COMPANY = "RechargeHub";

    /**
     * Ends with a slash so an image path can be appended directly; appending a path that itself
     * starts with a slash would produce a double slash.
     */
    public static final String DOWNLOAD_PRODUCTIMAGE_URL = "https://rechargehub.example/";


    //SharedPreference
    public static final String USER_NAME_EDIT_TEXT_PREFERENCE = "username";
    /**
     * Key names for SharedPreferences entries. Saved values are found only by these exact strings,
     * so renaming a key leaves values stored under the old name unreachable, and reads fall back
     * to their defaults.
     */
    public static final String PIN_EDIT_TEXT_PREFERENCE = "pin";
    public static final String REMEMBER_PREFERENCE = "rememberme";
    public static final String WELCOME_PREFERENCE = "welcomepref";
    public static final String LANGUAGE_PREFERENCE = "languagepref";
    public static final String LANGUAGECHOOSE_PREFERENCE = "languageprefchoos";
    public static final String ADVERTISE_PREFERENCE = "advpref";
    public static final String UpdateApp_PREFERENCE = "yesno";

    /**
     * Keys for cached balances and for remitter, limit and validation details; the same rule
     * applies, so keep these names stable.
     */
    public static final String BAL1_PREFERENCE = "bal1pref";
    public static final String BAL2_PREFERENCE = "bal2pref";
    public static final String REMITTERID_PREF = "remitteridpref";
    public static final String REMITERNAME_PREF = "remitnamepref";
    public static final String REMITERMOBILE_PREF = "remitmobilepref";
    public static final String CONSUMEDLIMIT_PREF = "consumlmtpref";
    public static final String REMAININGLIMIT_PREF = "remainlmtpref";
    public static final String VALIDATE_MOB_PREF = "valimobpref";
    public static final String VALIDATE_NAME_PREF = "valinamepref";


    //Firebase Preferences:
    public static final String FCM_PREFERENCE = "fcmpref";

    public static final String ADVERTISEURL_PREFERENCE = "advurlpref";

    /**
     * The type, name and balance-transfer keys follow the same rule: a changed string means
     * earlier saved values are no longer read.
     */
    public static final String UT_PREFERENCE = "ut_type";
    public static final String BALTFRMOBILE_PREFERENCE = "baltfrmobilepref";
    public static final String UN_PREFERENCE = "un_name";

    //Mobile Recharge Operator Position Preferences:
    public static final String OPTRPOSITION_PREFERENCE = "operatorpospref";
    /**
     * The chosen operator is kept as separate entries for position, id, name, logo, code and type,
     * so they should be written together or a reader may mix fields from two operators.
     */
    public static final String OPTRPOSITION_ID_PREF = "operatorprefid";
    public static final String OPTRPOSITION_NAME_PREF = "operatorprefname";
    public static final String OPTRPOSITION_LOGO_PREF = "operatorpreflogo";
    public static final String OPTRPOSITION_CODE_PREF = "operatorprefcode";
    public static final String OPTRPOSITION_TYPE_PREF = "operatorpreftype";

    /**
     * Keys for a recharge id and a complaint remark held between screens.
     */
    public static final String RECHID_PREFERENCE = "rechid_pref";
    public static final String COMPREMK_PREFERENCE = "complaintrmk_pref";

    //Url Links
    public static final String DOWNLINE_DMRLIST_URL = "https://rechargehub.example/appapi1/GetDmrList_downline?from=<frdt>&to=<todt>&username=<usnm>&password=<pass>";
    /**
     * Each angle-bracket token, such as <usnm> or <frdt>, must be replaced before use. Token order
     * differs between templates: the DMR downline URL puts from and to before the credentials,
     * while the bill downline URL puts them after. Substitution must therefore go by token name,
     * not position. Because values land in a query string, a space, & or = in a substituted value
     * changes the request unless it is encoded first.
     */
    public static final String DOWNLINE_BILLLIST_URL = "https://rechargehub.example/appapi1/Getbilllist_downline?username=<usnm>&password=<pass>&from=<frdt>&to=<todt>";


    /**
     * This string is identical to BALANCE_URL. The password parameter is named pwd here and
     * password in other templates, but every one uses the <pass> token, so a single replacement of
     * <pass> covers both spellings.
     */
    public static final String LOGIN_URL = "https://rechargehub.example/appapi1/balance?username=<usnm>&pwd=<pass>";

    public static final String FORGOTPASSWORD_URL = "https://rechargehub.example/appapi1/forgot_password?mobile=<mob>";
    public static final String RESETPWD_URL = "https://rechargehub.example/appapi1/reset_password?username=<usnm>&pwd=<pass>&OthersId=<usrmob>";

    /**
     * Both use the callreq endpoint. The first sends mobile, email and name; the second sends only
     * credentials.
     */
    public static final String NEWREGISTER_URL = "https://rechargehub.example/appapi1/callreq?mobile=<mob>&EmailId=<email>&Name=<name>";
    public static final String CALLREQUEST_URL = "https://rechargehub.example/appapi1/callreq?username=<usnm>&pwd=<pass>";
    public static final String GETSTATE_URL = "https://rechargehub.example/appapi1/add_retailer/getstate";
    /**
     * This template has no token: the state id is appended straight after state_id=, so appending
     * 7 yields a query ending in state_id=7.
     */
    public static final String GETCITY_URL = "https://rechargehub.example/appapi1/add_retailer/getcity?state_id=";
    public static final String CREATEUSER_URL = "https://rechargehub.example/appapi1/add_retailer?username=<usnm>&pwd=<pass>&name=<name>&mobile=<mob>&email=<eml>&state_id=<stid>&city_id=<ctid>&bdate=<dob>&usertype=<utyp>";
    /**
     * The two templates differ only in the fixed service_id value, 2 here and 1 in
     * MOBILETOLLFREE_URL, and neither takes a token.
     */
    public static final String TOLLFREE_URL = "https://rechargehub.example/appapi1/getTollFreeNumbers?service_id=2";
    public static final String MOBILETOLLFREE_URL = "https://rechargehub.example/appapi1/getTollFreeNumbers?service_id=1";

    public static final String BALANCE_URL = "https://rechargehub.example/appapi1/balance?username=<usnm>&pwd=<pass>";
    /**
     * circlecode is fixed at 4 and has no token, so only the credentials, operator code, number
     * and amount are substituted.
     */
    public static final String RECHARGE_URL = "https://rechargehub.example/appapi1/recharge?username=<usnm>&pwd=<pass>&operatorcode=<opcd>&circlecode=4&number=<mob>&amount=<amt>";
    /**
     * ROFFER_URL and RPLAN_URL call the same getPlan endpoint. The first is keyed by number and
     * the second by circle, and both take the operator.
     */
    public static final String ROFFER_URL = "https://rechargehub.example/appapi1/getPlan?username=<usnm>&pwd=<pass>&number=<mob>&operator=<opcd>"; //ROFFER
    public static final String RPLAN_URL = "https://rechargehub.example/appapi1/getPlan?username=<usnm>&pwd=<pass>&circle=<cir>&operator=<opcd>"; //PLAN

    /**
     * username and pwd carry no value and no token here, so only <mob> and <opcd> are filled.
     */
    public static final String POSTPAIDINFO_URL = "https://rechargehub.example/appapi1/getPlan/postpaid?username=&pwd=&number=<mob>&operator=<opcd>";
    public static final String DTHINFO_URL = "https://rechargehub.example/appapi1/getCustomerName?username=<usnm>&pwd=<pass>&number=<mob>&mcode=<opcd>";

    /**
     * The downline user list is chosen by the <did> token on top of the caller's credentials.
     */
    public static final String CHILDDEALERLIST_URL = "https://rechargehub.example/appapi1/getUserlist/getDownlineUserlist?username=<usnm>&password=<pass>&distid=<did>";

    public static final String LAST10_URL = "https://rechargehub.example/appapi1/getlist/getlasttxns?username=<usnm>&password=<pass>";
    public static final String RECHARGEREPORTDOWNLINE_URL = "https://rechargehub.example/appapi1/getDownlineRecharge?from=<frdt>&to=<todt>&username=<usnm>&password=<pass>";

    public static final String CHGPASSWORD_URL = "https://rechargehub.example/appapi1/change_password?username=<usnm>&pwd=<pass>&oldpwd=<opwd>&newpwd=<npwd>";
    public static final String CHGPIN_URL = "https://rechargehub.example/appapi1/change_pin?username=<usnm>&pwd=<pass>&oldpin=<opin>&newpin=<npin>";

    public static final String GETOPERATOR_URL = "https://rechargehub.example/appapi1/GetOperatorList";
    public static final String CREDITCARD_PAYMENT_URL = "https://rechargehub.example/appapi1/CreditcardPayment?username=<usnm>&pwd=<pass>&cardnumber=<accno>&Mobile=<mob>&amount=<amt>";
    public static final String APPLY_CREDITCARD_URL = "https://rechargehub.example/appapi1/CreditCardApply?username=<usnm>&pwd=<pass>&Name=<cnm>&Mobile=<mob>&AreaPincode=<pncd>&Aadhar=<acd>&Pan=<pcd>&limit=<lmt>";
    public static final String BANNERLIST_URL = "https://rechargehub.example/appapi1/getbannerlist";

    public static final String GETOPERATOR_LAND_URL = "https://rechargehub.example/appapi1/GetList_operators_landline";
    public static final String GETOPERATOR_DTHBOOK_URL = "https://rechargehub.example/appapi1/GetList_operators_dthcon";
    /**
     * Like GETCITY_URL, this ends at company_id= with no token, so the id is appended directly.
     */
    public static final String GETOPERATOR_DTHBOOK_PLAN = "https://rechargehub.example/appapi1/GetList_operators_dthcon/getPlan?company_id=";

    public static final String GETOPERATOR_LRP_URL = "https://rechargehub.example/appapi1/GetList_operators_lrp";
    public static final String APPLYLOAN_URL = "https://rechargehub.example/appapi1/applyloan";

    public static final String GETOPERATOR_GASBOOK_URL = "https://rechargehub.example/appapi1/GetList_operators_cyl";

    public static final String GETOPERATOR_FASTAG_URL = "https://rechargehub.example/appapi1/GetList_operators_fastag";

    public static final String GETOPERATOR_INS_URL = "https://rechargehub.example/appapi1/GetList_operators_Ins";
    /**
     * Insurance templates use <nm> or <cnm> for the name depending on the endpoint, so each needs
     * its own replacement.
     */
    public static final String BIKE_INSURANCE_URL = "https://rechargehub.example/appapi1/Twowheeler_insurance?username=<usnm>&pwd=<pass>&Name=<nm>&Mobile=<mob>&Address=<cty>";
    public static final String CORONA_INSURANCE_URL = "https://rechargehub.example/appapi1/CoronaInsurance?username=<usnm>&pwd=<pass>&Name=<cnm>&Mobile=<mob>&Email=<eml>&SumInsurred=<amt>&DOB=<dbo>";
    public static final String GETCORONAPLAN_URL = "https://rechargehub.example/appapi1/CoronaInsurance/getPlans";

    public static final String BILLFETCH_URL = "https://rechargehub.example/appapi1/getBillAmount?username=<usnm>&pwd=<pass>&mcode=<opcd>&serviceno=<accno>&customer_mobile=<cmob>&option1=<opt1>&option2=<opt2>&ddlcity=<dcty>";
    /**
     * Same as BILLFETCH_URL but without the ddlcity parameter and its <dcty> token.
     */
    public static final String BILLFETCH_OTHER = "https://rechargehub.example/appapi1/getBillAmount?username=<usnm>&pwd=<pass>&mcode=<opcd>&serviceno=<accno>&customer_mobile=<cmob>&option1=<opt1>&option2=<opt2>";

    /**
     * Carries eleven tokens. <rechtyp> appears in no other template, so a bill payment built from
     * a fetch template still needs it added.
     */
    public static final String ELERECHARGE_URL = "https://rechargehub.example/appapi1/doBillrecharge?username=<usnm>&pwd=<pass>&mcode=<opcd>&serviceno=<accno>&customer_mobile=<cmob>&option1=<opt1>&Amount=<amt>&custname=<cnm>&option2=<opt2>&ddlcity=<dcty>&rtype=<rechtyp>";

    /**
     * serviceno, Amount, option2 and option3 are sent empty and have no token. Only the
     * credentials, operator, customer mobile, option1, name, address and pincode are substituted.
     */
    public static final String DTHBOOK_SUBMIT = "https://rechargehub.example/appapi1/DoBillrecharge?username=<usnm>&pwd=<pass>&mcode=<opcd>&serviceno=&customer_mobile=<cmob>&Amount=&option1=<opt1>&option2=&option3=&custname=<cnm>&postaladdress=<add>&area_pincode=<pcd>";
    /**
     * This path lies outside the appapi1 endpoints and takes only the bill id token.
     */
    public static final String PRINTBILL_URL = "https://rechargehub.example/Retailer/print_bill_online_copy?bill_id=<billid>";

    /**
     * The ledger and distributor-ledger templates name their date parameters differently, from/to
     * versus fromdate/todate, but share the <frdt> and <todt> tokens. Their wtype value uses the
     * <wl12> token.
     */
    public static final String LADGERREPORT_URL = "https://rechargehub.example/appapi1/getLedgerReport?username=<usnm>&pwd=<pass>&from=<frdt>&to=<todt>&transaction_type=<ttyp>&wtype=<wl12>";
    public static final String DISTLEDGERREPORT_URL = "https://rechargehub.example/appapi1/getDistributorLedger?username=<usnm>&pwd=<pass>&fromdate=<frdt>&todate=<todt>&wtype=<wl12>";
    public static final String COMPLAINT_URL = "https://rechargehub.example/appapi1/complain?username=<usnm>&password=<pass>&recharge_id=<rid>&remark=<rmk>";
    public static final String COMPLAINTLIST_URL = "https://rechargehub.example/appapi1/complain/getcomplainList?username=<usnm>&password=<pass>";

    /**
     * Transfer and revert share identical parameters and tokens and differ only in the final path
     * segment, addBalance versus revertBalance. Their type uses <w12>, which is spelled
     * differently from the ledgers' <wl12>, so each spelling needs its own replacement.
     */
    public static final String PAYMENTTRANSFER_URL = "https://rechargehub.example/appapi1/fund_transfer/addBalance?username=<usnm>&pwd=<pass>&OthersId=<mob>&amount=<amt>&remark=<rmk>&type=<w12>";
    public static final String PAYMENTREVERT_URL = "https://rechargehub.example/appapi1/fund_transfer/revertBalance?username=<usnm>&pwd=<pass>&OthersId=<mob>&amount=<amt>&remark=<rmk>&type=<w12>";

    public static final String SALETARGET_URL = "https://rechargehub.example/appapi1/getTarget?username=<usnm>&pwd=<pass>";

    public static final String MYCOMMISSION_URL = "https://rechargehub.example/appapi1/mycommission?username=<usnm>&password=<pass>";

    public static final String PAYTM_WALLET_URL = "https://rechargehub.example/appapi1/PaytmWalletTopup?username=<usnm>&pwd=<pass>&number=<mob>&amount=<amt>";

    //DMR Urls
    public static final String DMR_ACCVALIDATE_URL13 = "https://rechargehub.example/appapi1/dmr3_account_validation?username=<usnm>&password=<pass>&remitter_id=<rmtid>&bank_id=<bkid>&benificiary_account_no=<beneacc>&benificiary_ifsc=<beneifsc>";
    /**
     * Each DMR operation comes as a pair whose paths differ only by the dmr2_ or dmr3_ prefix and
     * whose tokens match, so the same substitution code serves either one once the template is
     * chosen.
     */
    public static final String DMR_ACCVALIDATE_URL12 = "https://rechargehub.example/appapi1/dmr2_account_validation?username=<usnm>&password=<pass>&remitter_id=<rmtid>&bank_id=<bkid>&benificiary_account_no=<beneacc>&benificiary_ifsc=<beneifsc>";

    /**
     * <valimob> is also used by the registration, beneficiary-list, OTP, delete and transfer
     * templates, so one sender mobile value carries through the whole flow.
     */
    public static final String DMR_VALIDATE_URL3 = "https://rechargehub.example/appapi1/dmr3_getsenderinfo?username=<usnm>&password=<pass>&sendermobile=<valimob>";
    public static final String DMR_VALIDATE_URL2 = "https://rechargehub.example/appapi1/dmr2_getsenderinfo?username=<usnm>&password=<pass>&sendermobile=<valimob>";
    public static final String DMR_REPORT_URL = "https://rechargehub.example/appapi1/getDmrList?username=<usnm>&password=<pass>";
    /**
     * These report templates differ only in the dmrtype parameter: absent in DMR_REPORT_URL, dmr2
     * here and dmr3 in the next one.
     */
    public static final String DMR_REPORT_URL2 = "https://rechargehub.example/appapi1/getDmrList?username=<usnm>&password=<pass>&dmrtype=dmr2";
    public static final String DMR_REPORT_URL3 = "https://rechargehub.example/appapi1/getDmrList?username=<usnm>&password=<pass>&dmrtype=dmr3";

    public static final String DMR_FINALSCREEN_URL = "https://rechargehub.example/appapi1/GetDmrList/getDmtDetail?username=<usnm>&password=<pass>&UId=<uid>";
    public static final String DMR_IFSCLIST_URL = "https://rechargehub.example/appapi1/getbankifsc";

    public static final String DMR_REGISTER_URL3 = "https://rechargehub.example/appapi1/dmr3_sender_registration?username=<usnm>&password=<pass>&sendermobile=<valimob>&Name=<stnm>&lastname=<lstnm>";
    public static final String DMR_REGISTER_URL2 = "https://rechargehub.example/appapi1/dmr2_sender_registration?username=<usnm>&password=<pass>&sendermobile=<valimob>&Name=<stnm>&lastname=<lstnm>";

    /**
     * <rmtid> identifies the remitter here and in account validation and transfer, while the
     * beneficiary-list and delete templates identify the sender by mobile instead.
     */
    public static final String DMR_ADDBENE_URL3 = "https://rechargehub.example/appapi1/dmr3_addbene?username=<usnm>&password=<pass>&remitter_id=<rmtid>&benificiary_name=<benename>&benificiary_mobile=<benemob>&benificiary_ifsc=<beneifsc>&benificiary_account_no=<beneacc>";
    public static final String DMR_ADDBENE_URL2 = "https://rechargehub.example/appapi1/dmr2_addbene?username=<usnm>&password=<pass>&remitter_id=<rmtid>&benificiary_name=<benename>&benificiary_mobile=<benemob>&benificiary_ifsc=<beneifsc>&benificiary_account_no=<beneacc>";

    public static final String DMR_BENELIST_URL3 = "https://rechargehub.example/appapi1/dmr3_getbenelist?username=<usnm>&password=<pass>&sendermobile=<valimob>";
    public static final String DMR_BENELIST_URL2 = "https://rechargehub.example/appapi1/dmr2_getbenelist?username=<usnm>&password=<pass>&sendermobile=<valimob>";

    public static final String DMR_OTPREGISTER_URL3 = "https://rechargehub.example/appapi1/dmr3_sender_otpvalidation?username=<usnm>&password=<pass>&sendermobile=<valimob>&otp=<otp>";
    public static final String DMR_OTPREGISTER_URL2 = "https://rechargehub.example/appapi1/dmr2_sender_otpvalidation?username=<usnm>&password=<pass>&sendermobile=<valimob>&otp=<otp>";

    public static final String DMR_DELETEBENE_URL3 = "https://rechargehub.example/appapi1/dmr3_deletebene?username=<usnm>&password=<pass>&sendermobile=<valimob>&bene_id=<beneid>";
    public static final String DMR_DELETEBENE_URL2 = "https://rechargehub.example/appapi1/dmr2_deletebene?username=<usnm>&password=<pass>&sendermobile=<valimob>&bene_id=<beneid>";

    /**
     * Transfers also need <impsneft> for the mode parameter and <txpw> for txnpwd, on top of the
     * remitter and beneficiary ids and the amount.
     */
    public static final String DMR_TRANSFER_URL3 = "https://rechargehub.example/appapi1/dmr3_transfer?username=<usnm>&password=<pass>&remittermobile=<valimob>&remitter_id=<rmtid>&bene_id=<beneid>&amount=<amt>&mode=<impsneft>&txnpwd=<txpw>";
    public static final String DMR_TRANSFER_URL2 = "https://rechargehub.example/appapi1/dmr2_transfer?username=<usnm>&password=<pass>&remittermobile=<valimob>&remitter_id=<rmtid>&bene_id=<beneid>&amount=<amt>&mode=<impsneft>&txnpwd=<txpw>";

    public static final String TRANSFERREPORT_URL = "https://rechargehub.example/appapi1/getDmrList?from=<frdt>&to=<todt>&username=<usnm>&password=<pass>";

    public static final String RECHARGEREPORTDATE_URL = "https://rechargehub.example/appapi1/getlist?username=<usnm>&password=<pass>&from=<frdt>&to=<todt>";
    public static final String BILLPAYREPORT_URL = "https://rechargehub.example/appapi1/getbilllist?username=<usnm>&password=<pass>";

    /**
     * <w12> fills type here as in the fund-transfer templates, and <txid> fills txnId.
     */
    public static final String PAYREQUESTNEW_URL = "https://rechargehub.example/appapi1/payment_request2?username=<usnm>&pwd=<pass>&payment_type=<ptyp>&amount=<amt>&txnId=<txid>&Remark=<rmk>&type=<w12>";
    public static final String PAYREQLIST_URL = "https://rechargehub.example/appapi1/payment_request_list?username=<usnm>&pwd=<pass>";

    public static final String TXNLAST10REPORT_URL = "https://rechargehub.example/appapi1/getBalanceLedger?username=<usnm>&password=<pass>";
    public static final String DEALERLIST_URL = "https://rechargehub.example/appapi1/getUserlist?username=<usnm>&password=<pass>";

    public static final String UPDATE_BIRTHDATE_URL = "https://rechargehub.example/appapi1/setbirthdate?username=<usnm>&pwd=<pass>&birthdate=<dob>";

    public static final String CHAT_URL = "https://rechargehub.example/appapi1/chat?username=<usnm>&pwd=<pass>";

    public static final String DAILYREPORT_URL = "https://rechargehub.example/appapi1/getSummary?username=<usnm>&pwd=<pass>&date=<ymd>";

    public static final String PRODUCT_LIST_URL = "https://rechargehub.example/appapi1/GetProductList?username=<usnm>&pwd=<pass>";
    public static final String SUBMIT_PRODUCT_URL = "https://rechargehub.example/appapi1/ProductPurchase?username=<usnm>&pwd=<pass>&productId=<pid>&qty=<qyt>";

    public static final String GETKYC_STATUS_URL = "https://rechargehub.example/appapi1/Kycstatus?username=<usnm>&pwd=<pass>";

    public static final String KYC_URL = "https://rechargehub.example/appapi1/KycUpload?username=<usnm>&pwd=<pass>&PanNo=<pcd>&Aadhar=<acd>";

    public static final String GETALERTMESSAGE_URL = "https://rechargehub.example/appapi1/getalertmsg?username=<usnm>&pwd=<pass>";

    public static final String FCM_URL = "https://rechargehub.example/appapi1/notifyparams?username=<usnm>&pwd=<pass>&key=<key>&imei=<imei>";

    public static final String SHOWIMAGE_URL = "https://rechargehub.example/appapi1/Getbannerlist/popup_alert";

    //Array List And Objects
    public static List<ModelOperator> operatorlist = new ArrayList<>();
    /**
     * These process-wide lists start empty and nothing in this class adds to them, so their
     * contents are whatever other code last loaded. ArrayList has no locking, so filling a list on
     * a background thread while a screen reads it needs outside coordination.
     */
    public static List<ModelOperatorOnline> operatorlistloan = new ArrayList<>();
    public static List<ModelOperatorOnline> operatorlistinsurance = new ArrayList<>();
    public static List<ModelOperatorOnline> operatorlistgasbook = new ArrayList<>();
    public static List<ModelOperatorOnline> operatorlistlandline = new ArrayList<>();
    public static List<ModelOperatorDth> operatorlistdthbook = new ArrayList<>();
    public static List<ModelOperatorOnline> operatorlistfastag = new ArrayList<>();

    public static List<ModelProduct> prdlistarray = new ArrayList<>();
    public static List<ModelState> statelist = new ArrayList<>();

    public static List<ModelBanner> bannerlist = new ArrayList<>();

    public static List<ModelCompany> compinfolist = new ArrayList<>();

    public static List<ModelDTHToll> dthtolllist = new ArrayList<>();
    public static List<ModelDTHToll> mobiletolllist = new ArrayList<>();

    /**
     * Mutable holders for a pending recharge request's number and PIN. They start empty and live
     * only in memory for the life of the process.
     */
    public static String RECHARGE_REQUEST_MOBILENO = "";
    public static String RECHARGE_REQUEST_PIN = "";


    // Operator codes and their logos, matched by index
    public static String[] allProviderArray = {"RA", "RB", "TB", "RD", "TD", "RI", "JO", "JIO", "JOE", "MTT", "RV", "PA", "PB", "PI", "PD", "PV",
            "DA", "DB", "DD", "DS", "DT", "DV", "ADG", "AHG", "GJG", "HCG", "IPG", "MMG", "SGG", "SUG", "TNG", "UCG", "VGG",
            "ARE", "AAE", "AEE", "ASE", "BBE", "BPE", "BME", "BKE", "BRE", "BYE", "CWE", "CCE", "DDE", "DGE", "DHE", "DNE", "GKE", "HPE",
            "IBE", "IPE", "JRE", "JBE", "DRE", "JUE", "KUE", "KRE", "", "MME", "MEE", "MGE", "MDE", "MBE", "NBE", "NOE", "NUE", "MPE", "PGE", "PPE", "REE", "RS", "SBE", "SNE",
            "SOE", "NDE", "TME", "TNE", "TPE", "AJE", "TTE", "UGE", "UHE", "UKE", "URE", "UPE", "WOE", "WBSEDCL"};
    /**
     * Both arrays hold 89 entries and pair by position: "RA" at index 0 takes the first drawable,
     * and "JIO" at index 7 takes the eighth. To find a logo, search allProviderArray for the code
     * and read the same index here. Inserting or removing an entry in only one array shifts every
     * later pair. Some drawables repeat because different codes share a logo.
     */
    public static int[] allProviderArrayImages = {R.drawable.airtel, R.drawable.bsnl, R.drawable.bsnl, R.drawable.docomo, R.drawable.docomo, R.drawable.idea,
            R.drawable.reliancejio, R.drawable.reliancejio, R.drawable.reliancejio, R.drawable.mtnl, R.drawable.vodafone,
            R.drawable.airtel, R.drawable.bsnl, R.drawable.idea, R.drawable.docomo, R.drawable.vodafone,
            R.drawable.airteldth, R.drawable.reliancebigtv, R.drawable.dishtv, R.drawable.sundirect, R.drawable.tatasky, R.drawable.videocond2h,
            R.drawable.adani, R.drawable.adani, R.drawable.ggas, R.drawable.hcg, R.drawable.igl, R.drawable.mgas, R.drawable.sabarmatigas,
            R.drawable.sitigas, R.drawable.tngcl, R.drawable.ucpgl, R.drawable.vadogas, R.drawable.avvnl,
            R.drawable.apdcl, R.drawable.apepdcl, R.drawable.andhraele, R.drawable.bescom, R.drawable.besl, R.drawable.bestele, R.drawable.cesc,
            R.drawable.bsesrajdhani, R.drawable.bsesyamuna, R.drawable.cesc, R.drawable.cspdcl, R.drawable.ddl, R.drawable.dgvcl, R.drawable.dhbvn,
            R.drawable.dnhpdcl, R.drawable.gescom, R.drawable.hpscl, R.drawable.indiapower, R.drawable.indiapower, R.drawable.jvvnl, R.drawable.jbvnl,
            R.drawable.jovvnl, R.drawable.jusco, R.drawable.kescl, R.drawable.kedl, R.drawable.kseb, R.drawable.madhya, R.drawable.mepdcl, R.drawable.mgvcl, R.drawable.msedc,
            R.drawable.northbihar, R.drawable.northbihar, R.drawable.nesco, R.drawable.ndpl, R.drawable.mppachim, R.drawable.pgvcl,
            R.drawable.pspcl, R.drawable.energy, R.drawable.reliance_rgh, R.drawable.southbihar, R.drawable.sndl,
            R.drawable.southco, R.drawable.tatapower, R.drawable.tatapower,
            R.drawable.tneb, R.drawable.torrent, R.drawable.tpadl, R.drawable.tsecl, R.drawable.ugvcl,
            R.drawable.uhbvn, R.drawable.upcl, R.drawable.uppcl, R.drawable.uppcl, R.drawable.wesco, R.drawable.wbsedcl};

    /**
     * The dialog has no title and uses the fancyalertdialog layout. Both buttons only dismiss it,
     * and since it is not cancelable, they are the user's only way to close it. Any exception,
     * such as a context that cannot host a window or a layout missing an expected view, is
     * swallowed and nothing is shown.
     */
    public static void getInfoDialog1(Context ctx, String title, String msg) {
        try {
            final Dialog dialog = new Dialog(ctx);
            dialog.getWindow();
            // requestWindowFeature must run before setContentView; the platform rejects feature
            // requests once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.fancyalertdialog);
            try {
                // A transparent window background lets the layout's own shape show through. A
                // failure here is ignored, so the dialog still appears with the default
                // background.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            } catch (Exception e) {
            }
            // Not cancelable, so the back key and outside taps leave the dialog up.
            dialog.setCancelable(false);
            // Fills the screen width, with the height wrapped to the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            try {
                // Guarded separately, so a failure to set the animation style does not stop the
                // dialog from showing.
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            } catch (Exception e) {
            }

            TextView txttitle = dialog.findViewById(R.id.title);
            TextView txttmsg = dialog.findViewById(R.id.message);
            // Concatenating with an empty string turns a null argument into the text null instead
            // of throwing.
            txttitle.setText("" + title);
            txttmsg.setText("" + msg);

            // Both buttons do the same thing and no result is passed back, so this dialog can only
            // inform, not ask.
            Button mOkButton = dialog.findViewById(R.id.negativeBtn);
            mOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            Button mOkButton1 = dialog.findViewById(R.id.positiveBtn);
            mOkButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Returns true when the active network is connected or connecting. Otherwise it shows the
     * internetdialog layout and returns false right away, without waiting for the user. A null
     * context or any other exception also yields false, and the dialog may then not appear.
     */
    public static boolean isOnline(Context _context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A null active network means no network at all. Connecting counts as online, so a
            // request sent right after a true result can still fail.
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                return true;
            } else {
                final Dialog dialog = new Dialog(_context);
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.internetdialog);
                try {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                } catch (Exception e) {
                }
                // Not cancelable, so only the two buttons, which both just dismiss, can close the
                // dialog.
                dialog.setCancelable(false);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Unlike in getInfoDialog1, this line is not guarded on its own, so if it throws
                // the dialog is never shown, and the method still returns false.
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

                final Button mCancelButton = dialog.findViewById(R.id.btninternetcancel);
                mCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                final Button mOkButton = dialog.findViewById(R.id.btninternetok);
                mOkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // show does not block, so control falls through to the final return false at once.
                dialog.show();
            }
        } catch (Exception e) {
        }
        // Reached on the offline path and after any caught exception.
        return false;
    }

    /**
     * Makes the same test as isOnline with no UI, for callers that only need the flag. It returns
     * false when there is no network or on any exception, for example a null context.
     */
    public static boolean isOnlinenodialog(Context _context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Shows a long toast with its background tinted to a fixed color and its text set to white.
     * Any failure is swallowed.
     */
    public static void showToastBlue(Context context, String error) {

        try {
            Toast toast = Toast.makeText(context, error, Toast.LENGTH_LONG);
            // getView can return null for text toasts on newer platform versions; the toast is
            // then shown with default styling.
            if (toast.getView() != null) {
                // SRC_IN keeps the background's shape and alpha but replaces its colors with the
                // tint. If the background or message view is missing, the exception jumps past
                // show, so no toast appears at all.
                toast.getView().getBackground().setColorFilter(Color.parseColor("#6d0094"), PorterDuff.Mode.SRC_IN);
                TextView v = toast.getView().findViewById(android.R.id.message);
                v.setTextColor(Color.parseColor("#ffffff"));
            }
            // show runs only if styling succeeded or was skipped because getView returned null.
            toast.show();
        } catch (Exception e) {
        }
    }

}
