/*
 * Runs on the main thread and reads the tracker's location manager. Without a fresh cached fix, it
 * registers a one-shot GPS listener on the main looper and suspends until that listener fires. The
 * listener is removed when the first fix arrives or when the wait is cancelled.
 */
package app.sync

import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.json.JSONObject

/** One current fix: a GPS fix of the last two minutes, else the next one; throws when none comes in fixTimeoutMs. */
class LocationLookup(private val tracker: LocationTracker) {
    suspend operator fun invoke(scope: CoroutineScope): JSONObject = withContext(Dispatchers.Main) {
        val manager = tracker.locationManager
        val last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        // Both timestamps come from the same monotonic clock since boot. 120_000_000_000 ns is 120
        // s, so a fix 90 s old is returned at once.
        if (last != null && SystemClock.elapsedRealtimeNanos() - last.elapsedRealtimeNanos < 120_000_000_000L) {
            return@withContext LocationTracker.fix(last)
        }
        withTimeout(tracker.fixTimeoutMs) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : LocationListener {
                    override fun onLocationChanged(location: android.location.Location) {
                        manager.removeUpdates(this)
                        continuation.resumeWith(Result.success(LocationTracker.fix(location)))
                    }
                }
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener, Looper.getMainLooper())
                // withTimeout cancels this wait when fixTimeoutMs runs out, and this removes the
                // listener, so a lookup that timed out leaves no GPS registration behind.
                continuation.invokeOnCancellation { manager.removeUpdates(listener) }
            }
        }
    }
}
