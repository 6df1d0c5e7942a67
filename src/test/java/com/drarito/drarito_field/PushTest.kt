/*
 * Delivers push messages to a newly created PushService and checks what follows: a chat event or a
 * notification depending on whether the activity is in front, alert notifications that reopen the
 * app for takeAlert, a work-order sync on an assigned job, and device token registration and
 * removal.
 */
package com.drarito.drarito_field

import android.app.NotificationManager
import com.drarito.drarito_field.nativebridge.PushService
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    /**
     * Each call builds and creates a new service and passes the pairs as the message data.
     */
    private fun push(vararg data: Pair<String, String>) = Robolectric.buildService(PushService::class.java).create().get().onMessageReceived(RemoteMessage(mapOf(*data)))

    /**
     * Leaves out the "tracking" channel so only push notifications are counted.
     */
    private fun Field.notifications() = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications
        .filter { n -> n.channelId != "tracking" }

    private fun waitFor(what: String, field: Field, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "never: $what" }
            // Idles the Dart side each round so events queued for it are delivered while waiting.
            field.dart.idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun aChatInFrontGivesAnEventOnlyAndInTheBackgroundANotificationToo() = Field().use {
        it.login()
        it.dart.listen("inboxEvents")
        it.dart.events.clear()
        push("type" to "chat", "title" to "Office", "body" to "Call me")
        waitFor("chat event", it) { it.dart.events.any { e -> (e.second as Map<*, *>)["type"] == "chat.message" } }
        // While the activity is resumed, a chat gives only the event.
        assertTrue(it.notifications().isEmpty())
        // Once paused, the same push posts a notification whose text is the body.
        it.controller.pause()
        push("type" to "chat", "title" to "Office", "body" to "Call me")
        assertEquals("Call me", it.notifications().single().extras.getString("android.text"))
    }

    @Test
    fun anAlertNotificationOpensTheAlertTheBridgeReads() = Field().use {
        it.login()
        push("type" to "sla", "alert_id" to "a7", "work_order_id" to "w2", "title" to "SLA", "body" to "Due soon")
        val tap = shadowOf(it.notifications().single().contentIntent).savedIntent
        // The tap intent of the notification is handed to the running activity as a new intent.
        it.controller.newIntent(tap)
        assertEquals(mapOf("alert_id" to "a7", "work_order_id" to "w2", "alert_type" to "sla"), it.call("takeAlert"))
    }

    @Test
    fun anAssignedJobSyncsTheWorkOrders() = Field().use {
        it.login()
        // ref_at is removed so that its return shows the push started a new sync.
        it.manager.prefs.edit().remove("ref_at").commit()
        push("type" to "job_assigned", "alert_id" to "j1", "title" to "New job", "body" to "Boiler")
        waitFor("work orders synced", it) { it.manager.prefs.contains("ref_at") }
    }

    @Test
    fun aNewTokenRegistersTheDeviceAndLogoutDropsIt() = Field().use {
        FirebaseApp.initializeApp(it.activity)
        it.login()
        // A token that comes while the sign-in's sync job runs is not registered again (startSync runs one job at a time).
        waitFor("the sign-in's sync job", it) { it.manager.syncJob?.isActive != true }
        FirebaseMessaging.getInstance().setToken("fresh")
        Robolectric.buildService(PushService::class.java).create().get().onNewToken("fresh")
        waitFor("device registered", it) { it.server.devices().any { d -> d.optString("fcm_token") == "fresh" } }
        it.call("logout")
        // After logout, every device the server knows has its token cleared.
        waitFor("push token dropped", it) { it.server.devices().all { d -> d.isNull("fcm_token") } }
    }
}
