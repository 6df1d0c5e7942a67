package app.sync

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import org.json.JSONObject

/**
 * Collects location fixes from the GPS provider, or from the fused client as a fallback, and hands each
 * one to the callback as JSON.
 */
class LocationTracker(@JvmField val context: Context, private val callback: (JSONObject) -> Any?) {
    @JvmField val filter = FixFilterState()
    @JvmField @Volatile var running = false
    val started get() = running
    @JvmField var fixTimeoutMs = 30_000L
    @JvmField var startedAtMs = 0L
    @JvmField var request: LocationRequest? = null
    @JvmField val locationManager: LocationManager = context.getSystemService(LocationManager::class.java)
    @JvmField val gnssCallback = GnssCallback()
    @JvmField val gpsListener = LocationListener { location: Location -> callback(TODO("[tracking]")) }
    @JvmField val fusedClient = FusedLocationProviderClient(context)
    @JvmField val fusedCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) = TODO("[tracking]")
    }
    @JvmField var usingFused = false
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField val fixCheck = Runnable { TODO("[tracking]") }

    /** Undoes everything collection set up; safe when nothing is registered. */
    fun stop() {
        locationManager.removeUpdates(gpsListener)
        locationManager.unregisterGnssStatusCallback(gnssCallback)
        if (usingFused) fusedClient.removeLocationUpdates(fusedCallback)
        handler.removeCallbacks(fixCheck)
        running = false
        usingFused = false
    }
}
