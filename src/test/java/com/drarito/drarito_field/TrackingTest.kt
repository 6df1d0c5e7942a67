/*
 * Covers the tracking service a running shift brings up: fixes reaching the gpsStatus stream and
 * the server, reports of GPS switched off and of mock fixes, the automatic shift end, the watchdog
 * restart and the fix filter. tracking() signs in, grants location, sets a fix, starts a shift and
 * returns the service HostActions started. queuedEvents counts an event type both in the local
 * queue and among what the server already received, so the count holds whether or not the row has
 * been sent yet.
 */
package com.drarito.drarito_field

import android.location.Location
import android.location.LocationManager
import app.sync.LocationTracker
import androidx.work.WorkManager
import com.drarito.drarito_field.host.HostActions
import com.drarito.drarito_field.nativebridge.FieldSyncService
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    /**
     * Unlike the other test files' version, this one runs the main looper each pass and allows 30
     * s.
     */
    private fun waitFor(what: String, field: Field, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "never: $what" }
            field.dart.idle()
            Thread.sleep(50)
        }
    }

    /** Signed in, location granted and on, a shift started: the tracking service comes up. */
    private fun Field.tracking(): FieldSyncService {
        login()
        HostActions.grant(activity.application, "location")
        HostActions.location(activity.application, 52.52, 13.40)
        call("startShift")
        // The !! fails here if starting the shift did not bring the service up.
        return HostActions.trackingService!!
    }

    private fun Field.queuedEvents(type: String) =
        runBlocking { manager.queue.all() }.count { row -> JSONObject(row.json).optString("type") == type } +
            server.outbox("/mobile/events/batch").count { e -> e.optString("type") == type }

    @Test
    fun aShiftBringsTheServiceUpAndItsFixesReachTheQueueAndTheStream() = Field().use {
        val service = it.tracking()
        // The service runs in the foreground, so it has posted a notification.
        assertNotNull(shadowOf(service).lastForegroundNotification)
        it.dart.listen("gpsStatus")
        // Clearing the events leaves only what the new fix produces.
        it.dart.events.clear()
        HostActions.location(it.activity.application, 52.53, 13.41)
        waitFor("the fix on gpsStatus", it) { it.dart.events.any { e -> (e.second as Map<*, *>)["lat"] == 52.53 } }
        waitFor("the fix at the server", it) { it.server.gpsPoints().any { p -> p.getDouble("lat") == 52.53 } }
    }

    @Test
    fun gpsSwitchedOffIsReportedAfterTwoChecks() = Field().use {
        it.tracking()
        shadowOf(it.activity.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        // Exactly one event is expected, not just at least one.
        waitFor("gps.disabled", it) { it.queuedEvents("gps.disabled") == 1 }
    }

    @Test
    fun mockFixesRaiseOneAlertInTenMinutes() = Field().use {
        it.tracking()
        val first = HostActions.location(it.activity.application, 52.53, 13.41, mock = true)
        waitFor("the first alert", it) { it.queuedEvents("gps.mock_detected") == 1 }
        // The GPS listener takes a fix every gps_interval_sec (30 s in the seed).
        HostActions.location(it.activity.application, 52.5301, 13.4101, mock = true, time = first.time + 31_000)
        // The stored last_location shows the second fix was processed before the count is checked.
        waitFor("the second mock fix stored", it) { JSONObject(it.manager.prefs.getString("last_location", "{}")!!).optDouble("lat") == 52.5301 }
        assertEquals(1, it.queuedEvents("gps.mock_detected"))
    }

    @Test
    fun theShiftEndsItselfAtTheAutoEndTimeAndANewOneCanStart() = Field().use {
        it.tracking()
        val first = it.server.currentShift("worker@north.test")!!.getString("id")
        // The tenant (Europe/Berlin) ends shifts a few seconds from now; the app reads that with its ref data.
        it.server.setting("t1", "auto_end_shift_at", LocalTime.now(ZoneId.of("Europe/Berlin")).plusSeconds(3).truncatedTo(ChronoUnit.SECONDS).toString())
        it.call("refreshData")
        waitFor("auto end", it) { !it.manager.prefs.getBoolean("shift_active", true) }
        val next = it.call("startShift") as Map<*, *>
        assertEquals(true, next["created"])
        // The new shift has a different id, so the ended one was not reopened.
        assertNotEquals(first, next["id"])
    }

    @Test
    fun theWatchdogBringsTrackingBackOnAStaleFix() = Field().use {
        it.tracking()
        val app = it.activity.application
        // Drains earlier service starts so the check below sees only the one the watchdog makes.
        while (shadowOf(app).nextStartedService != null) Unit
        // The last fix is 600 s old, which makes it stale for the watchdog.
        it.manager.prefs.edit().putString("last_location", JSONObject().put("device_ts", Instant.now().minusSeconds(600).toString()).toString()).commit()
        WorkManager.getInstance(app).runUniqueWork(app, "field_tracking_watchdog")
        assertTrue(shadowOf(app).nextStartedService.component!!.className.endsWith("FieldSyncService"))
    }

    @Test
    fun theFilterRejectsInaccurateFixesAndImpossibleJumps() = Field().use {
        val fixes = mutableListOf<JSONObject>()
        // Built directly with a callback that collects every fix, rejected ones included, each
        // marked with its rejection reason.
        val tracker = LocationTracker(it.activity, { fix: JSONObject -> fixes += fix })
        tracker.running = true
        fun at(lat: Double, seconds: Long, accuracy: Float = 5f) = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = 13.4
            this.accuracy = accuracy
            time = 1_000_000L + seconds * 1000
        }
        // At 0 s 52.5 passes; at 10 s 52.6 is about 11 km in 10 s, so "speed"; at 20 s an accuracy
        // of 500 gives "accuracy"; at 30 s a move of about 100 m at accuracy 5 passes.
        listOf(at(52.5, 0), at(52.6, 10), at(52.5005, 20, accuracy = 500f), at(52.5009, 30)).forEach { fix -> tracker.gpsListener.onLocationChanged(fix) }
        assertEquals(listOf("", "speed", "accuracy", ""), fixes.map { fix -> fix.optString("rejected") })
    }
}
