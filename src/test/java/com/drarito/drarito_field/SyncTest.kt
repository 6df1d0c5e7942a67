/*
 * Covers the background sync paths: the outbox send loop and per-row back-off, pulling, emitting
 * and acknowledging inbox items, the reference-data refresh and status streams, a refresh with the
 * server down, GPS uploads and the offline map. Rows are queued through the bridge or inserted
 * straight into manager.queue, and results are read from the test server and from the queue.
 * it.dart records every stream event, so a test can wait on it or search it afterwards.
 */
package com.drarito.drarito_field

import app.sync.GpsRow
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncTest {
    /**
     * Throws once 20 s pass without the condition holding; it only sleeps, so the send loop must
     * run on its own threads.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "never: $what" }
            Thread.sleep(50)
        }
    }

    @Test
    fun theSendLoopDeliversQueuedRowsToTheirPaths() = Field().use {
        it.login()
        // The kind picks the server path: daily_report goes to /mobile/daily-reports, and the
        // returned id is the client id the server receives.
        val id = it.call("enqueueOutbox", JSONObject().put("json", JSONObject().put("kind", "daily_report").put("body", JSONObject().put("km", 42))))
        waitFor("sent") { it.server.outbox("/mobile/daily-reports").isNotEmpty() }
        assertEquals(id, it.server.outbox("/mobile/daily-reports").single().getString("id"))
        // The local row is dropped only after delivery, so an empty outbox follows the server's
        // copy.
        waitFor("removed") { (it.call("getOutbox") as List<*>).isEmpty() }
    }

    @Test
    fun aServerErrorBacksOffItsRowAndTheOthersAreStillSent() = Field().use {
        it.login()
        // Only the chat path answers 503; the report's path still works.
        it.server.unavailable("/mobile/chat")
        val chat = it.call("enqueueOutbox", JSONObject().put("json", JSONObject().put("kind", "chat").put("body", JSONObject().put("text", "hi"))))
        it.call("enqueueOutbox", JSONObject().put("json", JSONObject().put("kind", "daily_report").put("body", JSONObject().put("km", 7))))
        waitFor("report sent") { it.server.outbox("/mobile/daily-reports").isNotEmpty() }
        // Waits for a recorded attempt instead of a fixed delay, since the loop's timing is not
        // fixed.
        waitFor("chat backed off") { runBlocking { it.manager.queue.all() }.any { row -> row.clientId == chat && row.attempts > 0 } }
        val row = runBlocking { it.manager.queue.all() }.single { r -> r.clientId == chat }
        assertEquals("pending", row.state)
        // The failed row stays pending with its next attempt in the future and the 503 in its
        // error, while the report was sent: one row's failure does not stop the others.
        assertTrue(row.nextAttemptAt > System.currentTimeMillis() && row.error!!.contains("503"))
    }

    @Test
    fun theInboxIsPulledFromItsCursorSentAndAcknowledged() = Field().use {
        it.login()
        it.dart.listen("inboxEvents")
        // Listening replays the stored inbox; the server seeds a job_assigned item first.
        val first = it.dart.awaitEvent("inboxEvents") as Map<*, *>
        assertEquals("job_assigned", first["type"])
        val namespace = (it.call("getBootstrap") as Map<*, *>)["namespace"]
        // An acknowledgement is checked against the session's namespace; any other namespace is
        // refused as session_changed.
        assertEquals("native_error" to "session_changed", it.failure("ackInbox", JSONObject().put("namespace", "other").put("ids", JSONArray())))
        it.call("ackInbox", JSONObject().put("namespace", namespace).put("ids", JSONArray().put(first["id"])))
        assertTrue((first["id"] as Number).toLong() in it.server.ackedInboxIds())
        val later = it.server.addInbox("worker@north.test", "chat_message")
        it.call("refreshData")
        // The id may arrive as Int or Long after JSON conversion, so both forms are compared.
        waitFor("pulled") { it.dart.events.any { e -> (e.second as Map<*, *>)["id"] == later.toInt() || (e.second as Map<*, *>)["id"] == later } }
        // Sign-in pulls twice at once (a pass of the loop and the refresh); each item is still stored once.
        val stored = runBlocking { it.manager.queue.inbox() }.map { r -> JSONObject(r.json).getLong("id") }
        // distinct equal to the list means no item id was stored twice.
        assertEquals(stored.distinct(), stored)
        // A pull leaves a cursor behind, so the next pull starts from it.
        assertTrue(runBlocking { it.manager.queue.getValue("cursor") } != null)
        // A new listener gets the stored events again, but not the acknowledged one.
        it.dart.events.clear()
        it.dart.listen("inboxEvents")
        val again = it.dart.awaitEvent("inboxEvents") as Map<*, *>
        // The pause and extra looper run give the replay time to emit all remaining stored items
        // before the check.
        Thread.sleep(300)
        it.dart.idle()
        // The acknowledged item must appear neither in the awaited event nor among the rest.
        assertTrue((it.dart.events.map { e -> e.second as Map<*, *> } + again).none { e -> e["id"] == first["id"] })
    }

    @Test
    fun refreshDataStoresTheRefDataAndStatusStreamsReport() = Field().use {
        it.login()
        it.call("refreshData")
        // refreshData writes settings, staff_kind and server_offset_ms into the shared
        // preferences.
        val settings = JSONObject(it.manager.prefs.getString("settings", "{}")!!)
        assertTrue(settings.has("gps_interval_sec"))
        assertEquals("field", it.manager.prefs.getString("staff_kind", null))
        assertTrue(it.manager.prefs.contains("server_offset_ms"))
        assertTrue(((it.call("getBootstrap") as Map<*, *>)["ref"] as Map<*, *>).isNotEmpty())
        it.dart.listen("outboxStatus")
        // Nothing is queued, so the first status reports zero pending.
        assertEquals(0, (it.dart.awaitEvent("outboxStatus") as Map<*, *>)["pending"])
        it.dart.listen("wsState")
        assertTrue((it.dart.awaitEvent("wsState") as Map<*, *>).containsKey("state"))
    }

    @Test
    fun aRefreshOnResumeWithTheServerDownReportsOfflineAndThrowsNothing() = Field().use {
        it.login()
        it.settle()
        val escaped = CopyOnWriteArrayList<Throwable>()
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // Any exception that reaches a thread uncaught during the resume is collected; the earlier
        // handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> escaped += e }
        try {
            it.server.shutdown()
            it.dart.listen("wsState")
            it.controller.pause().resume()
            // Done once the activity scope has no active child jobs, with the looper run between
            // checks.
            waitFor("the resume's refresh") { it.dart.idle(); it.activity.scope.coroutineContext[Job]!!.children.none { job -> job.isActive } }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
        assertEquals(listOf<Throwable>(), escaped.toList())
        // The last wsState event, not the first, must report offline.
        assertEquals("offline", (it.dart.events.last { e -> e.first == "wsState" }.second as Map<*, *>)["state"])
    }

    @Test
    fun gpsFixesAreUploadedAndRefusedOnesMarkedFailed() = Field().use {
        it.login()
        runBlocking {
            // The first fix carries coordinates and the second only a device timestamp; the server
            // keeps only the first.
            it.manager.queue.insert(GpsRow(0L, "2024-06-03T10:00:00Z", JSONObject().put("device_ts", "2024-06-03T10:00:00Z").put("lat", 52.5).put("lng", 13.4).toString(), "pending", null))
            it.manager.queue.insert(GpsRow(0L, "2024-06-03T10:00:05Z", JSONObject().put("device_ts", "2024-06-03T10:00:05Z").toString(), "pending", null))
        }
        it.manager.syncEngine.flush()
        // An empty pendingGps means both rows have left the pending state, the refused one
        // included.
        waitFor("uploaded") { runBlocking { it.manager.queue.pendingGps(10) }.isEmpty() }
        assertEquals(listOf(52.5), it.server.gpsPoints().map { p -> p.getDouble("lat") })
    }

    @Test
    fun theOfflineMapReportsAndDownloads() = Field().use {
        it.login()
        assertEquals(false, (it.call("getMap") as Map<*, *>)["downloaded"])
        // The map reports not downloaded before the call and downloaded after one with wifi_only
        // off.
        assertEquals(true, (it.call("downloadMap", JSONObject().put("wifi_only", false)) as Map<*, *>)["downloaded"])
    }
}
