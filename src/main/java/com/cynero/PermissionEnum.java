package com.cynero;

/**
 * The runtime permissions the app asks for, each with its platform name.
 */
public enum PermissionEnum {
    CAMERA(android.Manifest.permission.CAMERA),
    WRITE_EXTERNAL_STORAGE(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
    READ_EXTERNAL_STORAGE(android.Manifest.permission.READ_EXTERNAL_STORAGE);

    final String permission;

    PermissionEnum(String permission) {
        this.permission = permission;
    }
}
