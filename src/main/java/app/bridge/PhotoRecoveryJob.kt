/*
 * Finishes a camera capture. On RESULT_OK with a non-empty path it replies with the path, first
 * firing photo.captured if the capture context has a draft_id; otherwise it replies null. It then
 * clears pending_camera, and exceptions become photo_recovery errors.
 */
package app.bridge

import android.app.Activity
import app.sync.ShiftManager
import io.flutter.plugin.common.MethodChannel
import com.drarito.drarito_field.MainActivity
import org.json.JSONObject

private suspend fun PhotoRecoveryJob(
    resultCode: Int,
    path: String,
    context: JSONObject,
    activity: MainActivity,
    callback: MethodChannel.Result?,
) {
    try {
        if (resultCode == Activity.RESULT_OK && path.isNotEmpty()) {
            // The capture data is the nested context object, not the argument itself.
            val captureContext = context.optJSONObject("context")
            if (captureContext != null && captureContext.has("draft_id")) {
                ShiftManager.getInstance(activity).syncEngine.dispatchEvent(
                    "photo.captured",
                    captureContext.put("path", path),
                )
            }
            callback?.success(path)
        } else {
            callback?.success(null)
        }

        ShiftManager.getInstance(activity).prefs.edit().remove("pending_camera").commit()
    } catch (e: Exception) {
        callback?.error("photo_recovery", e.message, null)
    }
}
