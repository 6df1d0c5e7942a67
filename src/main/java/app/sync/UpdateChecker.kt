/*
 * Asks the server for the latest release, stores the result in prefs and emits it as an
 * outboxStatus event, then may download and install the APK. checkForUpdate holds a mutex shared
 * by every instance for the whole run, calls downloadApk on the IO dispatcher, and calls
 * installApk on Main only when interactive. downloadApk streams the APK into a .part file and
 * checks its size, SHA-256, package name and version code before renaming it to <versionCode>.apk.
 */
package app.sync

import android.os.Build
import com.drarito.drarito_field.R
import geo.TokenStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.util.regex.Pattern

internal class UpdateChecker(manager: ShiftManager) {
    @JvmField val context = manager.context
    private val api = manager.api
    @JvmField val prefs = manager.state
    /**
     * The release is available when the server's version_code is above this value and blocked when
     * it is below min_supported_version_code, e.g. server 52 and minimum 53 give available=true,
     * blocked=true.
     */
    private val currentVersionCode = 51

    suspend fun downloadApk(release: JSONObject): File {
        val versionCode = release.getInt("version_code")
        val relativeUrl = release.getString("url")
        // Only the exact APK path for this version code is accepted; any other URL throws
        // IllegalArgumentException before any request is made.
        require(relativeUrl == "/api/v1/mobile/app/apk/$versionCode")
        val expectedHash = release.getString("sha256").lowercase()
        require(Pattern.compile("[0-9a-f]{64}").matcher(expectedHash).matches())
        val directory = File(context.cacheDir, "updates").apply { mkdirs() }
        val target = File(directory, "$versionCode.apk")
        // An earlier download whose hash still matches is returned without a new request.
        if (target.exists() && ShiftGeofence.sha256Hex(target) == expectedHash) return target
        val temporary = File(directory, "$versionCode.part")
        val usedToken = (api.session as TokenStore).accessToken()
        try {
            // There are at most two passes: a 401 on the first pass closes the response and
            // retries, while a 401 on the second pass fails isSuccessful and throws HttpException.
            for (attempt in 0 until 2) {
                val request = api.buildRequest(
                    relativeUrl.removePrefix("/api/v1"), (api.session as TokenStore).accessToken()
                ).build()
                val response = api.requestConfig.newCall(request).execute()
                val status = response.code
                // On the first 401, refresh the session once and retry.
                if (status == 401 && attempt == 0) {
                    response.close(); api.refreshSession(usedToken); continue
                }
                response.use {
                    if (!response.isSuccessful) throw HttpException(status, response.body?.string().orEmpty())
                    val body = response.body ?: error("empty_apk")
                    var total = 0L
                    body.byteStream().use { input ->
                        temporary.outputStream().use { output ->
                            val buffer = ByteArray(65536)
                            while (true) {
                                val read = input.read(buffer)
                                if (read == -1) break
                                total += read
                                // The limit is 200 MiB (209,715,200 bytes); going over it throws,
                                // and the finally block deletes the partial file.
                                require(total <= 200L * 1024L * 1024L)
                                output.write(buffer, 0, read)
                            }
                        }
                    }
                    // The size check is skipped when size is null or missing.
                    if (!release.isNull("size")) require(total == release.getLong("size"))
                }
                break
            }
            // The hash covers the whole downloaded file, which must equal the sha256 from the
            // release.
            if (ShiftGeofence.sha256Hex(temporary) != expectedHash)
                throw IllegalArgumentException(context.getString(R.string.update_hash_mismatch))
            @Suppress("DEPRECATION")
            val info = context.packageManager.getPackageArchiveInfo(temporary.path, 0)
                ?: error("invalid_apk")
            // The archive must belong to this app and carry the advertised version code, or
            // require throws.
            require(info.packageName == context.packageName)
            val code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode
            else info.versionCode.toLong()
            require(code == versionCode.toLong())
            check(temporary.renameTo(target)) { "rename_failed" }
        } finally { temporary.delete() }
        return target
    }

    suspend fun checkForUpdate(interactive: Boolean = false, autoInstall: Boolean = interactive): JSONObject {
        updateLock.lock()
        try {
            val response = api.sendRequest("/mobile/app/latest")
            val current = currentVersionCode
            val release = response.json.optJSONObject("release")
                ?: JSONObject().put("version_code", current).put("min_supported_version_code", current)
            val available = release.getInt("version_code") > current
            release.put("available", available)
                .put("blocked", current < release.getInt("min_supported_version_code"))
                .put("current_version_code", current)
                .put("current_version_name", "1.0.48")
            // commit writes synchronously, so the stored release is on disk before the event is
            // emitted.
            prefs.edit().putString("update", release.toString()).commit()
            JsonBridge.mainHandler.also { JsonBridge.emit("outboxStatus",
                JSONObject().put("update", release)) }
            // autoInstall defaults to interactive; passing autoInstall=true with interactive=false
            // downloads the APK but does not install it.
            if (!available || !autoInstall) return release
            val apk = withContext(Dispatchers.IO) { downloadApk(release) }
            release.put("downloaded", true)
            prefs.edit().putString("update", release.toString()).commit()
            if (interactive) withContext(Dispatchers.Main) { installApk(apk, release) }
            return release
        } finally { updateLock.unlock() }
    }

    /** Installs the verified APK through ApkInstallTask's PackageInstaller session. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun installApk(apk: File, release: JSONObject) = coroutineScope {
        (ApkInstallTask(this@UpdateChecker, apk, release, null) as suspend CoroutineScope.() -> Any?).invoke(this)
    }

    companion object {
        // Shared by all instances so that only one update check runs at a time.
        private val updateLock = Mutex()
    }
}
