// Stand-in for com.google.firebase.messaging.FirebaseMessaging: keeps this install's current push token (one per process until the host hands the app a new one).
package com.google.firebase.messaging;

import java.util.UUID;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private volatile String token = "fcm-" + UUID.randomUUID();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public String blockingGetToken() {
        return token;
    }

    // Host/test entry point: Firebase holds a new token before it calls onNewToken with it.
    public void setToken(String token) {
        this.token = token;
    }
}
