package app.common

import org.json.JSONObject

/** The fix callback of a one-shot lookup tracker (kinds 5 start, 6 end, 7 current location); the lookup reads the fix itself. */
class LocationOption(private val kind: Int) : (JSONObject) -> Unit {
    override fun invoke(fix: JSONObject) {}
}
