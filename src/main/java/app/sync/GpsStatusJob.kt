/*
 * Polls every five seconds, while the scope is active and the shift_active preference is set,
 * whether location is usable: the location setting must be on and fine location granted, plus
 * background location from Android Q. Each pass may restart collection on the main thread, reports
 * debounced state changes as events, and refreshes the tracking notification. Once auto-end is
 * due, it stops the shift and returns.
 */
package app.sync

import android.Manifest
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import androidx.core.content.ContextCompat
import app.tracking.TrackingNotifications
import com.drarito.drarito_field.nativebridge.FieldSyncService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class GpsStatusJob internal constructor(
  private val scope: CoroutineScope,
  private val service: FieldSyncService
) {
  suspend fun run(): Unit {
    // gpsEnabled holds the last raw reading, streak counts how many checks in a row matched it,
    // and emitted holds the last reported state; null means none yet.
    var gpsEnabled: Boolean? = null; var streak = 0; var emitted: Boolean? = null
    while (scope.isActive && service.runtime.prefs.getBoolean("shift_active", false)) {
      val manager = service.getSystemService(LocationManager::class.java)
      val provider = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) manager.isLocationEnabled else manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
      val fine = ContextCompat.checkSelfPermission(service, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
      val permitted = fine && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
        ContextCompat.checkSelfPermission(service, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED)
      val current = permitted && provider
      // A null collector makes the comparison false, so nothing is posted then.
      if (current && service.collector?.started == false) Handler(service.mainLooper).post {
        service.startLocationCollection()
      }
      // A state change is reported only after it was seen on two checks in a row.
      streak = if (current == gpsEnabled) streak + 1 else 1; gpsEnabled = current
      // If the first reported state is true, nothing is sent because was is null; gps.enabled is
      // sent only when true follows a reported false.
      if (streak >= 2 && current != emitted) {
        val was = emitted
        emitted = current
        if (!current) FieldSyncService.postEvent(service, "gps.disabled",
          if (!provider) "location_off" else "permission_revoked")
        else if (was == false) FieldSyncService.postEvent(service, "gps.enabled", null)
      }
      service.getSystemService(NotificationManager::class.java).notify(10, TrackingNotifications.buildTrackingNotification(service, !current))
      if (FieldSyncService.isAutoEndDue(service)) { service.runtime.stopShift(); return }
      delay(5_000L)
    }
  }
}
