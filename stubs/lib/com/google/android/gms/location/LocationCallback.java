// Stand-in for com.google.android.gms.location.LocationCallback: subclasses override onLocationResult.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
