// Stand-in for com.google.firebase.messaging.RemoteMessage: the data of one push.
package com.google.firebase.messaging;

import androidx.collection.ArrayMap;
import java.util.Map;

public final class RemoteMessage {
    private final ArrayMap<String, String> data = new ArrayMap<>();

    // Host/test entry point: a message carrying this data.
    public RemoteMessage(Map<String, String> data) {
        if (data != null) {
            this.data.putAll(data);
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
