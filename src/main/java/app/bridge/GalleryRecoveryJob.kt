/*
 * Finishes a gallery pick by copying the Intent's image on the IO dispatcher and sending the
 * copy's path to Flutter. If the saved gallery_context has a draft_id, a photo.captured event with
 * that path is dispatched first. The context is removed only after the reply, and any exception is
 * answered with gallery_error.
 */
package app.bridge

import android.content.Intent
import app.sync.ShiftManager
import io.flutter.plugin.common.MethodChannel
import com.drarito.drarito_field.MainActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun GalleryRecoveryJob(
    context: MainActivity,
    callback: MethodChannel.Result?,
    data: Intent,
) {
    try {
        val copied = withContext(
            Dispatchers.IO,
            CopyGalleryImageCoroutine(context, data, null) as suspend CoroutineScope.() -> Any?,
        ) as File
        val prefs = ShiftManager.getInstance(context).prefs
        // A missing key parses as an empty object, so no event is dispatched.
        val captureContext = JSONObject(prefs.getString("gallery_context", "{}"))
        if (captureContext.has("draft_id")) {
            ShiftManager.getInstance(context).syncEngine.dispatchEvent(
                "photo.captured",
                captureContext.put("path", copied.path),
            )
        }
        callback?.success(copied.path)
        ShiftManager.getInstance(context).prefs.edit().remove("gallery_context").commit()
    } catch (e: Exception) {
        callback?.error("gallery_error", e.message, null)
    }
}
