/*
 * Collects a phone number, customer name and address plus two picked images, and uploads them in
 * one multipart POST whose query string carries the stored login values and the form fields. The
 * two image paths are shared fields set in onActivityResult from picker request codes 100 and 200,
 * and submission is refused until both are set and the form passes validation. A contact pick
 * (request code 5) can fill the phone field instead of typing it. On API 23 and up, camera and
 * storage permissions are requested at startup through PermissionManager, which reports back
 * through result(). The server's JSON reply is shown in a dialog, and a status of "0" clears the
 * form and then offers only a return to the home screen.
 */
package com.cynero;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import in.mayanknagwanshi.imagepicker.ImageSelectActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FullCallback so that getPermission can pass this activity to
 * PermissionManager.callback and receive the outcome in result().
 */
public class ActivityTwowheelins extends Activity implements FullCallback{

    private ImageView linlay_back,imguploadslip,imguploadslip2;
    private EditText input_prepaidnumber,input_custname,input_address;
    private Button btnrecharge,btnuploadslip,btnuploadslip2;
    /**
     * Set only from the image picker results for request codes 100 and 200; until then the length
     * check in the submit handler stops the upload.
     */
    private String realPath="",realPath2="";
    /**
     * Shared by the upload task and onDestroy: shown in onPreExecute, and dismissed in
     * onPostExecute and again in onDestroy.
     */
    private Dialog progressDialog;
    private ImageView imgphbookusr;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_twowheel);
        linlay_back=(ImageView)findViewById(R.id.linlay_backoperator);
        input_prepaidnumber=(EditText)findViewById(R.id.input_prepaidnumber);
        input_custname=(EditText)findViewById(R.id.input_custname);
        input_address=(EditText)findViewById(R.id.input_address);
        btnrecharge=(Button)findViewById(R.id.btnrecharge);
        btnuploadslip=(Button)findViewById(R.id.btnuploadslip);
        imguploadslip=(ImageView) findViewById(R.id.imguploadslip);
        btnuploadslip2=(Button)findViewById(R.id.btnuploadslip2);
        imguploadslip2=(ImageView) findViewById(R.id.imguploadslip2);

        imgphbookusr=(ImageView) findViewById(R.id.imgphbookusr);
        // Built once here and reused for every upload rather than created per request.
        progressDialog = new Dialog(ActivityTwowheelins.this, R.style.TransparentProgressDialogWithPngImage);

        LayoutInflater li = LayoutInflater.from(ActivityTwowheelins.this);
        //Creating a LayoutInflater object for the dialog box

        View v = li.inflate(R.layout.remove_border_pdialog, null);
        //Creating a view to get the dialog box
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(v);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        // Moves the dialog down by a quarter of the screen height, for example 480 px on a 1920 px
        // tall display.
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;   //y position
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(false);


        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ActivityTwowheelins.this);
        // Missing keys fall back to "", and these static values are later URL-encoded into the
        // username and pwd query parameters.
        AppUtils.RECHARGE_REQUEST_MOBILENO=preferences.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN=preferences.getString("pin", "");


        try
        {
            // Runtime permissions exist only from API 23 (M), so older devices skip the request
            // entirely.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                getPermission();
            }
        }
        catch (Exception ee)
        {
            ee.printStackTrace();
        }


        imgphbookusr.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Setting the phone content type makes the returned URI point at a phone row,
                // which onActivityResult queries for its NUMBER column.
                Intent in=new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                in.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(in, 5);
            }
        });

        // The first image picker opens only after the form validates, so an image can't be
        // attached to an empty form.
        btnuploadslip.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                String mobileno=input_prepaidnumber.getText().toString().trim();
                String custname=input_custname.getText().toString().trim();
                String address=input_address.getText().toString().trim();

                // The checks run in order and only the first failing one is reported; after
                // trimming, the number needs at least 10 characters, and the name and address need
                // at least 2 each.
                if (mobileno.length()<=9){
                    AppUtils.showToastBlue(ActivityTwowheelins.this,getString(R.string.err_msg_rbl_valid_mobile));
                }else if (custname.length()<=1){
                    AppUtils.showToastBlue(ActivityTwowheelins.this,getString(R.string.err_msg_name));
                }else if (address.length()<=1){
                    AppUtils.showToastBlue(ActivityTwowheelins.this,getString(R.string.err_msg_address));
                }else {

                    try {

                        ActivityTwowheelins activity=ActivityTwowheelins.this;
                        Intent intent = new Intent(activity, ImageSelectActivity.class);
                        // Tells the picker library not to compress the image and to offer both
                        // camera and gallery.
                        intent.putExtra("flag_compress", false);
                        intent.putExtra("flag_camera", true);
                        intent.putExtra("flag_gallery", true);
                        // Request code 100 routes the result into realPath and the first preview.
                        activity.startActivityForResult(intent, 100);

                    } catch (Exception exp) {

                        exp.printStackTrace();

                    }
                }
            }
        });

        // Same validation as the first button, but request code 200 routes the picked file into
        // realPath2 and the second preview.
        btnuploadslip2.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                String mobileno=input_prepaidnumber.getText().toString().trim();
                String custname=input_custname.getText().toString().trim();
                String address=input_address.getText().toString().trim();

                if (mobileno.length()<=9){
                    AppUtils.showToastBlue(ActivityTwowheelins.this,getString(R.string.err_msg_rbl_valid_mobile));
                }else if (custname.length()<=1){
                    AppUtils.showToastBlue(ActivityTwowheelins.this,getString(R.string.err_msg_name));
                }else if (address.length()<=1){
                    AppUtils.showToastBlue(ActivityTwowheelins.this,getString(R.string.err_msg_address));
                }else {

                    try {

                        ActivityTwowheelins activity=ActivityTwowheelins.this;
                        Intent intent = new Intent(activity, ImageSelectActivity.class);
                        intent.putExtra("flag_compress", false);
                        intent.putExtra("flag_camera", true);
                        intent.putExtra("flag_gallery", true);
                        activity.startActivityForResult(intent, 200);

                    } catch (Exception exp) {

                        exp.printStackTrace();

                    }
                }
            }
        });

        btnrecharge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // When the device is offline the handler returns with no message; if the check
                    // itself throws, the exception is swallowed and submission goes on.
                    if(AppUtils.isOnline(ActivityTwowheelins.this))
                    {

                    }
                    else
                    {
                        return;
                    }

                }catch (Exception e){

                }

                String mobileno=input_prepaidnumber.getText().toString().trim();
                String custname=input_custname.getText().toString().trim();
                String address=input_address.getText().toString().trim();

                if (mobileno.length()<=9){
                    AppUtils.showToastBlue(ActivityTwowheelins.this,getString(R.string.err_msg_rbl_valid_mobile));
                }else if (custname.length()<=1){
                    AppUtils.showToastBlue(ActivityTwowheelins.this,getString(R.string.err_msg_name));
                }else if (address.length()<=1){
                    AppUtils.showToastBlue(ActivityTwowheelins.this,getString(R.string.err_msg_address));
                }else{

                    // Each placeholder is replaced in turn with a URL-encoded value, so spaces and
                    // ampersands in user input can't split the query; an address "Main St & 5"
                    // becomes "Main+St+%26+5".
                    String recharge = new String("https://recharge-api.example/appapi1/Twowheeler_insurance?username=<usnm>&pwd=<pass>&Name=<nm>&Mobile=<mob>&Address=<cty>");
                    recharge = recharge.replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
                    recharge = recharge.replaceAll("<pass>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
                    recharge = recharge.replaceAll("<nm>", URLEncoder.encode(custname));
                    recharge = recharge.replaceAll("<mob>", URLEncoder.encode(mobileno));
                    recharge = recharge.replaceAll("<cty>",URLEncoder.encode(address));

                    try {
                        // A path shorter than 5 characters counts as no image, and the return ends
                        // the handler, so both images must be picked before anything is sent.
                        if(realPath.length()<5){
                            Log.e("myBitmap","2222");
                            AppUtils.showToastBlue(ActivityTwowheelins.this,getString(R.string.slip_upload)+", "+getString(R.string.something));
                            return;
                        }else {
                            Log.e("myBitmap","realPath=="+realPath);
                        }
                    }catch (Exception e){
                        AppUtils.showToastBlue(ActivityTwowheelins.this,getString(R.string.slip_upload)+", "+getString(R.string.something));
                    }

                    try {
                        // Same guard for the second image; the first check has already passed by
                        // this point.
                        if(realPath2.length()<5){
                            Log.e("myBitmap2","3333");
                            AppUtils.showToastBlue(ActivityTwowheelins.this,getString(R.string.slip_upload)+", "+getString(R.string.something));
                            return;
                        }else {
                            Log.e("myBitmap2","realPath2=="+realPath2);
                        }
                    }catch (Exception e){
                        AppUtils.showToastBlue(ActivityTwowheelins.this,getString(R.string.slip_upload)+", "+getString(R.string.something));
                    }

                    try {

                        // The argument order matters: doInBackground reads index 0 as the URL and
                        // indexes 1 and 2 as the two image paths.
                        new SignupWithImageTask().execute(recharge, realPath, realPath2);

                    } catch (Exception e) {
                        AppUtils.showToastBlue(ActivityTwowheelins.this,getString(R.string.slip_upload)+", "+getString(R.string.something));
                    }

                }

            }
        });


        linlay_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
                Intent intent=new Intent(ActivityTwowheelins.this,ActivityHome.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);
            }
        });

    }


    /**
     * Shows the progress dialog on the UI thread, performs the upload on a background thread, and
     * handles the reply back on the UI thread.
     */
    public class SignupWithImageTask extends AsyncTask<String, Integer, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urlAndImagePath)
        {
            String webUrl = urlAndImagePath[0];
            try
            {
                String responseTxt = null;
                // Image paths arrive in the same order the submit handler passed them.
                String ImagePath = urlAndImagePath[1];
                String ImagePath2 = urlAndImagePath[2];

                Log.d("TAG", "ImagePath...::::" + ImagePath);
                Log.d("TAG", "ImagePath2...::::" + ImagePath2);


                File sourceFile = new File(ImagePath);
                File sourceFile2 = new File(ImagePath2);


                Log.d("TAG", "File...::::" + sourceFile + " : " + sourceFile.exists());
                Log.d("TAG", "File2...::::" + sourceFile2 + " : " + sourceFile2.exists());

                final MediaType mediatype = MediaType.parse("image/*");

                // Takes the text after the last slash, so "/storage/pics/slip.jpg" gives
                // "slip.jpg"; with no slash, lastIndexOf returns -1, the +1 makes it 0, and the
                // whole path is used.
                String filename1 = ImagePath.substring(ImagePath.lastIndexOf("/") + 1);
                String filename2 = ImagePath2.substring(ImagePath2.lastIndexOf("/") + 1);


                // The server receives the first image under the form field RcBook and the second
                // under RcBook2.
                MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("RcBook", filename1, RequestBody.create(mediatype, sourceFile)).addFormDataPart("RcBook2", filename2, RequestBody.create(mediatype, sourceFile2)).build();

                Request request = new Request.Builder().url(webUrl).post(body).build();

                OkHttpClient client = new OkHttpClient();

                // A blocking execute is acceptable here because doInBackground already runs off
                // the UI thread; the HTTP status code isn't checked, and the body is read whatever
                // it is.
                Response response = client.newCall(request).execute();

                // string() reads the whole body into memory and closes it.
                responseTxt = response.body().string();

                return responseTxt;

            }
            catch (UnknownHostException | UnsupportedEncodingException e)
            {
                Log.e("TAG", "Error: " + e.getLocalizedMessage());
            }
            catch (Exception e)
            {
                Log.e("TAG", "Other Error: " + e.getLocalizedMessage());
            }
            // Reached after any caught exception; onPostExecute treats null as a failure and shows
            // the generic error toast.
            return null;
        }

        @Override
        protected void onPostExecute(String response)
        {
            super.onPostExecute(response);
            // The dialog is dismissed before the reply is examined, so it goes away on success and
            // on failure alike.
            if(progressDialog!=null){
                progressDialog.dismiss();
            }

            // A null result (failed request) or an empty body skips parsing and ends in the
            // generic error toast.
            if (response!=null && response.length()>0){

                System.out.println("response=="+response);

                try {

                    // The reply must be a JSON object with "message" and "status" keys; a missing
                    // key or invalid JSON throws JSONException, which is handled as a generic
                    // error.
                    JSONObject responseObj=new JSONObject(response);
                    String message=responseObj.getString("message");
                    String status=responseObj.getString("status");

                    // The server message is shown for every parsed reply, whatever its status.
                    AppUtils.getInfoDialog1(ActivityTwowheelins.this,getString(R.string.twowheelins),message);

                    // Only status "0" counts as success: the fields and both previews are reset,
                    // and the success dialog then leads back to home.
                    if (status.equalsIgnoreCase("0")){

                        input_prepaidnumber.setText("");
                        input_custname.setText("");
                        input_address.setText("");
                        imguploadslip.setImageResource(R.drawable.uploadslipimg);
                        imguploadslip2.setImageResource(R.drawable.uploadslipimg);


                        getInfoDialogsucc(getString(R.string.total_success_rs)+" !!",message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.showToastBlue(ActivityTwowheelins.this,getString(R.string.something));
                }


            }else {
                AppUtils.showToastBlue(ActivityTwowheelins.this,getString(R.string.something));
            }

        }


    }

    /**
     * Builds a non-cancelable dialog from the fancyalertdialog layout whose two buttons both close
     * this screen and open ActivityHome, so the user can't stay after a success.
     */
    private void getInfoDialogsucc(String sucsmsg,String altmsg) {
        final Dialog dialog;
        dialog = new Dialog(ActivityTwowheelins.this);
        Window window = dialog.getWindow();
        // As with the progress dialog, the no-title feature is requested before setContentView
        // because that order is required.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fancyalertdialog);
        try
        {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception ee) {        }
        dialog.setCancelable(false);


        // The layout is applied after content is set: full screen width, with the height following
        // the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        window.getAttributes().windowAnimations = R.style.DialogAnimation_2;

        TextView title = (TextView) dialog.findViewById(R.id.title);
        // Concatenating with "" means a null argument is displayed as the text "null" instead of
        // failing.
        title.setText("" + sucsmsg);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText(""+altmsg);

        Button negativeBtn=(Button)dialog.findViewById(R.id.negativeBtn);



        negativeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                finish();

                Intent intent=new Intent(ActivityTwowheelins.this,ActivityHome.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);

            }
        });
        final Button positiveBtn= (Button) dialog.findViewById(R.id.positiveBtn);

        positiveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                finish();

                Intent intent=new Intent(ActivityTwowheelins.this,ActivityHome.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);

            }
        });

        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageData) {
        // Request code 5 is the contact pick; the image pickers' codes 100 and 200 are told apart
        // in the default branch.
        switch (requestCode)
        {
            case 5:
                if(resultCode == RESULT_OK)
                {
                    try
                    {
                        Uri uri = imageData.getData();

                        // Only the NUMBER column is requested, so column index 0 below is that
                        // number.
                        Cursor cursor=getContentResolver().query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);

                        if(cursor != null && cursor.moveToNext())
                        {
                            String phone1=cursor.getString(0).trim();
                            System.out.println("phone1="+phone1);
                            // Strips every non-digit, so "+91 98765-43210" becomes "919876543210".
                            String phone2=phone1.replaceAll("[\\D]", "").trim();
                            System.out.println("phone2="+phone2);

                            // Numbers with fewer than 10 digits are ignored, and the field keeps
                            // its current text.
                            if(phone2.length()>=10)
                            {
                                // A leading trunk zero is dropped: "09876543210" becomes
                                // "9876543210".
                                if(phone2.startsWith("0")){
                                    phone2=phone2.substring(1, phone2.length()).trim();
                                    System.out.println("phone3="+phone2);


                                }

                                // A 91 prefix is removed only when more than 10 digits remain, so
                                // "919876543210" becomes "9876543210" while a 10-digit number
                                // starting with 91 is kept.
                                if(phone2.length() > 10 && phone2.startsWith("91")){
                                    phone2=phone2.substring(2, phone2.length()).trim();
                                    System.out.println("phone4="+phone2);
                                }

                                // Rechecked after stripping, because "0912345678" has 10 digits
                                // but drops to 9 once the zero is removed, and then it isn't
                                // filled in.
                                if (phone2.length()>=10){
                                    input_prepaidnumber.setText(""+phone2);
                                }


                            } else {

                                System.out.println("else phone1 length small");

                            }
                        }
                        if (cursor != null) cursor.close();
                    }
                    catch (Exception ee) {

                        ee.printStackTrace();
                    }
                }



                break;

            default:

                try {

                    // When the user cancels, the result code isn't RESULT_OK, so the existing
                    // paths and previews stay as they were.
                    if (requestCode == 100 && resultCode == RESULT_OK) {

                        // The picker library returns the chosen file's path under the
                        // "result_file_path" extra; the preview is decoded from that full-size
                        // file.
                        realPath = imageData.getStringExtra("result_file_path");

                        Bitmap myBitmap = BitmapFactory.decodeFile(realPath);
                        imguploadslip.setImageBitmap(myBitmap);

                    }else if (requestCode == 200 && resultCode == RESULT_OK) {

                        realPath2 = imageData.getStringExtra("result_file_path");
                        Bitmap myBitmap = BitmapFactory.decodeFile(realPath2);
                        imguploadslip2.setImageBitmap(myBitmap);

                    }

                } catch (Exception exp) {

                }
                break;
        }

    }


    /**
     * If any of the three permissions is missing, all three are asked for together; askagain makes
     * the library call back for a rationale, which showDialog provides.
     */
    private void getPermission() {
        if (!PermissionUtils.isGranted(this, PermissionEnum.CAMERA)||
                !PermissionUtils.isGranted(this, PermissionEnum.WRITE_EXTERNAL_STORAGE)||
                !PermissionUtils.isGranted(this, PermissionEnum.READ_EXTERNAL_STORAGE)
                ) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ArrayList<PermissionEnum> permissionEnums=new ArrayList<>();
                permissionEnums.add(PermissionEnum.CAMERA);
                permissionEnums.add(PermissionEnum.WRITE_EXTERNAL_STORAGE);
                permissionEnums.add(PermissionEnum.READ_EXTERNAL_STORAGE);

                PermissionManager.with(this)
                        .permissions(permissionEnums)
                        .askagain(true)
                        .askagainCallback(new AskagainCallback() {
                            @Override
                            public void showRequestPermission(UserResponse response) {
                                // display dialog
                                showDialog(response);
                            }
                        })
                        .callback(this).ask();
            }

        }
    }
    /**
     * The user's choice is passed back to the permission library through response.result, true for
     * Allow and false for Cancel.
     */
    private void showDialog(final AskagainCallback.UserResponse response) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.allowpermission))
                .setMessage("To Upload Slip need this permission, Allow this permission?")
                .setPositiveButton(getString(R.string.allow), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        response.result(true);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        response.result(false);
                    }
                })
                .show();
    }
    /**
     * Called by PermissionManager with the outcome; the explanation dialog appears only when
     * permissions were asked and at least one was denied.
     */
    @Override
    public void result(ArrayList<PermissionEnum> permissionGranted, ArrayList<PermissionEnum> permissionDenied, ArrayList<PermissionEnum> permissionDeniedForever, ArrayList<PermissionEnum> permissionAsked) {
        boolean showMsg = false;
        if (!permissionAsked.isEmpty() && !permissionDenied.isEmpty()) {
            showMsg = true;
        }


        if (showMsg) {

            String Message = getString(R.string.permisscancel) +getString(R.string.app_name);
                    new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.allowpermission))
                            .setMessage(Message)
                            .setPositiveButton(getString(R.string.allow), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Choosing Allow runs the whole request again, which shows
                                    // this dialog again if the user denies once more.
                                    getPermission();
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system result to PermissionManager so it can work out the grant lists and
        // call result().
        PermissionManager.handleResult(requestCode, permissions, grantResults);
        boolean allPermission=PermissionUtils.isGranted(this, PermissionEnum.CAMERA)
                &&PermissionUtils.isGranted(ActivityTwowheelins.this, PermissionEnum.WRITE_EXTERNAL_STORAGE)
                &&PermissionUtils.isGranted(ActivityTwowheelins.this, PermissionEnum.READ_EXTERNAL_STORAGE);

    }


    /**
     * Back closes this screen and opens ActivityHome explicitly, with the same slide animation as
     * the back image in the header.
     */
    @Override
    public void onBackPressed() {

        finish();
        startActivity(new Intent(ActivityTwowheelins.this,ActivityHome.class));
        overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);

    }

    @Override
    protected void onDestroy() {
        // A request still running when the screen closes must not leave its progress window behind.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }
}
