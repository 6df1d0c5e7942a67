/*
 * Posts the refresh token to /auth/logout with a 2.5-second timeout when one is present, and
 * ignores failures.
 */
package app.sync

import org.json.JSONObject

class LogoutRequestJob internal constructor(
  private val refreshToken: String?,
  private val runtime: ShiftManager
) {
  suspend fun run(): Unit {
    refreshToken?.let { try {
      runtime.apiClient.sendRequest("/auth/logout", JSONObject().put("refresh_token", it), timeoutMs = 2_500L)
    } catch (e: Exception){} }
  }
}
