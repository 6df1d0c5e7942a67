// Stand-in for play-services-location's GeofencingClient implementation (obfuscated as X1.a_2; i = LocationServices.API):
// registered geofences are kept in an in-memory registry (PendingIntent -> request) that a host or test reads with
// registered(), and dwellIntent() fills an intent with the extras a geofence dwell broadcast carries.
package X1;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class a_2 extends H1.g_2 {
    public static final Object i = new Object();
    private static final Map<PendingIntent, c2.c_2> REGISTERED = new LinkedHashMap<>();

    public a_2(Context context, Object api, H1.b_2 options, H1.f_2 settings) {
        super(context, api, options, settings);
    }

    public static void addGeofences(c2.c_2 request, PendingIntent pendingIntent) {
        synchronized (REGISTERED) {
            REGISTERED.put(pendingIntent, request);
        }
    }

    public static void removeGeofences(PendingIntent pendingIntent) {
        synchronized (REGISTERED) {
            REGISTERED.remove(pendingIntent);
        }
    }

    // Host/test entry points.
    public static Map<PendingIntent, c2.c_2> registered() {
        synchronized (REGISTERED) {
            return new LinkedHashMap<>(REGISTERED);
        }
    }

    public static Intent dwellIntent(Intent target, Location triggeringLocation) {
        ArrayList<byte[]> geofences = new ArrayList<>();
        for (c2.c_2 request : registered().values()) {
            for (Object geofence : request.a) {
                Parcel parcel = Parcel.obtain();
                ((p_2) geofence).writeToParcel(parcel, 0);
                geofences.add(parcel.marshall());
                parcel.recycle();
            }
        }
        target.putExtra("com.google.android.location.intent.extra.transition", 4);
        target.putExtra("com.google.android.location.intent.extra.geofence_list", geofences);
        if (triggeringLocation != null) {
            target.putExtra("com.google.android.location.intent.extra.triggering_location", triggeringLocation);
        }
        return target;
    }
}
