/*
 * Sends a DELETE for this device's push registration, keyed by the Android ID, with a 2.5-second
 * timeout, and swallows any exception.
 */
package app.sync

import android.provider.Settings

class DeletePushTokenJob internal constructor(
  private val runtime: ShiftManager
) {
  suspend fun run(): Unit {
    try {
      val path = "/mobile/device/push?android_id=" + Settings.Secure.getString(runtime.context.contentResolver, android.provider.Settings.Secure.ANDROID_ID)
      runtime.apiClient.sendRequest(path, null, "DELETE", 2_500L)
    } catch (_: Exception) {
      // Best-effort; failures are ignored.
    }
  }
}
