/*
 * Checks three bridge behaviours through Field: the error an unknown method gets, the first event
 * of the gpsStatus stream, and takeAlert consuming the extras of the launch intent.
 */
package com.drarito.drarito_field

import android.content.Intent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BridgeTest {
    @Test
    fun unknownMethodIsRefused() = Field().use {
        assertEquals("native_error" to "unknown_method", it.failure("noSuchMethod"))
    }

    @Test
    fun listeningToGpsStatusSendsTheLastLocation() = Field().use {
        it.login()
        // Stored after login so the value is in place when listening starts; the first gpsStatus
        // event carries it.
        it.manager.prefs.edit().putString("last_location", JSONObject().put("lat", 41.5).toString()).commit()
        it.dart.listen("gpsStatus")
        assertEquals(41.5, (it.dart.awaitEvent("gpsStatus") as Map<*, *>)["lat"])
    }

    @Test
    fun takeAlertReadsTheOpeningIntentOnce() {
        val intent = Intent().putExtra("alert_id", "a9").putExtra("work_order_id", "w3").putExtra("alert_type", "sla")
        Field(intent).use {
            assertEquals(mapOf("alert_id" to "a9", "work_order_id" to "w3", "alert_type" to "sla"), it.call("takeAlert"))
            // The second call still returns a map, but alert_id is gone.
            assertNull((it.call("takeAlert") as Map<*, *>)["alert_id"])
        }
    }
}
