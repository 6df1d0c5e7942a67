/*
 * Handles package-installer status broadcasts. Status -1 (pending user action) carries a
 * confirmation intent: it is stored in LaunchIntentHolder, started directly when MainActivity is
 * resumed, or else offered through notification 22, and an update.pending event is emitted. Any
 * other status clears the stored intent and notification 22 and emits update.result, with success
 * true only for status 0.
 */
package com.drarito.drarito_field.nativebridge;

import kotlin.jvm.internal.Intrinsics;

import app.sync.JsonBridge;

import app.tracking.LaunchIntentHolder;
import app.tracking.TrackingNotifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.drarito.drarito_field.MainActivity;
import com.drarito.drarito_field.R;

import org.json.JSONObject;

public final class InstallReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            // A missing status extra defaults to 1, which is neither -1 nor 0, so it is reported
            // as an unsuccessful result.
            int intExtra = intent.getIntExtra("android.content.pm.extra.STATUS", 1);
            if (intExtra == -1) {
                Intent confirmIntent = (Intent) intent.getParcelableExtra("android.intent.extra.INTENT");
                if (confirmIntent == null) {
                    return;
                }
                // Stored before any launch attempt. It stays in the holder unless the direct start
                // below succeeds.
                LaunchIntentHolder.launchIntent = confirmIntent;
                boolean launched = false;
                // A direct start is tried only while MainActivity is resumed. Starting from a
                // receiver context requires FLAG_ACTIVITY_NEW_TASK.
                if (MainActivity.resumed) {
                    Intent pendingLaunch = LaunchIntentHolder.launchIntent;
                    if (pendingLaunch != null) {
                        try {
                            // The flag is added to a copy, so the stored intent is left unchanged.
                            context.startActivity(new Intent(pendingLaunch).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            launched = true;
                        } catch (Exception ignored) {
                        }
                        if (launched) {
                            LaunchIntentHolder.launchIntent = null;
                            try {
                                // Removes any earlier update notification, which shares id 22.
                                context.getSystemService(NotificationManager.class).cancel(22);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                // Without a direct launch, the install prompt is offered through a notification.
                if (!launched) {
                    // Request code 22 matches the notification id.
                    PendingIntent activity = PendingIntent.getActivity(context, 22, new Intent(confirmIntent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    Intrinsics.checkNotNull(activity);
                    // Channels are created before the notification uses the jobs channel.
                    TrackingNotifications.createChannels(context);
                    try {
                        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "jobs");
                        notificationBuilder.mNotification.icon = android.R.drawable.stat_sys_download_done;
                        notificationBuilder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(context.getString(R.string.notif_update_ready_title));
                        notificationBuilder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(context.getString(R.string.notif_update_ready_body));
                        notificationBuilder.mContentIntent = activity;
                        // Tapping dismisses the notification.
                        notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                        notificationBuilder.mPriority = NotificationCompat.PRIORITY_HIGH;
                        // A SecurityException here is swallowed, and the update.pending event
                        // below is still emitted.
                        notificationManager.notify(22, notificationBuilder.build());
                    } catch (SecurityException ignored) {
                    }
                }
                // Emitted whether the prompt was started directly, notified, or neither.
                JsonBridge.emit("inboxEvents", new JSONObject().put("type", "update.pending").put("data", new JSONObject().put("status", intExtra)));
                return;
            }
            // Any non-pending status ends the flow, so the stored confirmation intent and its
            // notification are dropped.
            LaunchIntentHolder.launchIntent = null;
            try {
                context.getSystemService(NotificationManager.class).cancel(22);
            } catch (Exception ignored) {
            }
            // success is true only for status 0.
            JsonBridge.emit("inboxEvents", new JSONObject().put("type", "update.result").put("data", new JSONObject().put("status", intExtra).put("success", intExtra == 0)));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
