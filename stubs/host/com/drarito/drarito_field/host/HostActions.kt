// What the host does to the app from outside, for the start command and the tests: permissions granted by
// the user and locations from the device.
package com.drarito.drarito_field.host

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import org.robolectric.Shadows.shadowOf

object HostActions {
    /** The user grants these permissions; "location" stands for fine, coarse and background location. */
    fun grant(app: Application, vararg permissions: String) = shadowOf(app).grantPermissions(
        *permissions.flatMap {
            if (it == "location") {
                listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            } else {
                listOf(if ('.' in it) it else "android.permission.$it")
            }
        }.toTypedArray(),
    )

    /** Location is switched on and the GPS reports this fix now. */
    fun location(app: Application, lat: Double, lng: Double, accuracy: Float = 5f, mock: Boolean = false, time: Long = System.currentTimeMillis()): Location {
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        manager.setLocationEnabled(true)
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lng
            this.accuracy = accuracy
            this.time = time
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() + (time - System.currentTimeMillis()) * 1_000_000
            isMock = mock
        }
        manager.simulateLocation(fix)
        return fix
    }
}
