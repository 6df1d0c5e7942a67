package app.sync

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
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

    /** Starts the send loop unless it already runs. */
    @Synchronized
    fun startLoop() {
        if (loop?.isActive == true) return
        stopped = false
        loop = scope.launch { ErrorLogJob(this, this@SyncManager).run() }
    }

    fun flush() = startLoop()

    fun stop() {
        stopped = true
        loop?.cancel()
    }

    /** One pass over the outbox, the GPS queue and the inbox. */
    suspend fun runLoop(): Unit = TODO("[sync]")

    suspend fun refresh(): Unit = TODO("[sync]")

    suspend fun refreshRefData(force: Boolean): Unit = TODO("[sync]")

    suspend fun refreshInbox(loadMore: Boolean): Unit = TODO("[sync]")

    suspend fun ack(ids: List<Long>): Unit = TODO("[sync]")

    suspend fun status(): JSONObject = TODO("[sync]")

    suspend fun collectStatus(): Unit = TODO("[sync]")

    /** An app event for the Dart side, on the inbox stream. */
    fun dispatchEvent(type: String, data: JSONObject) =
        JsonBridge.emit("inboxEvents", JSONObject().put("type", type).put("data", data))
}
