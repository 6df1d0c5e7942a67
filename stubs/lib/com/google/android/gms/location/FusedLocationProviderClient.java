// Stand-in for the fused location client (FusedLocationProviderClient; its implementation calls requestLocationUpdates
// d): keeps the registered callback, without timers; a host or test hands it fixes with deliver().
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import java.util.Arrays;

public class FusedLocationProviderClient {
    private LocationRequest request;
    private LocationCallback callback;

    public FusedLocationProviderClient(Context context) {
    }

    public synchronized void d(LocationRequest request, LocationCallback callback, Looper looper) {
        this.request = request;
        this.callback = callback;
    }

    public synchronized void removeLocationUpdates(LocationCallback callback) {
        if (this.callback == callback) {
            this.callback = null;
            this.request = null;
        }
    }

    // Host/test entry point: hands the fixes to the registered callback (false when none is registered).
    public boolean deliver(Location... locations) {
        LocationCallback target;
        synchronized (this) {
            target = callback;
        }
        if (target == null) {
            return false;
        }
        target.onLocationResult(LocationResult.create(Arrays.asList(locations)));
        return true;
    }
}
