// Stand-in for com.google.firebase.messaging.FirebaseMessagingService: c = onMessageReceived, d = onNewToken.
// The host delivers a message or a new token by calling c or d on the service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void c(U2.t_2 message) {
    }

    public void d(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
