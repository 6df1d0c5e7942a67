package callbacks

import app.sync.LocationUpdateJob
import com.drarito.drarito_field.nativebridge.FieldSyncService
import kotlinx.coroutines.launch
import org.json.JSONObject

/** The tracking service's fix callback (kind 6): each fix runs LocationUpdateJob in the service's scope. */
class TrackerCallback(private val kind: Int, private val service: FieldSyncService) : (JSONObject) -> Unit {
    override fun invoke(fix: JSONObject) {
        service.scope.launch { LocationUpdateJob(service, fix).run() }
    }
}
