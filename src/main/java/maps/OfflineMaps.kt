/*
 * Reports and fetches the offline tile file: status compares the server's map from /mobile/map
 * with the version kept in the "map_version" pref, and download stores the file, then returns that
 * same report.
 */
package maps

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.sync.ShiftManager
import java.io.File
import org.json.JSONObject

/** The tenant's offline map: the server's current version, and a download of it into the app's files. */
class OfflineMaps(private val app: ShiftManager) {
    private val file = File(app.context.filesDir, "maps/tiles.bin")

    suspend fun status(): JSONObject {
        val map = app.api.request("/mobile/map").json
        val local = app.prefs.getString("map_version", null)
        // True only when the file exists and the stored version equals the server's.
        return map.put("downloaded", file.exists() && local == map.optString("version"))
            .put("local_version", local ?: JSONObject.NULL)
    }

    /** Refused with "wifi_required" off Wi-Fi unless wifiOnly is false. */
    suspend fun download(wifiOnly: Boolean): JSONObject {
        val connectivity = app.context.getSystemService(ConnectivityManager::class.java)
        // No active network gives null capabilities, which count as not Wi-Fi.
        val wifi = connectivity.getNetworkCapabilities(connectivity.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        check(!wifiOnly || wifi) { "wifi_required" }
        val map = app.api.request("/mobile/map").json
        file.parentFile!!.mkdirs()
        // The bytes are written under a .part name and renamed afterwards, so an interrupted
        // download leaves no tiles.bin.
        val part = File(file.path + ".part")
        app.api.download(map.getString("url"), part)
        check(part.renameTo(file)) { "rename_failed" }
        app.prefs.edit().putString("map_version", map.optString("version")).commit()
        return status()
    }
}
