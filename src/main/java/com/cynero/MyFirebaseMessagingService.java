package com.cynero;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps the push token for Home (refreshedToken, and "regId" in preferences "ah_firebase1") and
 * stores each received message for the notifications screen.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static String refreshedToken;

    @Override
    public void onNewToken(String token) {
        refreshedToken = token;
        SharedPreferences.Editor editor = getSharedPreferences("ah_firebase1", MODE_PRIVATE).edit();
        editor.putString("regId", token);
        editor.commit();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        final String title = data.get("title");
        final String message = data.get("message");
        String dateTime = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.US).format(new Date());

        FcmMessageDataSource dataSource = new FcmMessageDataSource(this);
        dataSource.open();
        dataSource.save(dateTime, message, title);
        dataSource.close();

        // Messages arrive off the main thread; the inbox list is updated on it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FCMmessageActivity.addNotification(title, message);
            }
        });
    }
}
