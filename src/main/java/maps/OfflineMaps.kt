package maps

import app.sync.ShiftManager

/** The offline map of the signed-in tenant: its status and its download. */
class OfflineMaps(private val app: ShiftManager) {
    suspend fun status(): Any? = TODO("[sync]")

    suspend fun download(wifiOnly: Boolean): Any? = TODO("[sync]")
}
