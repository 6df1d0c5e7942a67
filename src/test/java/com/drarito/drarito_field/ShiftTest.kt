/*
 * Covers starting and ending shifts: a manual start with a location fix, the refusals met before a
 * start, a pending outbox row blocking it, a start triggered by a depot dwell broadcast, and what
 * the boot receiver restores. HostActions grants permissions and feeds location fixes, and the
 * test server's current shift is read back to confirm what the app sent. waitFor polls conditions
 * for work that finishes away from the calling thread.
 */
package com.drarito.drarito_field

import android.content.Intent
import android.location.LocationManager
import app.sync.OutboxRow
import com.drarito.drarito_field.host.HostActions
import com.drarito.drarito_field.nativebridge.BootReceiver
import com.drarito.drarito_field.nativebridge.GeofenceReceiver
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShiftTest {
    /**
     * Throws IllegalStateException naming the condition once 20 s pass; it does not run the
     * looper, so a condition that needs posted work runs dart.idle itself.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "never: $what" }
            Thread.sleep(50)
        }
    }

    /**
     * Builds the failure pair expected for a string resource, in the form failure returns.
     */
    private fun Field.message(id: Int) = "native_error" to activity.getString(id)

    @Test
    fun aShiftStartsReadsTheLocationAndEnds() = Field().use {
        it.login()
        HostActions.grant(it.activity.application, "location")
        HostActions.location(it.activity.application, 52.52, 13.40)
        val shift = it.call("startShift") as Map<*, *>
        assertEquals(true, shift["created"])
        // The id returned by startShift is the id the server now holds for this worker.
        assertEquals(shift["id"], it.server.currentShift("worker@north.test")!!.getString("id"))
        assertEquals(52.52, (it.call("currentLocation") as Map<*, *>)["lat"])
        // endShift only queues the end; the server's shift disappears once the queued row is sent,
        // hence the wait below.
        assertEquals(true, (it.call("endShift") as Map<*, *>)["queued"])
        waitFor("shift ended on the server") { it.server.currentShift("worker@north.test") == null }
        // The default of true makes a missing key fail the check.
        assertEquals(false, it.manager.prefs.getBoolean("shift_active", true))
    }

    @Test
    fun startShiftRefusals() = Field().use {
        // The refusals come one after another: each step below removes one cause and the next
        // appears, not signed in, update required, permission missing, location off, mock fix.
        assertEquals(it.message(R.string.error_not_authenticated), it.failure("startShift"))
        it.login()
        // checkUpdate must run after each release change so startShift sees the new state.
        it.server.setRelease(60, 55, null)
        it.call("checkUpdate")
        assertEquals(it.message(R.string.error_update_required), it.failure("startShift"))
        it.server.clearRelease()
        it.call("checkUpdate")
        assertEquals(it.message(R.string.error_location_permission_required), it.failure("startShift"))
        HostActions.grant(it.activity.application, "location")
        shadowOf(it.activity.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        assertEquals(it.message(R.string.error_location_services_disabled), it.failure("startShift"))
        HostActions.location(it.activity.application, 52.52, 13.40, mock = true)
        assertEquals(it.message(R.string.error_mock_location), it.failure("startShift"))
        // None of the refused attempts created a shift on the server.
        assertNull(it.server.currentShift("worker@north.test"))
    }

    @Test
    fun anUnsentOutboxRowBlocksTheStart() = Field().use {
        it.login()
        HostActions.grant(it.activity.application, "location")
        HostActions.location(it.activity.application, 52.52, 13.40)
        // A single unsent row of any kind is enough to refuse the start.
        runBlocking { it.manager.queue.insert(OutboxRow("c0ffee00-0000-4000-8000-000000000001", "event", "/mobile/events/batch", "{}")) }
        assertEquals(it.message(R.string.error_pending_sync_before_shift), it.failure("startShift"))
    }

    @Test
    fun aDepotDwellStartsTheShift() = Field().use {
        it.login()
        HostActions.grant(it.activity.application, "location")
        val fix = HostActions.location(it.activity.application, 52.52, 13.40)
        it.activity.sendBroadcast(X1.a_2.dwellIntent(Intent(it.activity, GeofenceReceiver::class.java), fix))
        // dart.idle runs inside the condition so the receiver's posted work can go on between
        // checks.
        waitFor("auto start") { it.dart.idle(); it.server.currentShift("worker@north.test") != null }
        waitFor("shift stored") { it.manager.prefs.getBoolean("shift_active", false) }
    }

    @Test
    fun bootSchedulesTheWatchdogAndRegistersTheDepotGeofence() = Field().use {
        it.login()
        it.settle()
        HostActions.grant(it.activity.application, "location")
        // A running shift, depot auto-start enabled and a depot position give the boot receiver
        // both tracking to restore and a depot to fence.
        it.manager.prefs.edit().putBoolean("shift_active", true)
            .putString("settings", JSONObject().put("shift_auto_start_depot", true).toString())
            .putString("depot", JSONObject().put("lat", 52.5).put("lng", 13.4).toString()).commit()
        BootReceiver().onReceive(it.activity, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertNotNull(androidx.work.WorkManager.getInstance(it.activity).getUniqueWork("field_tracking_watchdog"))
        assertTrue(shadowOf(it.activity.application).nextStartedService.component!!.className.endsWith("FieldSyncService"))
        // The looper has to run before the geofence registration can be seen.
        it.dart.idle()
        assertTrue(X1.a_2.registered().isNotEmpty())
        // The signature begins with the depot's coordinates followed by 200.0.
        assertTrue(it.manager.prefs.getString("geofence_signature", "")!!.startsWith("52.5,13.4,200.0,"))
        assertEquals(true, (it.call("getSyncStatus") as Map<*, *>)["auto_start_depot"])
    }
}
