package app.bridge

import app.sync.JsonBridge
import app.sync.ShiftManager
import com.drarito.drarito_field.MainActivity
import org.json.JSONObject

private suspend fun StatusSyncJob(key: String, context: MainActivity) {
    val session = MainActivity.getAppState(context)
    // Logged-out sessions get no status; unrecognised keys also fall through silently.
    if (!session.auth.isLoggedIn()) return

    when (key) {
        "inboxEvents" -> ShiftManager.getInstance(context).syncEngine.refreshInbox(loadMore = true)

        "outboxStatus", "wsState" -> {
            session.syncEngine.collectStatus()
        }

        "gpsStatus" -> {
            JsonBridge.emit(
                key,
                JSONObject(MainActivity.getAppState(context).prefs.getString("last_location", "{}")),
            )
        }
    }
}
