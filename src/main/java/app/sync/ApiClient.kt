package app.sync

import geo.TokenStore
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * Calls the server under <base>/api/v1 with the stored Bearer token. A 401 refreshes the session once
 * and retries; any other non-2xx status throws HttpException with the status and body.
 */
class ApiClient(@JvmField val session: TokenStore, private val androidId: String?) {
    /** Called when the server answers 426: this app version is too old. */
    @JvmField
    var updateRequiredCallback: (() -> Any?)? = null

    /** Called when the session can no longer be refreshed. */
    @JvmField
    var sessionExpiredCallback: (() -> Any?)? = null

    @JvmField
    val client = OkHttpClient()

    val httpClient get() = client
    val requestConfig get() = client
    val hasSession get() = session.isLoggedIn()

    fun buildRequest(path: String, accessToken: String?): Request.Builder {
        val builder = Request.Builder().url(session.baseUrl() + "/api/v1" + path)
        if (accessToken != null) builder.header("Authorization", "Bearer $accessToken")
        if (androidId != null) builder.header("X-Android-Id", androidId)
        return builder
    }

    private fun execute(path: String, body: JSONObject?, method: String?, timeoutMs: Long?, token: String?): Response {
        val payload = body?.toString()?.toRequestBody("application/json".toMediaType())
        val request = buildRequest(path, token).method(method ?: if (body == null) "GET" else "POST", payload).build()
        val caller = if (timeoutMs == null) client else client.newBuilder().callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build()
        val response = caller.newCall(request).execute()
        if (response.code == 426) updateRequiredCallback?.invoke()
        return response
    }

    /** Runs the call and, on a first 401, refreshes the token that was used and runs it again. */
    private suspend fun authorized(path: String, body: JSONObject?, method: String?, timeoutMs: Long?): Response {
        val used = session.accessToken()
        val response = execute(path, body, method, timeoutMs, used)
        if (response.code != 401) return response
        response.close()
        refreshSession(used)
        return execute(path, body, method, timeoutMs, session.accessToken())
    }

    suspend fun sendRequest(path: String, body: JSONObject? = null, method: String? = null, timeoutMs: Long? = null): ApiReply =
        withContext(Dispatchers.IO) {
            authorized(path, body, method, timeoutMs).use { response ->
                val text = response.body?.string().orEmpty()
                if (!response.isSuccessful) throw HttpException(response.code, text)
                ApiReply(response.code, if (text.isBlank()) JSONObject() else JSONObject(text))
            }
        }

    suspend fun request(path: String, body: JSONObject? = null, method: String? = null): ApiReply = sendRequest(path, body, method)

    /** An authenticated GET streamed into target. */
    suspend fun download(path: String, target: File) = withContext(Dispatchers.IO) {
        authorized(path, null, null, null).use { response ->
            if (!response.isSuccessful) throw HttpException(response.code, response.body?.string().orEmpty())
            response.body!!.byteStream().use { input -> target.outputStream().use { input.copyTo(it) } }
        }
    }

    /**
     * Trades the refresh token for new tokens, unless another call already replaced the token that
     * was used. A refused refresh ends the session through sessionExpiredCallback.
     */
    suspend fun refreshSession(usedToken: String?) = withContext(Dispatchers.IO) {
        // One lock for the stored session, which every TokenStore of the process shares.
        synchronized(session.prefs) {
            if (session.accessToken() != usedToken) return@withContext
            val refresh = session.prefs.getString("refresh", null)
            val body = JSONObject().put("refresh_token", refresh).toString().toRequestBody("application/json".toMediaType())
            client.newCall(buildRequest("/auth/refresh", null).post(body).build()).execute().use { response ->
                val text = response.body?.string().orEmpty()
                if (!response.isSuccessful) {
                    if (response.code == 400 || response.code == 401) sessionExpiredCallback?.invoke()
                    throw HttpException(response.code, text)
                }
                val tokens = JSONObject(text)
                session.saveTokens(tokens.getString("access_token"), tokens.optString("refresh_token").ifEmpty { null })
            }
        }
    }
}
