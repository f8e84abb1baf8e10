/*
 * Collects two identity numbers and three photos, sends them in one multipart POST and reports the
 * server's reply. onCreate wires the three picker buttons, and each launches the image picker with
 * its own request code (100, 200 or 300). onActivityResult stores the returned file path in the
 * matching realPath field and shows a preview. The submit button checks connectivity, both inputs
 * and all three stored paths, then hands the query URL and paths to SignupWithImageTask, which
 * shows the shared progressDialog, posts off the main thread and parses the JSON reply. Permission
 * requests go through PermissionManager, which reports back to this activity as its FullCallback.
 */
package com.cynero;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

import org.json.JSONException;
import org.json.JSONObject;

import static com.cynero.PermissionUtils.isGranted;

/**
 * Implementing FullCallback lets PermissionManager deliver its grant, deny and ask lists back
 * through result().
 */
public class ActivityKYC extends Activity implements FullCallback {
    private ImageView linlay_back, imguploadslip1, imguploadslip2, imguploadslip3;
    private Button btnrecharge, btnuploadslip1, btnuploadslip2, btnuploadslip3;
    private EditText input_pancard, input_aadharcard;
    /**
     * These paths are filled only by onActivityResult and start empty, so the submit handler's
     * length check rejects a slot until a pick succeeds.
     */
    private String realPath1 = "", realPath2 = "", realPath3 = "";
    /**
     * A single progress window is shared with SignupWithImageTask. It is made non-cancelable so
     * the user can't dismiss it while an upload is running.
     */
    private Dialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc);
        linlay_back = (ImageView) findViewById(R.id.linlay_backoperator);
        input_pancard = (EditText) findViewById(R.id.input_pancard);
        input_aadharcard = (EditText) findViewById(R.id.input_aadharcard);
        btnrecharge = (Button) findViewById(R.id.btnrecharge);

        btnuploadslip1 = (Button) findViewById(R.id.btnuploadslip1);
        imguploadslip1 = (ImageView) findViewById(R.id.imguploadslip1);

        btnuploadslip2 = (Button) findViewById(R.id.btnuploadslip2);
        imguploadslip2 = (ImageView) findViewById(R.id.imguploadslip2);

        btnuploadslip3 = (Button) findViewById(R.id.btnuploadslip3);
        imguploadslip3 = (ImageView) findViewById(R.id.imguploadslip3);

        progressDialog = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
        View remove_border_pdialog = LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(remove_border_pdialog);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        // Moves the window down by a quarter of the screen height. On a display 1920 pixels tall,
        // y becomes 480.
        wmlp.y = getResources().getDisplayMetrics().heightPixels/4;   //y position
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(false);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The saved login name and pin fall back to empty strings when nothing is stored. They are
        // later URL-encoded into the submit query.
        AppUtils.RECHARGE_REQUEST_MOBILENO = preferences.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = preferences.getString("pin", "");
        try {
            // Runtime permission prompts only exist from API 23 (M) on, so older versions skip the
            // request entirely.
            if (VERSION.SDK_INT >= VERSION_CODES.M) {
                getPermission();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        btnuploadslip1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_aadharcard = input_aadharcard.getText().toString().trim();
                String str_pancard = input_pancard.getText().toString().trim();
                // This is the same gate the submit button uses, applied before any picking. After
                // trimming, the Aadhaar text must be longer than 10 characters and the PAN longer
                // than 8, so a 10-character Aadhaar entry is still refused.
                if (str_aadharcard.length() <= 10) {
                    AppUtils.showToastBlue(ActivityKYC.this, getString(R.string.hint_kyc_aadhaar));

                } else if (str_pancard.length() <= 8) {
                    AppUtils.showToastBlue(ActivityKYC.this, getString(R.string.hint_kyc_pancard));

                } else {
                    try {
                        Intent intent = new Intent(ActivityKYC.this, ImageSelectActivity.class);
                        // The picker is asked not to compress and to offer both camera and
                        // gallery. Request code 100 tells onActivityResult to store the result in
                        // slot 1.
                        intent.putExtra("flag_compress", false);
                        intent.putExtra("flag_camera", true);
                        intent.putExtra("flag_gallery", true);
                        startActivityForResult(intent, 100);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });


        btnuploadslip2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_aadharcard = input_aadharcard.getText().toString().trim();
                String str_pancard = input_pancard.getText().toString().trim();
                if (str_aadharcard.length() <= 10) {
                    AppUtils.showToastBlue(ActivityKYC.this, getString(R.string.hint_kyc_aadhaar));

                } else if (str_pancard.length() <= 8) {
                    AppUtils.showToastBlue(ActivityKYC.this, getString(R.string.hint_kyc_pancard));

                } else {
                    try {
                        Intent intent = new Intent(ActivityKYC.this, ImageSelectActivity.class);
                        intent.putExtra("flag_compress", false);
                        intent.putExtra("flag_camera", true);
                        intent.putExtra("flag_gallery", true);
                        // Request code 200 routes the picked path into realPath2 and the second
                        // preview.
                        startActivityForResult(intent, 200);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        btnuploadslip3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_aadharcard = input_aadharcard.getText().toString().trim();
                String str_pancard = input_pancard.getText().toString().trim();
                if (str_aadharcard.length() <= 10) {
                    AppUtils.showToastBlue(ActivityKYC.this, getString(R.string.hint_kyc_aadhaar));

                } else if (str_pancard.length() <= 8) {
                    AppUtils.showToastBlue(ActivityKYC.this, getString(R.string.hint_kyc_pancard));

                } else {
                    try {
                        Intent intent = new Intent(ActivityKYC.this, ImageSelectActivity.class);
                        intent.putExtra("flag_compress", false);
                        intent.putExtra("flag_camera", true);
                        intent.putExtra("flag_gallery", true);
                        // Request code 300 routes the picked path into realPath3 and the third
                        // preview.
                        startActivityForResult(intent, 300);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });


        btnrecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // When offline, the handler returns without any message. If the check itself
                    // throws, the exception is swallowed and validation carries on as if online.
                    boolean online = AppUtils.isOnline(ActivityKYC.this);
                    if (online == false) {
                        return;
                    }
                } catch (Exception e) {
                }

                String str_aadharcard = input_aadharcard.getText().toString().trim();
                String str_pancard = input_pancard.getText().toString().trim();
                if (str_aadharcard.length() <= 10) {
                    AppUtils.showToastBlue(ActivityKYC.this, getString(R.string.hint_kyc_aadhaar));

                } else if (str_pancard.length() <= 8) {
                    AppUtils.showToastBlue(ActivityKYC.this, getString(R.string.hint_kyc_pancard));

                } else {
                    // Each angle-bracket token is swapped for its URL-encoded value. The tokens
                    // contain no regex metacharacters, so replaceAll matches them literally.
                    String url = "https://recharge.example/appapi1/KycUpload?username=<usnm>&pwd=<pass>&PanNo=<pcd>&Aadhar=<acd>";
                    // The one-argument URLEncoder.encode turns spaces into '+' and reserved
                    // characters into %XX escapes. For example, "ab 1" becomes "ab+1".
                    url = url.replaceAll("<usnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
                    url = url.replaceAll("<pass>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
                    url = url.replaceAll("<pcd>", URLEncoder.encode(str_pancard));
                    url = url.replaceAll("<acd>", URLEncoder.encode(str_aadharcard));
                    try {
                        // Each path must be at least 5 characters long. A shorter one, such as the
                        // initial empty string, shows a toast and returns before any upload. The
                        // -1, -2 and -3 suffixes identify which slot was missing.
                        if(realPath1.length() < 5)
                        {
                            Log.e("myBitmap", "3333-1");
                            AppUtils.showToastBlue(ActivityKYC.this, getString(R.string.slip_upload) + ", " + getString(R.string.something)+"-1");
                            return;
                        }
                        Log.e("realPath1", "="+realPath1);
                    }catch(Exception e){
                        AppUtils.showToastBlue(ActivityKYC.this, getString(R.string.slip_upload) + ", " + getString(R.string.something)+"-1");
                    }

                    try {
                        // Performs the same length check for the second image slot.
                        if(realPath2.length() < 5)
                        {
                            Log.e("myBitmap", "3333-2");
                            AppUtils.showToastBlue(ActivityKYC.this, getString(R.string.slip_upload) + ", " + getString(R.string.something)+"-2");
                            return;
                        }
                        Log.e("realPath2", "=="+realPath2);
                    }catch(Exception e){
                        AppUtils.showToastBlue(ActivityKYC.this, getString(R.string.slip_upload) + ", " + getString(R.string.something)+"-2");
                    }

                    try {
                        // Performs the same length check for the third image slot, the last check
                        // before the upload starts.
                        if(realPath3.length() < 5)
                        {
                            Log.e("myBitmap", "3333-3");
                            AppUtils.showToastBlue(ActivityKYC.this, getString(R.string.slip_upload) + ", " + getString(R.string.something)+"-3");
                            return;
                        }
                        Log.e("realPath3", "=="+realPath3);
                    }catch(Exception e){
                        AppUtils.showToastBlue(ActivityKYC.this, getString(R.string.slip_upload) + ", " + getString(R.string.something)+"-3");
                    }

                    //--------image upload stat--------
                    try{
                        // Argument order matters, because doInBackground reads the URL at index 0
                        // and the three paths at indexes 1 to 3.
                        new SignupWithImageTask().execute(url, realPath1, realPath2, realPath3);
                    }catch(Exception e){
                        AppUtils.showToastBlue(ActivityKYC.this, getString(R.string.slip_upload) + ", " + getString(R.string.something)+"-4");
                    }
                }
            }
        });


    linlay_back.setOnClickListener(new View.OnClickListener()

    {
        @Override
        public void onClick (View arg0){
        finish();
        Intent intent = new Intent(ActivityKYC.this, ActivityHome.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
    }
    });
}

/**
 * As an inner class, this task reaches the activity's fields and views. The network call runs in
 * doInBackground, while the progress window and result handling run in onPreExecute and
 * onPostExecute on the main thread.
 */
public class SignupWithImageTask extends AsyncTask<String, Integer, String> {
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String url = strings[0];
            String imagePath1 = strings[1];
            String imagePath2 = strings[2];
            String imagePath3 = strings[3];

            Log.d("TAG", "ImagePath1...::::"+imagePath1);
            Log.d("TAG", "ImagePath2...::::"+imagePath2);
            Log.d("TAG", "ImagePath3...::::"+imagePath3);

            File sourceFile1 = new File(imagePath1);
            File sourceFile2 = new File(imagePath2);
            File sourceFile3 = new File(imagePath3);

            Log.d("TAG", "File1...::::"+sourceFile1+" : "+sourceFile1.exists());
            Log.d("TAG", "File2...::::"+sourceFile2+" : "+sourceFile2.exists());
            Log.d("TAG", "File3...::::"+sourceFile3+" : "+sourceFile3.exists());

            final MediaType MEDIA_TYPE = MediaType.parse("image/*");
            // The part's filename is the text after the last slash, so "/sdcard/x/pic.jpg" gives
            // "pic.jpg". A path with no slash gives lastIndexOf -1, and -1 + 1 = 0 keeps the whole
            // path.
            String fileName1 = imagePath1.substring(imagePath1.lastIndexOf("/")+1);
            String fileName2 = imagePath2.substring(imagePath2.lastIndexOf("/")+1);
            String fileName3 = imagePath3.substring(imagePath3.lastIndexOf("/")+1);

            // The form fields image, image_front and image_back carry the pictures from slots 1, 2
            // and 3 respectively.
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("image", fileName1, RequestBody.create(MEDIA_TYPE, sourceFile1))
                    .addFormDataPart("image_front", fileName2, RequestBody.create(MEDIA_TYPE, sourceFile2))
                    .addFormDataPart("image_back", fileName3, RequestBody.create(MEDIA_TYPE, sourceFile3))
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();

            // A new client is built for each upload. execute() blocks this background thread until
            // the response arrives.
            OkHttpClient client = new OkHttpClient();
            okhttp3.Response response = client.newCall(request).execute();

            // The body is returned as a string whatever the HTTP status, so only an exception
            // makes this method return null.
            String fileInString = response.body().string();
            return fileInString;

        }  catch (UnknownHostException | UnsupportedEncodingException e) {
            Log.e("TAG", "Error: " + e.getLocalizedMessage());
        } catch (Exception e) {
            Log.e("TAG", "Other Error: " + e.getLocalizedMessage());
        }
        // A null result tells onPostExecute to show the generic error toast instead of parsing.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // The progress window is dismissed first so it doesn't sit over the result dialogs shown
        // next.
        if(progressDialog!=null)
            progressDialog.dismiss();

        if(result!=null) {
            System.out.println("response==" + result);
            try {
                JSONObject jsonResponse = new JSONObject(result);
                // getString throws JSONException if "message" or "status" is absent. The catch
                // below turns that into the generic toast.
                String str_message = jsonResponse.getString("message");
                String str_status = jsonResponse.getString("status");
                // The message dialog appears for every parsed reply, whatever the status.
                AppUtils.getInfoDialog1(ActivityKYC.this,getString(R.string.kycsubmit), str_message);
                // A status of "0" (compared case-insensitively) counts as success. It clears both
                // inputs, resets all three previews and opens the success dialog that leads to
                // ActivityHome.
                if(str_status.equalsIgnoreCase("0"))
                {
                    input_pancard.setText("");
                    input_aadharcard.setText("");
                    imguploadslip1.setImageResource(R.drawable.uploadslipimg);
                    imguploadslip2.setImageResource(R.drawable.uploadslipimg);
                    imguploadslip3.setImageResource(R.drawable.uploadslipimg);
                    getInfoDialogsucc(getString(R.string.total_success_rs)+" !!", str_message);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showToastBlue(ActivityKYC.this, getString(R.string.something));
            }
        }
        else {

            AppUtils.showToastBlue(ActivityKYC.this, getString(R.string.something));
        }
    }
}

    /**
     * Each request code writes only its own slot. A cancelled pick, where resultCode is not
     * RESULT_OK, leaves that slot's earlier path and preview unchanged. If data is null, the
     * exception is swallowed before assignment, so the old path also stays.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            if (requestCode == 100 && resultCode == RESULT_OK) {
                realPath1 = data.getStringExtra("result_file_path");
                // decodeFile returns null when the file can't be decoded, and passing null to
                // setImageBitmap clears the preview.
                Bitmap myBitmap1 = BitmapFactory.decodeFile(realPath1);
                imguploadslip1.setImageBitmap(myBitmap1);
            } else  if (requestCode == 200 && resultCode == RESULT_OK) {
                realPath2 = data.getStringExtra("result_file_path");
                Bitmap myBitmap2 = BitmapFactory.decodeFile(realPath2);
                imguploadslip2.setImageBitmap(myBitmap2);
            } else  if (requestCode == 300 && resultCode == RESULT_OK) {
                realPath3 = data.getStringExtra("result_file_path");
                Bitmap myBitmap3 = BitmapFactory.decodeFile(realPath3);
                imguploadslip3.setImageBitmap(myBitmap3);
            }

        } catch (Exception ed) {
        }

    }

    /**
     * All three permissions are requested together whenever any one is missing. askagain(true)
     * with the callback routes a re-ask through showDialog, and the final outcome arrives in
     * result().
     */
    private void getPermission() {
        if (!isGranted(ActivityKYC.this, PermissionEnum.CAMERA) ||
                !isGranted(ActivityKYC.this, PermissionEnum.WRITE_EXTERNAL_STORAGE) ||
                !isGranted(ActivityKYC.this, PermissionEnum.READ_EXTERNAL_STORAGE)) {

            if (VERSION.SDK_INT >= VERSION_CODES.M) {
                final ArrayList<PermissionEnum> permissions = new ArrayList<>();
                permissions.add(PermissionEnum.CAMERA);
                permissions.add(PermissionEnum.WRITE_EXTERNAL_STORAGE);
                permissions.add(PermissionEnum.READ_EXTERNAL_STORAGE);
                PermissionManager.with(ActivityKYC.this).permissions(permissions).askagain(true).askagainCallback(new AskagainCallback() {
                    @Override
                    public void showRequestPermission(UserResponse response) {
                        showDialog(response);
                    }
                }).callback(ActivityKYC.this).ask();
            }
        }
    }

    /**
     * Allow calls response.result(true) so PermissionManager asks again. Cancel calls
     * result(false) to stop asking.
     */
    private void showDialog(final AskagainCallback.UserResponse response) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.allowpermission));
        alert.setMessage("To Upload Slip need this permission, Allow this permission?");
        alert.setPositiveButton(getString(R.string.allow), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                response.result(true);
            }
        });
        alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                response.result(false);
            }
        });
        alert.show();
    }

    /**
     * PermissionManager calls this with the lists of outcomes. A dialog appears only when both
     * permissionAsked and permissionDenied are non-empty. Its Allow button restarts getPermission,
     * and Cancel just closes it.
     */
    @Override
    public void result(ArrayList<PermissionEnum> permissionGranted, ArrayList<PermissionEnum> permissionDenied, ArrayList<PermissionEnum> permissionDeniedForever, ArrayList<PermissionEnum> permissionAsked) {
        boolean permission_blocked, permission_cancel;
        permission_blocked = !permissionAsked.isEmpty();
        permission_cancel = !permissionDenied.isEmpty();

        if (permission_blocked == true && permission_cancel == true) {
            String permsg = getString(R.string.permisscancel) + getString(R.string.app_name);
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getString(R.string.allowpermission));
            alert.setMessage(permsg);
            alert.setPositiveButton(getString(R.string.allow), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getPermission();
                }
            });
            alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system's answer to PermissionManager, which then reports the outcome
        // through result().
        PermissionManager.handleResult(requestCode, permissions, grantResults);

        if (isGranted(ActivityKYC.this, PermissionEnum.CAMERA) == true && isGranted(ActivityKYC.this, PermissionEnum.WRITE_EXTERNAL_STORAGE) == true
                && isGranted(ActivityKYC.this, PermissionEnum.READ_EXTERNAL_STORAGE) == true) {
        }
    }

    /**
     * Builds a full-width, non-cancelable dialog whose two buttons act the same. Either one closes
     * the dialog, finishes this screen and opens ActivityHome with the slide animation.
     */
    private void getInfoDialogsucc(String title, String message) {
        final Dialog dialog = new Dialog(ActivityKYC.this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fancyalertdialog);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
        }
        dialog.setCancelable(false);
        // The layout is set after setContentView so the dialog stretches to the screen width but
        // only as tall as its content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        wlp.windowAnimations = R.style.DialogAnimation_2;

        final TextView title_tv = (TextView) dialog.findViewById(R.id.title);
        title_tv.setText("" + title);
        TextView message_tv = (TextView) dialog.findViewById(R.id.message);
        message_tv.setText("" + message);


        Button negativeBtn = (Button) dialog.findViewById(R.id.negativeBtn);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                Intent intent = new Intent(ActivityKYC.this, ActivityHome.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            }
        });

        Button positiveBtn = (Button) dialog.findViewById(R.id.positiveBtn);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                Intent intent = new Intent(ActivityKYC.this, ActivityHome.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            }
        });
        dialog.show();
    }

    /**
     * Back explicitly opens ActivityHome, matching the on-screen back arrow, instead of returning
     * to whatever is below in the back stack.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(ActivityKYC.this, ActivityHome.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
    }

    @Override
    protected void onDestroy() {
        // A request still running when the screen closes must not leave its progress window behind.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }
}
