/*
 * Tests the outbox bridge and queue: how enqueueOutbox builds paths and checks duplicates and
 * kinds, the cycle of a failed row through retry to archive, per-row backoff, and the GPS queue
 * cap, which trims the oldest rows and queues one overflow event.
 */
package com.drarito.drarito_field

import app.sync.GpsRow
import app.sync.OutboxRow
import app.sync.RequestBuilder
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OutboxTest {
    private val job = "b1000000-0000-4000-8000-000000000001"
    private val id = "0b1c7a52-5d1e-4f0e-9a57-3c2d3e4f5a6b"

    /**
     * Builds the bridge argument {"json": {kind, body, ...extra}}, with extras such as client_id
     * and job_id beside kind and body.
     */
    private fun enqueue(kind: String, body: JSONObject, vararg extra: Pair<String, Any>) =
        JSONObject().put("json", JSONObject(mapOf("kind" to kind, "body" to body) + extra))

    private fun Field.rows() = it(call("getOutbox") as List<*>)
    private fun it(rows: List<*>) = rows.map { it as Map<*, *> }

    /**
     * Polls getOutbox every 50 ms for up to 20 s; a missing row reads as null state.
     */
    private fun Field.awaitState(clientId: String, state: String?) {
        val end = System.currentTimeMillis() + 20_000
        while (rows().firstOrNull { it["client_id"] == clientId }?.get("state") != state) {
            check(System.currentTimeMillis() < end) { "$clientId never reached $state" }
            Thread.sleep(50)
        }
    }

    @Test
    fun enqueueQueuesEachKindOnceToItsPath() = Field().use {
        it.login("admin@north.test", "admin-pass")
        // With the server down nothing is sent, so the rows stay in the queue to be checked.
        it.server.shutdown()
        assertEquals(id, it.call("enqueueOutbox", enqueue("reopen", JSONObject().put("reason", "x"), "client_id" to id, "job_id" to job)))
        // Enqueueing the same client_id again returns the same id and adds no row.
        assertEquals(id, it.call("enqueueOutbox", enqueue("reopen", JSONObject().put("reason", "x").put("client_id", id), "client_id" to id, "job_id" to job)))
        val row = runBlocking { it.manager.queue.all() }.single()
        assertEquals("/mobile/jobs/$job/reopen", row.path)
        assertEquals(id, (it.rows().single()["body"] as Map<*, *>)["client_id"])
        // The same client_id with a different body is a conflict rather than a duplicate.
        assertEquals("native_error" to "outbox_id_conflict", it.failure("enqueueOutbox", enqueue("reopen", JSONObject(), "client_id" to id, "job_id" to job)))
        assertEquals("native_error" to "unknown_outbox_kind", it.failure("enqueueOutbox", enqueue("memo", JSONObject())))
        assertEquals("native_error", it.failure("enqueueOutbox", enqueue("chat", JSONObject(), "client_id" to "42")).first)
    }

    @Test
    fun aRefusedRowFailsCanBeRetriedAndOnlyThenArchived() = Field().use {
        it.login("admin@north.test", "admin-pass")
        // An event without a type is refused for good by the server.
        val failed = it.call("enqueueOutbox", enqueue("event", JSONObject().put("payload", JSONObject()))) as String
        it.awaitState(failed, "failed")
        // Shut down so the retried row stays pending instead of being sent again.
        it.server.shutdown()
        it.call("retryOutbox", JSONObject().put("client_id", failed))
        assertEquals("pending", it.rows().single()["state"])
        // A pending row cannot be archived.
        assertEquals("native_error", it.failure("archiveOutbox", JSONObject().put("client_id", failed)).first)
        // After this backoff call with true, archiving succeeds and the list ends empty.
        runBlocking { it.manager.queue.backoff(failed, 0L, "refused", true) }
        it.call("archiveOutbox", JSONObject().put("client_id", failed))
        assertEquals(JSONArray().length(), it.rows().size)
    }

    @Test
    fun backoffChangesOnlyTheRowOfItsClientId() = Field().use {
        val queue = it.manager.queue
        runBlocking {
            queue.insert(OutboxRow("a", "chat", "/mobile/chat", "{}"))
            queue.insert(OutboxRow("b", "chat", "/mobile/chat", "{}"))
            // One backoff on "a" gives it attempts 1 and error "boom"; "b" keeps 0 and null.
            queue.backoff("a", 5_000L, "boom", false)
        }
        val rows = runBlocking { queue.all() }.associateBy { row -> row.clientId }
        assertEquals(1, rows.getValue("a").attempts)
        assertEquals("boom", rows.getValue("a").error)
        assertEquals(0, rows.getValue("b").attempts)
        assertNull(rows.getValue("b").error)
    }

    @Test
    fun gpsOverflowTrimsTheOldestFixesAndQueuesOneEvent() = Field().use {
        val queue = it.manager.queue
        // Three rows against a cap of 2: the first two return 0 dropped, the third drops the
        // oldest and returns 1.
        val dropped = runBlocking {
            (1..3).map { n -> RequestBuilder.reportDropped(queue, GpsRow(0L, "2024-06-03T10:00:0${n}Z", "{}", "pending", null), 2) }
        }
        assertEquals(listOf(0, 0, 1), dropped)
        assertEquals(listOf("2024-06-03T10:00:02Z", "2024-06-03T10:00:03Z"), runBlocking { queue.pendingGps(10) }.map { row -> row.deviceTs })
        // The drop is reported as a single gps.queue_overflow event in the outbox with payload
        // dropped 1.
        val overflow = runBlocking { queue.all() }.single()
        assertEquals("gps.queue_overflow", JSONObject(overflow.json).getString("type"))
        assertEquals(1, JSONObject(overflow.json).getJSONObject("payload").getInt("dropped"))
    }
}
