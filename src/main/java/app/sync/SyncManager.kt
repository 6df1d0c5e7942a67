package app.sync

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import kotlin.math.min
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject

/** The sync engine: sends the outbox and GPS queue, pulls the inbox and ref data, reports status. */
class SyncManager(
    private val context: Context,
    private val queue: RequestBuilder,
    @JvmField val api: ApiClient,
    @JvmField val prefs: SharedPreferences,
    private val scope: CoroutineScope,
) {
    @JvmField var shiftStartCallback: (() -> Any?)? = null
    @JvmField var stopCallback: (() -> Any?)? = null
    @JvmField var logoutCallback: (() -> Any?)? = null
    @JvmField var resumeCallback: (() -> Any?)? = null
    @JvmField var shiftEndCallback: (() -> Any?)? = null
    @JvmField var shiftTimerCallback: (() -> Any?)? = null

    @Volatile
    var stopped = false
    private var loop: Job? = null
    @Volatile
    private var online = false
    private var shiftWasActive: Boolean? = null
    @Volatile
    private var published: String? = null
    /** One inbox pull at a time, so two never read the same cursor. */
    private val inboxMutex = Mutex()

    /** Starts the send loop (SendLoopJob) unless it already runs. */
    @Synchronized
    fun startLoop() {
        if (loop?.isActive == true) return
        stopped = false
        loop = scope.launch { SendLoopJob(this, this@SyncManager).run() }
    }

    /** Kicks the send loop; does not wait for it. */
    fun flush() = startLoop()

    fun stop() {
        stopped = true
        loop?.cancel()
    }

    /** One pass: the due outbox rows, the GPS queue and the inbox; then the status streams. */
    suspend fun runLoop() {
        try {
            sendOutbox()
            uploadGps()
            pullInbox()
            online = true
        } catch (e: Exception) {
            online = false
            throw e
        } finally {
            if (status().put("ws", online).toString() != published) collectStatus()
            watchShift()
        }
    }

    /** Each row goes to its path; a failure counts the attempt and backs off, a refusal for good fails the row. */
    private suspend fun sendOutbox() {
        for (row in queue.due(System.currentTimeMillis())) {
            val delete = row.kind == "delete_signature"
            try {
                api.sendRequest(row.path, if (delete) null else JSONObject(row.json), if (delete) "DELETE" else null)
                queue.delete(row.clientId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val refused = e is HttpException && e.statusCode in 400..499 && e.statusCode !in listOf(401, 408, 429)
                val wait = min(600_000L, 5_000L shl min(row.attempts, 7))
                queue.backoff(row.clientId, System.currentTimeMillis() + wait, e.message?.take(500), refused)
            }
        }
    }

    /** Sends pending fixes in batches; accepted ones leave the queue, refused ones are marked failed. */
    private suspend fun uploadGps() {
        val rows = queue.pendingGps(500)
        if (rows.isEmpty()) return
        val reply = try {
            api.sendRequest("/mobile/gps/batch", JSONObject().put("points", JSONArray(rows.map { JSONObject(it.json) }))).json
        } catch (e: HttpException) {
            // 409: the server has no running shift for these fixes, so the shift is read again.
            if (e.statusCode == 409) stopCallback?.invoke()
            throw e
        }
        val rejected = reply.optJSONArray("rejected") ?: JSONArray()
        val errors = (0 until rejected.length()).associate { rejected.getJSONObject(it).let { r -> r.getString("device_ts") to r.optString("error") } }
        queue.deleteGps(rows.filter { it.deviceTs !in errors }.map { it.id })
        rows.filter { it.deviceTs in errors }.groupBy { errors.getValue(it.deviceTs) }
            .forEach { (error, failed) -> queue.markFailed(ArrayList(failed.map { it.id }), error) }
    }

    /** Pulls the inbox after the stored cursor, stores each item and sends it on inboxEvents. */
    private suspend fun pullInbox(): Unit = inboxMutex.withLock {
        val cursor = queue.getValue("cursor")
        val reply = api.sendRequest("/mobile/inbox" + (cursor?.let { "?cursor=" + Uri.encode(it) } ?: "")).json
        val items = reply.optJSONArray("items") ?: return
        for (i in 0 until items.length()) {
            val item = items.getJSONObject(i)
            val next = if (i == items.length() - 1) reply.optString("cursor").ifEmpty { null } else null
            queue.receive(item.getString("type"), item.toString(), next)
            // The server ends the session through the inbox.
            if (item.getString("type") == "force_logout") logoutCallback?.invoke() else emitInbox(item)
        }
    }

    private fun emitInbox(item: JSONObject) = JsonBridge.emit(
        "inboxEvents",
        JSONObject().put("id", item.opt("id")).put("type", item.getString("type")).put("data", item.optJSONObject("data") ?: JSONObject()),
    )

    /** The service and the watchdog follow the shift flag: each change calls the start or end callback. */
    private fun watchShift() {
        val active = prefs.getBoolean("shift_active", false)
        if (shiftWasActive != null && active != shiftWasActive) (if (active) shiftStartCallback else shiftEndCallback)?.invoke()
        shiftWasActive = active
    }

    /** Ref data, new inbox events, the current shift and the status, now; a failure shows in the status, as in a pass. */
    suspend fun refresh() {
        try {
            refreshRefData(force = true)
            pullInbox()
            stopCallback?.invoke()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            online = false
            prefs.edit().putString("last_error", e.message?.take(800)).apply()
        }
        collectStatus()
    }

    /**
     * Settings, depot, staff kind, time zone and the server clock offset into prefs, and the ref
     * snapshot into sync_meta; at most every ten minutes unless forced. A changed setting or depot
     * re-registers the geofence and restarts location collection.
     */
    suspend fun refreshRefData(force: Boolean) {
        val now = System.currentTimeMillis()
        if (!force && now - prefs.getLong("ref_at", 0L) < 600_000L) return
        val ref = api.sendRequest("/mobile/ref").json
        val settings = (ref.optJSONObject("settings") ?: JSONObject()).toString()
        val depot = ref.optJSONObject("depot")?.toString()
        val changed = settings != prefs.getString("settings", null) || depot != prefs.getString("depot", null)
        prefs.edit().putString("settings", settings).putString("depot", depot)
            .putString("staff_kind", ref.optString("staff_kind", "field"))
            .putString("timezone", ref.optString("timezone", "Europe/Istanbul"))
            .putLong("server_offset_ms", ref.optLong("server_time_ms", now) - now)
            .putLong("ref_at", now).commit()
        queue.saveCursor(SyncMeta("ref_snapshot", (ref.optJSONObject("snapshot") ?: JSONObject()).toString()))
        if (changed) {
            resumeCallback?.invoke()
            shiftTimerCallback?.invoke()
        }
    }

    /** Sends the stored, unacknowledged inbox events again; with loadMore also pulls newer ones. */
    suspend fun refreshInbox(loadMore: Boolean) {
        for (row in queue.inbox()) emitInbox(JSONObject(row.json))
        if (loadMore) pullInbox()
    }

    /** Acknowledges inbox events by their server ids and drops them here. */
    suspend fun ack(ids: List<Long>) {
        api.sendRequest("/mobile/inbox/ack", JSONObject().put("ids", JSONArray(ids)))
        queue.deleteInbox(queue.inbox().filter { JSONObject(it.json).optLong("id") in ids }.map { it.id })
    }

    suspend fun status(): JSONObject {
        val rows = queue.all()
        return JSONObject()
            .put("pending", rows.count { it.state == "pending" })
            .put("failed", rows.count { it.state == "failed" })
            .put("online", online)
            .put("last_error", prefs.getString("last_error", null) ?: JSONObject.NULL)
    }

    /** The outbox status on outboxStatus and the connection state on wsState; a pass sends them when they changed. */
    suspend fun collectStatus() {
        val status = status()
        published = JSONObject(status.toString()).put("ws", online).toString()
        JsonBridge.emit("outboxStatus", status)
        JsonBridge.emit("wsState", JSONObject().put("state", if (online) "online" else "offline"))
    }

    /** An app event for the Dart side, on the inbox stream. */
    fun dispatchEvent(type: String, data: JSONObject) =
        JsonBridge.emit("inboxEvents", JSONObject().put("type", type).put("data", data))
}
