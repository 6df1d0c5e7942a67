/*
 * Decodes a Play Services geofencing broadcast. Only an error-free dwell transition leads
 * anywhere: it logs, keeps the broadcast alive with goAsync, and runs a ReceiverWorkJob on the
 * ShiftManager's scope with the PendingResult.
 */
package com.drarito.drarito_field.nativebridge;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import X1.p_2;

import app.sync.ReceiverWorkJob;
import app.sync.ShiftManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import android.util.Log;

import c2.b_2;

import java.util.ArrayList;

public final class GeofenceReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // -1 means no error code was present.
        int intExtra = intent.getIntExtra("gms_error_code", -1);
        int transition = intent.getIntExtra("com.google.android.location.intent.extra.transition", -1);
        // Only the transitions enter (1), exit (2) and dwell (4) are kept; any other value becomes
        // -1.
        if (transition == -1) {
            transition = -1;
        } else if (transition != 1 && transition != 2) {
            transition = transition != 4 ? -1 : 4;
        }
        // Each geofence arrives as a marshalled Parcel byte array. It is unmarshalled, rewound to
        // position 0 before reading, and recycled after use.
        ArrayList<byte[]> rawGeofences = (ArrayList) intent.getSerializableExtra("com.google.android.location.intent.extra.geofence_list");
        ArrayList geofences = null;
        if (rawGeofences != null) {
            geofences = new ArrayList(rawGeofences.size());
            int size = rawGeofences.size();
            for (int i = 0; i < size; i++) {
                byte[] bytes = rawGeofences.get(i);
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0);
                p_2 geofence = p_2.CREATOR.createFromParcel(parcel);
                parcel.recycle();
                geofences.add(geofence);
            }
        }
        Location location = (Location) intent.getParcelableExtra("com.google.android.location.intent.extra.triggering_location");
        b_2 geofenceEvent;
        // With no geofence list and no error code there is no event, and the check below returns.
        if (geofences == null && intExtra == -1) {
            geofenceEvent = null;
        } else {
            geofenceEvent = new b_2();
            geofenceEvent.a = intExtra;
            geofenceEvent.b = transition;
        }
        // Only an error-free dwell transition is handled.
        if (geofenceEvent == null || geofenceEvent.a != -1 || geofenceEvent.b != 4) {
            return;
        }
        Log.i("KestrelShift", "geofence_dwell");
        // goAsync keeps the broadcast pending after onReceive returns. The PendingResult is handed
        // to the job.
        BroadcastReceiver.PendingResult result = goAsync();
        ShiftManager shiftManagerInstance = ShiftManager.Companion.getInstance(context);
        BuildersKt.launch(shiftManagerInstance.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) (scope, continuation) -> new ReceiverWorkJob(context, result, shiftManagerInstance).run((kotlin.coroutines.Continuation) continuation));
    }
}
