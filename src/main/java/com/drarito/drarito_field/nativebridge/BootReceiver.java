/*
 * Restores shift tracking after a device boot or an app update. For a logged-in user with an
 * active shift and tracking enabled, it re-arms the watchdog when location permissions allow it
 * and otherwise posts a job reminder. Reminders and the geofence are rescheduled for every
 * logged-in user, whether or not a shift is active.
 */
package com.drarito.drarito_field.nativebridge;

import kotlin.jvm.internal.Intrinsics;

import app.sync.ShiftGeofence;
import app.sync.ShiftManager;

import tracking.ReminderScheduler;
import app.tracking.TrackingNotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import kotlin.collections.CollectionsKt;

public final class BootReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Any other action, including a null one, fails the contains check and is ignored.
        if (CollectionsKt.contains(CollectionsKt.listOf(new String[]{"android.intent.action.BOOT_COMPLETED", "android.intent.action.MY_PACKAGE_REPLACED"}), intent.getAction())) {
            ShiftManager shiftManagerInstance = ShiftManager.Companion.getInstance(context);
            if (shiftManagerInstance.session.isLoggedIn()) {
                if (shiftManagerInstance.state.getBoolean("shift_active", false) && shiftManagerInstance.isTrackingEnabled()) {
                    // Background location is a separate permission only from API 29, so older
                    // releases need fine location alone.
                    if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT < 29 || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION") == PackageManager.PERMISSION_GRANTED)) {
                        shiftManagerInstance.scheduleWatchdog();
                    } else {
                        TrackingNotifications.showJobReminder(context);
                    }
                }
                // Runs for every logged-in user, whether or not the shift and permission checks
                // above passed.
                ReminderScheduler.schedule(context);
                ShiftGeofence.registerGeofence(shiftManagerInstance, true);
            }
        }
    }
}
