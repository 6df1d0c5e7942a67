package callbacks

import app.sync.GeofenceConfig
import app.sync.ShiftManager

/** The depot geofence was added (kind 1): its signature is stored, so an unchanged one is not added again today. */
class ShiftCallback(
    private val manager: ShiftManager,
    private val signature: String,
    private val config: GeofenceConfig,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        manager.prefs.edit().putString("geofence_signature", signature).apply()
    }
}
