/*
 * Builds a permission request from chained setters, asks the platform only for the permissions not
 * yet granted, and sorts every listed permission into granted, denied and denied-forever lists for
 * the FullCallback. The last manager built by with is kept in a static field, so handleResult,
 * which the Activity calls, reaches it. When some permission was refused but may still be asked,
 * an AskagainCallback can let the user choose between asking again and reporting.
 */
package com.cynero;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Asks for the permissions not yet granted and reports the outcome to a FullCallback. The
 * Activity hands its onRequestPermissionsResult to handleResult.
 */
public class PermissionManager {

    /**
     * handleResult ignores answers carrying any other request code.
     */
    private static final int REQUEST_CODE = 1717;
    /**
     * Replaced by each call to with, so only the most recently built manager receives results.
     */
    private static PermissionManager instance;

    private Activity activity;
    private ArrayList<PermissionEnum> permissions = new ArrayList<>();
    private boolean askagain;
    private AskagainCallback askagainCallback;
    private FullCallback fullCallback;

    public static PermissionManager with(Activity activity) {
        instance = new PermissionManager();
        instance.activity = activity;
        return instance;
    }

    public PermissionManager permissions(ArrayList<PermissionEnum> permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionManager askagain(boolean askagain) {
        this.askagain = askagain;
        return this;
    }

    public PermissionManager askagainCallback(AskagainCallback askagainCallback) {
        this.askagainCallback = askagainCallback;
        return this;
    }

    public PermissionManager callback(FullCallback fullCallback) {
        this.fullCallback = fullCallback;
        return this;
    }

    /**
     * When nothing is missing, the callback runs at once with no prompt; otherwise the answer
     * arrives later through handleResult.
     */
    public void ask() {
        ArrayList<String> notGranted = new ArrayList<>();
        for (PermissionEnum permission : permissions) {
            if (!PermissionUtils.isGranted(activity, permission)) {
                notGranted.add(permission.permission);
            }
        }
        if (notGranted.isEmpty()) {
            report();
        } else {
            activity.requestPermissions(notGranted.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * The permissions and grantResults arrays are not read; onResult checks the grant state again
     * for each listed permission.
     */
    public static void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        if (instance != null && requestCode == REQUEST_CODE) {
            instance.onResult();
        }
    }

    private void onResult() {
        boolean denied = false;
        // A permission counts as refused here only when it is not granted and the platform still
        // offers a rationale for it.
        for (PermissionEnum permission : permissions) {
            if (!PermissionUtils.isGranted(activity, permission)
                    && activity.shouldShowRequestPermissionRationale(permission.permission)) {
                denied = true;
            }
        }
        if (denied && askagain && askagainCallback != null) {
            askagainCallback.showRequestPermission(new AskagainCallback.UserResponse() {
                @Override
                public void result(boolean askagain) {
                    if (askagain) {
                        // Asking again goes back through ask, so a refusal can lead to this prompt
                        // once more.
                        ask();
                    } else {
                        report();
                    }
                }
            });
        } else {
            report();
        }
    }

    private void report() {
        ArrayList<PermissionEnum> granted = new ArrayList<>();
        ArrayList<PermissionEnum> denied = new ArrayList<>();
        ArrayList<PermissionEnum> deniedForever = new ArrayList<>();
        // A permission that is neither granted nor given a rationale by the platform goes into
        // deniedForever. For example, CAMERA granted and READ_EXTERNAL_STORAGE refused with a
        // rationale gives one entry in granted and one in denied.
        for (PermissionEnum permission : permissions) {
            if (PermissionUtils.isGranted(activity, permission)) {
                granted.add(permission);
            } else if (activity.shouldShowRequestPermissionRationale(permission.permission)) {
                denied.add(permission);
            } else {
                deniedForever.add(permission);
            }
        }
        if (fullCallback != null) {
            // The full requested list is passed as the last argument alongside the three sorted
            // lists.
            fullCallback.result(granted, denied, deniedForever, permissions);
        }
    }
}
