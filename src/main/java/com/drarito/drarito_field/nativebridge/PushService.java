/*
 * Firebase messaging handler that acts only for logged-in users. Chat messages emit a chat.message
 * event. Every message except a chat arriving while MainActivity is resumed then posts an alert
 * notification that opens MainActivity with alert_id, work_order_id and alert_type extras.
 * job_assigned messages also launch a WorkOrderSync. A new token restarts sync.
 */
package com.drarito.drarito_field.nativebridge;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.collection.ArrayMap;

import app.sync.JsonBridge;
import app.sync.ShiftManager;
import app.sync.WorkOrderSync;

import app.tracking.TrackingNotifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.drarito.drarito_field.MainActivity;

import java.util.Map;

import org.json.JSONObject;

public final class PushService extends FirebaseMessagingService {
    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public final void onMessageReceived(RemoteMessage message) {
        try {
            ShiftManager shiftManagerInstance = ShiftManager.Companion.getInstance(this);
            // Messages for a logged-out session are dropped without any event or notification.
            if (shiftManagerInstance.session.isLoggedIn()) {
                boolean isChat = Intrinsics.areEqual(((ArrayMap) message.getData()).get("type"), "chat");
                if (isChat) {
                    // from_office is the inverse of manager mode.
                    JsonBridge.emit("inboxEvents", new JSONObject().put("type", "chat.message").put("data", new JSONObject().put("from_office", !shiftManagerInstance.isManagerMode())));
                }
                // A chat while MainActivity is resumed stops after the event. A chat at other
                // times falls through to a notification like any other message.
                if (isChat && MainActivity.resumed) {
                    return;
                }
                Map data = message.getData();
                Intrinsics.checkNotNullExpressionValue(data, "getData(...)");
                TrackingNotifications.createChannels(this);
                // Only the exact value alerts_quiet selects the quiet channel; a missing or any
                // other value uses alerts.
                String channel = !Intrinsics.areEqual(((ArrayMap) data).get("channel"), "alerts_quiet") ? "alerts" : "alerts_quiet";
                String alertId = (String) ((ArrayMap) data).get("alert_id");
                if (alertId == null) {
                    alertId = "";
                }
                // The same alert_id hash serves as both request code and notification id, so a
                // later alert with that id replaces the earlier notification. Different ids whose
                // hashes collide also replace each other.
                int requestCode = alertId.hashCode();
                Intent alertIntent = new Intent(this, (Class<?>) MainActivity.class).putExtra("alert_id", alertId);
                String workOrderId = (String) ((ArrayMap) data).get("work_order_id");
                if (workOrderId == null) {
                    workOrderId = "";
                }
                // putExtra returns the same Intent, so alertIntent and workOrderIntent are one
                // object carrying all three extras.
                Intent workOrderIntent = alertIntent.putExtra("work_order_id", workOrderId);
                String alertType = (String) ((ArrayMap) data).get("type");
                if (alertType == null) {
                    alertType = "";
                }
                // FLAG_UPDATE_CURRENT lets the newest extras win for a given request code.
                PendingIntent activity = PendingIntent.getActivity(this, requestCode, workOrderIntent.putExtra("alert_type", alertType).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                try {
                    NotificationManager notificationManager = getSystemService(NotificationManager.class);
                    int notificationId = alertId.hashCode();
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channel);
                    notificationBuilder.mNotification.icon = android.R.drawable.ic_dialog_alert;
                    String title = (String) ((ArrayMap) data).get("title");
                    if (title == null) {
                        title = "";
                    }
                    notificationBuilder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(title);
                    String body = (String) ((ArrayMap) data).get("body");
                    if (body == null) {
                        body = "";
                    }
                    notificationBuilder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(body);
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    // The body is used both as the collapsed text and as the expanded big-text
                    // style.
                    String bigText = (String) ((ArrayMap) data).get("body");
                    if (bigText == null) {
                        bigText = "";
                    }
                    bigTextStyle.mBigText = NotificationCompat.Builder.limitCharSequenceLength(bigText);
                    notificationBuilder.setStyle(bigTextStyle);
                    notificationBuilder.mContentIntent = activity;
                    notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                    notificationManager.notify(notificationId, notificationBuilder.build());
                } catch (SecurityException ignored) {
                }
                // Runs even if posting the notification failed with a SecurityException.
                if (Intrinsics.areEqual(((ArrayMap) message.getData()).get("type"), "job_assigned")) {
                    BuildersKt.launch(shiftManagerInstance.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WorkOrderSync(shiftManagerInstance, message, null));
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public final void onNewToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        // The token argument is only null-checked; every new token triggers startSync(true).
        ShiftManager.Companion.getInstance(this).startSync(true);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates unchanged.
        throw (T) thrown;
    }
}
