/*
 * Checks whether this process's own pid and uid hold the enum's platform permission.
 */
package com.cynero;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionUtils {

    public static boolean isGranted(Context context, PermissionEnum permission) {
        return context.checkPermission(permission.permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
