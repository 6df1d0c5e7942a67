/*
 * Refreshes one status stream, chosen by key, for a logged-in session. Inbox events load more,
 * outbox and socket state share one status collection, and GPS status re-emits the last saved
 * location.
 */
package app.bridge

import app.sync.JsonBridge
import app.sync.ShiftManager
import com.drarito.drarito_field.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class StatusSyncJob(private val context: MainActivity, private val key: String, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val session = context.getAppState()
    // Signed-out sessions and unrecognised keys do nothing.
    if (!session.session.isLoggedIn()) return

    when (key) {
        "inboxEvents" -> ShiftManager.getInstance(context).syncEngine.refreshInbox(loadMore = true)

        "outboxStatus", "wsState" -> {
            session.syncEngine.collectStatus()
        }

        "gpsStatus" -> {
            JsonBridge.emit(
                key,
                JSONObject(context.getAppState().prefs.getString("last_location", "{}")),
            )
        }
    }
}
}
