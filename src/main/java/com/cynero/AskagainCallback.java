package com.cynero;

/**
 * Asked by PermissionManager when some permissions were denied: the app explains why it needs
 * them and answers through the response whether to ask again.
 */
public interface AskagainCallback {

    void showRequestPermission(UserResponse response);

    interface UserResponse {
        void result(boolean askagain);
    }
}
