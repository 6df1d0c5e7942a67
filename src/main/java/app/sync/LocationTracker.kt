/*
 * Fixes from the GPS listener and the fused callback both go through deliver. deliver tests each
 * fix against the accuracy limit and against the speed implied by the jump from the last accepted
 * fix, then passes the JSON to the callback. fixCheck reposts itself every 5 s on the main-looper
 * handler and watches how long it has been since the start or the last accepted fix. running,
 * usingFused and the last fix are the state these paths share. stop removes every registration and
 * resets running and usingFused.
 */
package app.sync

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.tracking.GeoDistance
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import java.time.Instant
import org.json.JSONObject

/**
 * Collects location fixes from the GPS provider, or from the fused client when GPS gives none within
 * fixTimeoutMs, and hands each one to the callback as JSON. A fix that fails the filter is still handed
 * on, marked "rejected".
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
    @JvmField val gpsListener = LocationListener { location -> deliver(location) }
    @JvmField val fusedClient = FusedLocationProviderClient(context)
    @JvmField val fusedCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) = result.locations.forEach { deliver(it) }
    }
    @JvmField var usingFused = false
    @JvmField val handler = Handler(Looper.getMainLooper())
    private var lastFix: Location? = null
    private var lastFixAtMs = 0L

    /** Every 5 s while running: no fix for fixTimeoutMs moves collection to the fused client. */
    @JvmField val fixCheck: Runnable = object : Runnable {
        override fun run() {
            if (!running) return
            // Rejected fixes do not reset the quiet time. Example: started at 10 000 ms, last
            // accepted fix at 25 000 ms, now 60 000 ms gives 35 000 ms, which is at least 30 000,
            // so the fallback starts.
            val quietMs = SystemClock.elapsedRealtime() - maxOf(startedAtMs, lastFixAtMs)
            val fallback = request
            // usingFused stops a second fused registration. With no request set, the check never
            // falls back.
            if (!usingFused && quietMs >= fixTimeoutMs && fallback != null) {
                try {
                    fusedClient.d(fallback, fusedCallback, Looper.getMainLooper())
                    // usingFused stays false when the call throws SecurityException, so the next
                    // check tries again.
                    usingFused = true
                } catch (_: SecurityException) {
                }
            }
            // Keeps reposting after the switch as well. The check ends only when running is false
            // or stop removes it.
            handler.postDelayed(this, 5_000L)
        }
    }

    private fun deliver(location: Location) {
        val fix = fix(location)
        val last = lastFix
        // Speed uses the fixes' own timestamps, not the time they arrived.
        val seconds = if (last == null) 0.0 else (location.time - last.time) / 1000.0
        val jump = if (last == null) 0.0 else GeoDistance.haversineDistance(last.latitude, last.longitude, location.latitude, location.longitude)
        when {
            location.accuracy > filter.maxAccuracyM -> fix.put("rejected", "accuracy")
            // Metres per second times 3.6 gives km/h. Example: 150 m in 2 s is 270 km/h, above
            // 160, so the fix is rejected. Jumps under jumpMinM are never rejected for speed.
            jump >= filter.jumpMinM && (seconds <= 0.0 || jump / seconds * 3.6 > filter.maxSpeedKmh) -> fix.put("rejected", "speed")
            else -> {
                // Only accepted fixes become the reference for the next jump.
                lastFix = location
                lastFixAtMs = SystemClock.elapsedRealtime()
            }
        }
        callback(fix)
    }

    /** Undoes everything collection set up; safe when nothing is registered. */
    fun stop() {
        locationManager.removeUpdates(gpsListener)
        locationManager.unregisterGnssStatusCallback(gnssCallback)
        // Fused updates are removed only when they were registered.
        if (usingFused) fusedClient.removeLocationUpdates(fusedCallback)
        handler.removeCallbacks(fixCheck)
        running = false
        usingFused = false
    }

    companion object {
        /** A fix as the app stores and sends it. */
        @JvmStatic
        fun fix(location: Location): JSONObject = JSONObject()
            .put("lat", location.latitude)
            .put("lng", location.longitude)
            .put("accuracy", location.accuracy.toDouble())
            .put("device_ts", Instant.ofEpochMilli(location.time).toString())
            .put("is_mock", if (Build.VERSION.SDK_INT >= 31) location.isMock else @Suppress("DEPRECATION") location.isFromMockProvider)
            .put("provider", location.provider ?: "gps")
    }
}
