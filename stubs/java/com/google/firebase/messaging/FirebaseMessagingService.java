// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging, whose servers
// are not reachable here): a Service base with the two callbacks an app overrides.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
