package com.drarito.drarito_field

import android.content.Intent
import app.sync.ShiftManager
import com.drarito.drarito_field.host.DartSide
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BridgeTest {
    private fun start(intent: Intent? = null) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    @Test
    fun unknownMethodIsRefused() {
        val failure = runCatching { DartSide(start()).call("noSuchMethod") }.exceptionOrNull() as DartSide.Failure
        assertEquals("native_error", failure.code)
        assertEquals("unknown_method", failure.message)
    }

    @Test
    fun listeningToGpsStatusSendsTheLastLocation() {
        val activity = start()
        val manager = ShiftManager.get(activity)
        manager.session.save("https://field.example", "t1:7", JSONObject().put("access_token", "a1"))
        manager.prefs.edit().putString("last_location", JSONObject().put("lat", 41.5).toString()).commit()
        val dart = DartSide(activity)
        dart.listen("gpsStatus")
        assertEquals(41.5, (dart.awaitEvent("gpsStatus") as Map<*, *>)["lat"])
    }

    @Test
    fun takeAlertReadsTheOpeningIntentOnce() {
        val intent = Intent().putExtra("alert_id", "a9").putExtra("work_order_id", "w3").putExtra("alert_type", "sla")
        val dart = DartSide(start(intent))
        assertEquals(mapOf("alert_id" to "a9", "work_order_id" to "w3", "alert_type" to "sla"), dart.call("takeAlert"))
        assertNull((dart.call("takeAlert") as Map<*, *>)["alert_id"])
    }
}
