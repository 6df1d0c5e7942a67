/*
 * Handles one location fix while a shift is active. Fixes older than the shift start are dropped,
 * and every remaining fix is queued as a pending GPS row. Fixes without a "rejected" key are also
 * saved as the last location and emitted over the bridge. Mock fixes additionally enqueue a
 * rate-limited gps.mock_detected event in the outbox.
 */
package app.sync

import com.drarito.drarito_field.nativebridge.FieldSyncService
import java.time.Instant
import java.util.UUID
import org.json.JSONObject

class LocationUpdateJob internal constructor(
  private val service: FieldSyncService,
  private val location: JSONObject
) {
  suspend fun run(): Unit {
    if (!service.runtime.prefs.getBoolean("shift_active", false)) return
    if (FieldSyncService.isAutoEndDue(service)) { service.runtime.stopShift(); return }
    // The shift JSON defaults to "{}", so started_at comes back empty and the age check below is
    // skipped.
    val shiftStartedAt = JSONObject(service.runtime.prefs.getString("shift", "{}")!!).optString("started_at")
    // Fixes taken before the current shift started are dropped.
    if (shiftStartedAt.isNotBlank() && Instant.parse(location.getString("device_ts")).isBefore(Instant.parse(shiftStartedAt))) return
    service.runtime.queueDao.insert(
      GpsRow(0L, location.getString("device_ts"), location.toString(), "pending", null)
    )
    // Rejected fixes stay queued above but are neither published nor checked for mocking.
    if (location.has("rejected")) return
    service.runtime.prefs.edit().putString("last_location", location.toString()).apply()
    JsonBridge.emit("gpsStatus", location)
    if (!location.optBoolean("is_mock")) return
    val now = System.currentTimeMillis()
    // Mock-location alerts are sent at most once every ten minutes.
    if (now - service.runtime.prefs.getLong("last_mock_alert", 0L) < 600_000L) return
    val mark = JSONObject()
      .put("client_id", UUID.randomUUID().toString())
      .put("kind", "event")
      .put("body", JSONObject()
        .put("type", "gps.mock_detected")
        .put("client_ts", location.getString("device_ts"))
        .put("location", location)
        .put("payload", JSONObject().put("provider", location.optString("provider"))))
    service.runtime.enqueueOutbox(mark)
    // commit writes the alert time synchronously before returning.
    service.runtime.prefs.edit().putLong("last_mock_alert", now).commit()
  }
}
