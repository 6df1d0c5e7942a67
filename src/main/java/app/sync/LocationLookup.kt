package app.sync

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/** One current fix from the tracker; throws when none comes. */
class LocationLookup(private val tracker: LocationTracker) {
    suspend operator fun invoke(scope: CoroutineScope): JSONObject = TODO("[shift]")
}
