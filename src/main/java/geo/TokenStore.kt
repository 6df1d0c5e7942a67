package geo

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject

/**
 * The stored session of this app: base URL, user key ("tenant_id:id"), access token and the refresh
 * token under "refresh".
 */
class TokenStore(context: Context) {
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences("field_session", Context.MODE_PRIVATE)

    /** Names the user's own prefs and database; "guest" before anyone signs in. */
    fun key(): String = userKey()?.replace(Regex("[^A-Za-z0-9_-]"), "_") ?: "guest"

    fun namespace(): String = key()

    fun baseUrl(): String = prefs.getString("base_url", "") ?: ""

    fun userKey(): String? = prefs.getString("user_key", null)

    fun accessToken(): String? = prefs.getString("access", null)

    fun token(): String? = accessToken()

    fun isLoggedIn(): Boolean = accessToken() != null

    fun isAuthenticated(): Boolean = isLoggedIn()

    fun isActive(): Boolean = isLoggedIn()

    /** The admin panel of the signed-in server. */
    fun getUrl(): String = baseUrl() + "/admin"

    fun save(baseUrl: String, userKey: String, session: JSONObject) {
        prefs.edit()
            .putString("base_url", baseUrl)
            .putString("user_key", userKey)
            .putString("access", session.getString("access_token"))
            .putString("refresh", session.optString("refresh_token").ifEmpty { null })
            .commit()
    }

    fun saveTokens(access: String, refresh: String?) {
        prefs.edit().putString("access", access).apply { if (refresh != null) putString("refresh", refresh) }.commit()
    }
}
