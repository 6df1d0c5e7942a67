/*
 * Hosts the Flutter UI and answers its platform-channel calls. configureFlutterEngine installs
 * TaskDispatcher as the method-call handler and registers four event streams, and handleMethodCall
 * maps each method name to work on ShiftManager's session, API client, outbox queue, prefs or sync
 * manager, with onMain running UI-bound jobs on the main thread. Calls that need another activity
 * or a permission prompt (camera, gallery, location) park their MethodChannel.Result in a field
 * and answer it later in onActivityResult or onRequestPermissionsResult, mirroring their context
 * into prefs so it survives recreation. applySession checks a token against /api/v1/auth/me and
 * rebuilds the per-user ShiftManager on a user change, and onResume restarts sync for an
 * authenticated session.
 */
package com.drarito.drarito_field

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.sync.JsonBridge as Bridge
import app.sync.HttpException
import app.sync.PhotoCompressor
import app.sync.ShiftGeofence
import app.sync.ShiftManager
import app.sync.UpdateChecker
import app.bridge.ActionDispatcher
import app.bridge.BatteryOptimizationCoroutine
import app.bridge.DialPhoneCoroutine
import app.bridge.OpenAttachmentCoroutine
import app.bridge.OpenMapsCoroutine
import app.bridge.OpenPdfCoroutine
import app.bridge.OpenUrlCoroutine
import app.bridge.ReadAlertExtrasCoroutine
import app.bridge.SharePdfCoroutine
import app.bridge.UpdateCheckWrapperJob
import app.bridge.UpdateInstallWrapperJob
import app.bridge.GalleryRecoveryJob
import app.bridge.UnknownSourcesSettingsCoroutine
import app.capture.TaskDispatcher
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import maps.OfflineMaps
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import tracking.ReminderScheduler
import util.ChatState
import app.tracking.LaunchIntentHolder
import java.io.File
import java.util.UUID

/// Host activity: dispatches bridge method calls, runs camera capture and gallery picks,
/// and resolves the pending bridge results when permission or activity results arrive.
class MainActivity : FlutterActivity() {
    companion object {
        /// True while the activity is in the foreground; written on the UI thread and read
        /// from background work.
        @JvmField
        @Volatile
        var resumed: Boolean = false

        /**
         * The four request codes are distinct, so onActivityResult and onRequestPermissionsResult
         * can tell which pending callback a result belongs to.
         */
        private const val CAMERA_REQUEST_CODE = 411
        private const val CAMERA_PERMISSION_REQUEST_CODE = 412
        const val LOCATION_PERMISSION_REQUEST_CODE = 410
        const val GALLERY_REQUEST_CODE = 413

        /** The bridge call as the Java continuation frames name it. */
        @JvmStatic
        suspend fun handleBridgeCall(activity: MainActivity, call: MethodCall): Any? = activity.handleMethodCall(call)
    }

    // The in-flight bridge results: location permission, camera, camera permission, and gallery.
    @JvmField
    var locationCallback: MethodChannel.Result? = null
    /**
     * Set only by openCamera and cleared before it is answered, so a non-null value means a
     * capture is in flight and the next request gets "busy".
     */
    var cameraCallback: MethodChannel.Result? = null
    /**
     * Non-null while the camera permission prompt is open; onRequestPermissionsResult takes it and
     * either replays openCamera or answers camera_permission.
     */
    var cameraPermissionCallback: MethodChannel.Result? = null
    @JvmField
    var galleryCallback: MethodChannel.Result? = null

    /// Activity-scoped coroutine scope. Cancelled in onDestroy.
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Same singleton lookup that handleMethodCall repeats inline; after applySession swaps users
     * it returns the newly built instance.
     */
    fun getAppState(): ShiftManager = ShiftManager.get(this)

    /// The bridge: one method channel, and one event channel per stream. Listening keeps the sink
    /// for JsonBridge.emit and sends the stream's current state; cancelling drops the sink.
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        val messenger = flutterEngine.dartExecutor
        // The channel name must match the one the Dart side opens, or no method calls arrive.
        MethodChannel(messenger, "drarito_field").setMethodCallHandler(TaskDispatcher(0, this))
        // One EventChannel per stream name; the name is also the key in Bridge.listeners, so
        // onListen for a stream replaces any earlier sink for it.
        for (stream in listOf("inboxEvents", "outboxStatus", "wsState", "gpsStatus")) {
            EventChannel(messenger, stream).setStreamHandler(object : EventChannel.StreamHandler {
                override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
                    Bridge.listeners[stream] = events
                    ActionDispatcher(0, this@MainActivity, stream).invoke()
                }

                override fun onCancel(arguments: Any?) {
                    Bridge.listeners.remove(stream)
                }
            })
        }
    }

    /// Method dispatch for the bridge: auth/session, map, outbox, native tools, staff mode,
    /// chat, and the manager affordances.
    suspend fun handleMethodCall(call: MethodCall): Any? {
        // Non-map arguments, including null, become an empty object, so any getString on a
        // required key then throws JSONException and the call fails instead of running with
        // defaults.
        val args = JSONObject((call.arguments as? Map<*, *>) ?: emptyMap<Any?, Any?>())
        when (call.method) {
            "getBootstrap" -> {
                // JSONObject.put returns the same object, so bootstrap, result and withRef are one
                // object gathering namespace, profile, ref and media_resume; missing stored values
                // fall back to "{}" and come back as empty objects.
                val bootstrap = JSONObject()
                    .put("namespace", ShiftManager.get(this).session.namespace())
                val profile = ShiftManager.get(this).prefs.getString("profile", "{}")!!
                val result = bootstrap.put("profile", JSONObject(profile))
                val ref = ShiftManager.get(this).queue.getValue("ref_snapshot")
                val withRef = result.put("ref", JSONObject(ref ?: "{}"))
                val mediaResume = ShiftManager.get(this).prefs.getString("media_resume", "{}")!!
                return withRef.put("media_resume", JSONObject(mediaResume))
            }
            "ackInbox" -> {
                // The namespace check runs only when the caller sends one; a mismatch with the
                // current session refuses the ack, so ids read under an earlier session are never
                // acknowledged under the new one.
                if (args.has("namespace") &&
                    args.getString("namespace") != ShiftManager.get(this).session.namespace()
                ) {
                    throw IllegalStateException("session_changed")
                }
                val ids = args.getJSONArray("ids")
                val syncManager = ShiftManager.get(this).syncManager
                // Each id is read as a Long, so a non-numeric entry throws before any ack is sent.
                syncManager.ack((0 until ids.length()).map { ids.getLong(it) })
                return null
            }
            "takeAlert" -> return onMain(ReadAlertExtrasCoroutine(this, null))
            "chatVisible" -> {
                ChatState.visible = args.getBoolean("visible")
                return null
            }
            "openInstallSettings" -> return onMain(UnknownSourcesSettingsCoroutine(this, null))
            "startShift" -> return ShiftManager.get(this).startShift(false)
            "refreshData" -> {
                ShiftManager.get(this).syncManager.refresh()
                return null
            }
            "retryOutbox" -> {
                val queue = ShiftManager.get(this).queue
                val clientId = args.getString("client_id")
                // The row is marked for retry before the flush, so the flush that follows can pick
                // it up.
                queue.retry(clientId)
                ShiftManager.get(this).syncManager.flush()
                return null
            }
            "openPdf" -> {
                // UUID.fromString rejects a malformed job_id, which also keeps the cache file name
                // to the fixed "service-<uuid>.pdf" pattern.
                val jobId = UUID.fromString(args.getString("job_id"))
                val dir = File(cacheDir, "camera")
                dir.mkdirs()
                val file = File(dir, "service-$jobId.pdf")
                ShiftManager.get(this).api.download("/mobile/jobs/$jobId/pdf", file)
                onMain(OpenPdfCoroutine(this, file, null))
                return null
            }
            "getMap" -> {
                val app = ShiftManager.get(this)
                return OfflineMaps(app).status()
            }
            "downloadMap" -> {
                val app = ShiftManager.get(this)
                // wifi_only defaults to true when the caller omits it.
                return OfflineMaps(app).download(args.optBoolean("wifi_only", true))
            }
            "archiveOutbox" -> {
                val clientId = args.getString("client_id")
                val queue = ShiftManager.get(this).queue
                val row = queue.loadById(clientId)
                // A missing row gives a null state, so check fails for it as well as for any row
                // not in the "failed" state; only failed rows are ever deleted.
                check(row?.state == "failed")
                ShiftManager.get(this).queue.delete(clientId)
                return null
            }
            "logout" -> {
                ShiftManager.get(this).logout()
                return null
            }
            "callPhone" -> return onMain(DialPhoneCoroutine(args, this, null))
            "sharePdf" -> {
                val jobId = UUID.fromString(args.getString("job_id"))
                val dir = File(cacheDir, "camera")
                dir.mkdirs()
                val file = File(dir, "service-$jobId.pdf")
                ShiftManager.get(this).api.download("/mobile/jobs/$jobId/pdf", file)
                onMain(SharePdfCoroutine(this, file, args, null))
                return null
            }
            "acceptConsent" -> {
                val api = ShiftManager.get(this).api
                val body = JSONObject().put("text_version", args.getString("text_version"))
                return api.request("/mobile/consent", body).json
            }
            "managerOpenPanel" -> return onMain(OpenUrlCoroutine(this, null))
            "currentLocation" -> return ShiftManager.get(this).fetchLastLocation()
            "managerCall" -> {
                if (!ShiftManager.get(this).isManagerMode()) {
                    throw IllegalStateException("not_manager")
                }
                val path = args.getString("path")
                // Allowed paths are anything under /admin/ plus exactly /auth/me; for example
                // "/admin/users" passes while "/mobile/me" throws path_not_allowed.
                if (!path.startsWith("/admin/") && path != "/auth/me") {
                    throw IllegalArgumentException("path_not_allowed")
                }
                val method = args.getString("method")
                if (!listOf("GET", "POST", "PUT", "PATCH", "DELETE").contains(method)) {
                    throw IllegalArgumentException("method_not_allowed")
                }
                val api = ShiftManager.get(this).api
                // optJSONObject yields null when no body was sent, so GET and DELETE calls can
                // omit it.
                return api.request(path, args.optJSONObject("body"), method).json
            }
            "managerPref" -> {
                // Manager preferences live under a "mgr_" prefix, so the key "theme" reads
                // "mgr_theme"; an unset key answers {"value": null}.
                val value = ShiftManager.get(this).prefs.getString("mgr_" + args.getString("key"), null)
                return JSONObject().put("value", value ?: JSONObject.NULL)
            }
            "login" -> {
                val server = args.getString("base_url").trimEnd('/')
                if (!server.toHttpUrl().isHttps) {
                    throw IllegalArgumentException(getString(R.string.error_https_required))
                }
                val body = JSONObject()
                    .put("identifier", args.getString("identifier"))
                    .put("password", args.getString("password"))
                    .toString()
                val request = Request.Builder()
                    .url(server + "/api/v1/auth/login")
                    .post(body.toRequestBody("application/json".toMediaType()))
                    .build()
                val client = ShiftManager.get(this).api.client
                // The response is read inside use so it is closed; any non-2xx status throws
                // HttpException carrying the code and body text, and the parsed body must hold the
                // access_token that applySession reads.
                val session = client.newCall(request).execute().use { response ->
                    val text = response.body?.string() ?: ""
                    if (!response.isSuccessful) {
                        throw HttpException(response.code, text)
                    }
                    JSONObject(text)
                }
                // The login response is passed on as the session, so login and setSession share
                // the same validation and user-switch logic.
                return applySession(server, session)
            }
            "setSession" -> return applySession(args.getString("base_url"), args)
            "managerSetPref" -> {
                ShiftManager.get(this).prefs.edit()
                    .putString("mgr_" + args.getString("key"), args.getString("value"))
                    .commit()
                return null
            }
            "getOutbox" -> {
                val rows = ShiftManager.get(this).queue.all()
                // Each row becomes a flat object with its parsed body; org.json drops keys put
                // with a null value, so rows without an error have no "error" key.
                return JSONArray(
                    rows.map { row ->
                        JSONObject()
                            .put("client_id", row.clientId)
                            .put("kind", row.kind)
                            .put("state", row.state)
                            .put("error", row.error)
                            .put("body", JSONObject(row.json))
                    },
                )
            }
            "enqueueOutbox" -> {
                val app = ShiftManager.get(this)
                // The payload may arrive either as a JSON string or as a nested map, and both are
                // normalised to a JSONObject before enqueueing.
                val json = if (args.opt("json") is String) {
                    JSONObject(args.getString("json"))
                } else {
                    args.getJSONObject("json")
                }
                return app.enqueueOutbox(json)
            }
            "openBatterySettings" -> return onMain(BatteryOptimizationCoroutine(this, null))
            "checkUpdate" -> {
                val install = args.optBoolean("install", false)
                val checker = UpdateChecker(ShiftManager.get(this))
                // download defaults to the value of install, so {"install": true} also downloads,
                // while {} leaves both false.
                val download = args.optBoolean("download", install)
                return checker.checkForUpdate(install, download)
            }
            "openNavigation" -> return onMain(OpenMapsCoroutine(args, this, null))
            "request" -> {
                val path = args.getString("path")
                // Only the whitelisted read-only /mobile endpoints may be fetched from the UI.
                require(
                    Regex(
                        "/mobile/(me|history|overtime|chat(?:/unread)?(?:\\?.*)?|team-stock|customers/search(?:\\?.*)?|customers/[a-f0-9-]+/history(?:\\?.*)?|equipment(?:\\?.*)?|jobs/[a-f0-9-]+/route(?:\\?.*)?|visits/[a-f0-9-]+(?:/media/[a-f0-9-]+)?)",
                    ).matches(path),
                )
                val api = ShiftManager.get(this).api
                return api.request(path).json
            }
            "clearMediaResume" -> {
                val resume = ShiftManager.get(this).prefs.getString("media_resume", "{}")!!
                // Clearing happens only when the stored draft_id equals the caller's, so a stale
                // call cannot wipe a newer draft; both branches answer null.
                if (JSONObject(resume).optString("draft_id") == args.getString("draft_id")) {
                    ShiftManager.get(this).prefs.edit().remove("media_resume").commit()
                    return null
                }
                return null
            }
            "switchStaffMode" -> {
                val api = ShiftManager.get(this).api
                val body = JSONObject().put("to", args.getString("to"))
                val response = api.request("/mobile/staff-mode", body).json
                // The refresh runs after the server accepted the switch, so the reply is returned
                // only once local data has been asked to reload.
                ShiftManager.get(this).syncManager.refresh()
                return response
            }
            "endShift" -> return ShiftManager.get(this).endShift()
            "managerTakeOpen" -> return withContext(Dispatchers.Main) {
                val open = intent.getBooleanExtra("open_manager", false)
                intent.removeExtra("open_manager")
                open
            }
            "getSyncStatus" -> {
                // Sync status is read only for an authenticated session; otherwise an empty object
                // carries the flags, and manager_mode is false whenever the session is
                // unauthenticated.
                val status = if (ShiftManager.get(this).session.isAuthenticated()) {
                    ShiftManager.get(this).syncManager.status()
                } else {
                    JSONObject()
                }
                val result = status
                    .put("authenticated", ShiftManager.get(this).session.isAuthenticated())
                    .put(
                        "manager_mode",
                        ShiftManager.get(this).session.isAuthenticated() && ShiftManager.get(this).isManagerMode(),
                    )
                val prefs = ShiftManager.get(this).prefs
                return result
                    .put("auto_start_depot", ShiftGeofence.loadDepotConfig(prefs) != null)
                    .put("permissions", buildPermissionsJson())
                    .put("base_url", ShiftManager.get(this).session.baseUrl())
            }
            "managerOpenFile" -> {
                if (!ShiftManager.get(this).isManagerMode()) {
                    throw IllegalStateException("not_manager")
                }
                val path = args.getString("path")
                // Unlike managerCall, only /admin/ paths are accepted here; /auth/me is not.
                if (!path.startsWith("/admin/")) {
                    throw IllegalArgumentException("path_not_allowed")
                }
                // Every character outside letters, digits, dot, underscore and hyphen becomes "_",
                // so "report 1/2.pdf" turns into "report_1_2.pdf" and the file cannot leave the
                // cache directory.
                val name = Regex("[^A-Za-z0-9._-]").replace(args.getString("name"), "_")
                val dir = File(cacheDir, "camera")
                dir.mkdirs()
                val file = File(dir, name)
                ShiftManager.get(this).api.download(path, file)
                onMain(OpenAttachmentCoroutine(this, file, args, null))
                return null
            }
            "getToken" -> return ShiftManager.get(this).session.token()
            "processPhoto" -> {
                val settings = JSONObject(ShiftManager.get(this).prefs.getString("settings", "{}")!!)
                val compressor = PhotoCompressor(this)
                // Limits come from the stored settings, defaulting to 100 KB and to gallery photos
                // not allowed when unset.
                return compressor.compressPhoto(
                    args.getString("path"),
                    args.getJSONObject("watermark"),
                    settings.optInt("photo_max_kb", 100),
                    settings.optBoolean("allow_gallery_photos", false),
                )
            }
            "getConsent" -> {
                val api = ShiftManager.get(this).api
                return api.request("/mobile/consent").json
            }
            else -> throw IllegalArgumentException("unknown_method")
        }
    }

    /// Runs one of the bridge's Java jobs on the main thread; a job that returns Unit answers null.
    @Suppress("UNCHECKED_CAST")
    private suspend fun onMain(job: Any): Any? =
        withContext(Dispatchers.Main, job as suspend CoroutineScope.() -> Any?).takeUnless { it == Unit }

    /**
     * Validates a token before anything is stored: https is enforced, /auth/me must succeed with
     * the bearer token, and superadmin accounts are refused. Only then is the previous user's data
     * cleared, the session saved and ShiftManager rebuilt, so a failed check leaves the old
     * session in place. Returns the /auth/me object.
     */
    suspend fun applySession(baseUrl: String, session: JSONObject): Any? {
        val server = baseUrl.trimEnd('/')
        val url = server.toHttpUrl()
        if (!url.isHttps) {
            throw IllegalArgumentException(getString(R.string.error_https_required))
        }
        val client = ShiftManager.get(this).api.client
        val request = Request.Builder()
            .url(url.toString().trimEnd('/') + "/api/v1/auth/me")
            .header("Authorization", "Bearer " + session.getString("access_token"))
            .build()
        val me = client.newCall(request).execute().use { response ->
            val text = response.body?.string() ?: ""
            if (!response.isSuccessful) {
                throw HttpException(response.code, text)
            }
            JSONObject(text)
        }
        val role = me.optString("role")
        if (role == "superadmin") {
            throw IllegalArgumentException(getString(R.string.error_superadmin))
        }
        // The user key joins tenant and user id, so tenant "t1" with id "42" gives "t1:42"; the
        // same key on a different base URL still counts as another user.
        val userKey = me.getString("tenant_id") + ":" + me.getString("id")
        var app = ShiftManager.get(this)
        val sameUser = app.session.userKey() == userKey &&
            app.session.baseUrl() == url.toString().trimEnd('/')
        // Switching to another user is refused while a shift is still running.
        if (!sameUser && app.prefs.getBoolean("shift_active", false)) {
            throw IllegalStateException(getString(R.string.error_shift_active_other_user))
        }
        // Sync is stopped before clearing or saving, so it does not run against a half-switched
        // session.
        app.syncManager.stop()
        if (!sameUser) {
            app.clearUserData()
        }
        // The session is saved before the singleton is rebuilt, so the new ShiftManager starts
        // with the new user's session.
        app.session.save(server, userKey, session)
        if (!sameUser) {
            // Drop the previous user's state holder and build a fresh one.
            synchronized(ShiftManager) {
                val previous = ShiftManager.instance
                if (previous != null) {
                    previous.syncManager.stop()
                    previous.scope.cancel()
                    previous.tracker.stop()
                }
                ShiftManager.instance = null
                app = ShiftManager.get(this)
            }
        }
        // If /mobile/me fails for any reason, the /auth/me object is stored as the profile
        // instead, so login still succeeds.
        val profile = try {
            app.api.request("/mobile/me").json
        } catch (e: Exception) {
            me
        }
        // Admin and operator roles are treated as managers: they get manager_mode true and skip
        // the flush, session refresh, reminder scheduling and data refresh that field users get.
        val privileged = role == "admin" || role == "operator"
        app.prefs.edit().putString("profile", profile.toString()).putBoolean("manager_mode", privileged).commit()
        if (!privileged) {
            app.syncManager.flush()
            app.refreshSession()
            ReminderScheduler.schedule(this)
        }
        app.startSync(true)
        // current pins the final instance, which after a user switch is the rebuilt one.
        val current = app
        if (!privileged) {
            current.scope.launch { current.syncManager.refresh() }
        }
        current.scope.launch { UpdateCheckWrapperJob(this@MainActivity) }
        return me
    }

    /**
     * Starts one capture at a time. A second request while one is pending, or while the permission
     * prompt is open, gets "busy". The context is saved before the prompt so the permission
     * round-trip can replay it.
     */
    fun openCamera(callback: MethodChannel.Result, extras: Map<*, *>?) {
        // A null extras map gives an empty context, which is still saved and returned with the
        // photo.
        val ctx = JSONObject(extras ?: emptyMap<Any?, Any?>())
        // Camera permission gate: prompt, then continue in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // This guard covers only an open permission prompt; a capture already running is
            // caught by the cameraCallback check after the permission is granted.
            if (cameraPermissionCallback != null) {
                callback.error("busy", null, null)
                return
            }
            // The context is written to prefs because onRequestPermissionsResult rebuilds it from
            // there when it replays this method.
            ShiftManager.get(this).prefs.edit().putString("camera_context", ctx.toString()).commit()
            cameraPermissionCallback = callback
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
            return
        }
        if (cameraCallback != null) {
            callback.error("busy", null, null)
            return
        }
        val dir = File(cacheDir, "camera")
        dir.mkdirs()
        // Each capture gets a fresh random name in cache/camera, and the FileProvider authority is
        // the package name plus ".camera", so the camera app can write there.
        val photo = File(dir, UUID.randomUUID().toString() + ".jpg")
        val uri = FileProvider.getUriForFile(this, packageName + ".camera", photo)
        // Persist the pending capture so the result can still be handled after activity recreation.
        val pendingCamera = JSONObject()
            .put("path", photo.path)
            .put("context", ctx)
        // The path and context are read back from prefs in onActivityResult, not from fields, so
        // they hold even if the activity was recreated while the camera app was open.
        ShiftManager.get(this).prefs.edit().putString("pending_camera", pendingCamera.toString()).commit()
        // Remember the media draft so it can be resumed if the process dies mid-capture.
        if (ctx.has("draft_id")) {
            ShiftManager.get(this).prefs.edit().putString("media_resume", ctx.toString()).commit()
        }
        cameraCallback = callback
        try {
            startActivityForResult(
                Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION),
                CAMERA_REQUEST_CODE,
            )
        } catch (e: Exception) {
            // Clearing the callback on failure means the next request is not refused as "busy".
            cameraCallback = null
            callback.error("camera_unavailable", e.message, null)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CAMERA_REQUEST_CODE) {
            // The callback is taken and cleared first; after recreation the field is null, so the
            // answers below use ?. and are simply skipped.
            val callback = cameraCallback
            cameraCallback = null
            // Read the pending capture back from prefs so its context survives recreation.
            val raw = ShiftManager.get(this).prefs.getString("pending_camera", "{}")!!
            val pending = JSONObject(raw)
            val path = pending.optString("path")
            scope.launch {
                val photo = File(path)
                // A cancelled capture or a missing file deletes the file and answers null, so the
                // caller sees "no photo" rather than an error.
                if (resultCode == RESULT_OK && photo.exists()) {
                    callback?.success(
                        Bridge.toPlain(JSONObject().put("path", path).put("context", pending.optJSONObject("context"))),
                    )
                } else {
                    photo.delete()
                    callback?.success(null)
                }
            }
        }
        if (requestCode == GALLERY_REQUEST_CODE) {
            val callback = galleryCallback
            galleryCallback = null
            val picked = data?.data
            // Only a successful pick with a content URI is passed to GalleryRecoveryJob; a cancel
            // or empty result answers null.
            if (resultCode == RESULT_OK && picked != null) {
                scope.launch { GalleryRecoveryJob(this@MainActivity, callback, data!!) }
                return
            }
            callback?.success(null)
        }
    }

    override fun onDestroy() {
        // Every pending result is answered with "cancelled" so no Dart-side call waits forever
        // once the activity is gone.
        locationCallback?.error("cancelled", null, null)
        cameraCallback?.error("cancelled", null, null)
        cameraPermissionCallback?.error("cancelled", null, null)
        galleryCallback?.error("cancelled", null, null)
        scope.cancel()
        // Dropping the sinks stops Bridge.emit from writing to an engine that is being torn down.
        Bridge.listeners.clear()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent, such as managerTakeOpen, see the newest intent
        // rather than the one that first started the activity.
        setIntent(intent)
    }

    override fun onPause() {
        resumed = false
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // The location request answers with the full permission snapshot whatever the grant
            // result, so the UI reads the outcome from the flags.
            locationCallback?.success(Bridge.toPlain(buildPermissionsJson()))
            locationCallback = null
        }
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            val callback = cameraPermissionCallback
            cameraPermissionCallback = null
            if (callback != null) {
                // An empty grantResults array, as when the prompt is interrupted, gives null here
                // and is treated as a denial.
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted: continue the deferred capture with its saved context.
                    val raw = ShiftManager.get(this).prefs.getString("camera_context", "{}")!!
                    val ctx = Bridge.toPlain(JSONObject(raw))
                    // The saved context is turned back into a plain map so the replay goes through
                    // the same permission and busy checks as a fresh call.
                    openCamera(callback, ctx as? Map<*, *>)
                    return
                }
                // Denied: stable `camera_permission` code so the UI can explain it.
                callback.error("camera_permission", getString(R.string.permission_camera_denied), null)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // Open the intent of a notification that was tapped before the activity came up.
        if (LaunchIntentHolder.launchIntent != null) {
            // The holder is read once into a local, and the start is wrapped so a failed launch
            // cannot crash resume; the holder is cleared either way.
            val launchIntent = LaunchIntentHolder.launchIntent
            if (launchIntent != null) {
                try {
                    startActivity(Intent(launchIntent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (_: Exception) {
                }
            }
            LaunchIntentHolder.launchIntent = null
            try {
                getSystemService(NotificationManager::class.java).cancel(22)
            } catch (_: Exception) {
            }
        }

        val app = getAppState()

        // After the user grants "install unknown apps" in system Settings, consume the
        // flag and run the install path without a second tap.
        if (app.prefs.getBoolean("install_after_permission", false) && packageManager.canRequestPackageInstalls()) {
            app.prefs.edit().remove("install_after_permission").commit()
            scope.launch { UpdateInstallWrapperJob(this@MainActivity) }
        }

        // Each resume with a session flushes the outbox, refreshes the session, restarts sync,
        // re-registers the geofence and refreshes data; without a session none of it runs.
        if (app.session.isAuthenticated()) {
            app.syncManager.flush()
            app.refreshSession()
            app.startSync(false)
            ShiftGeofence.registerGeofence(app, false)
            scope.launch { getAppState().syncManager.refresh() }
        }
    }

    /// Permission status surfaced to the UI. `background` requires the fine-location grant and,
    /// from API 29, the separate background-location grant. `notifications` counts as allowed
    /// below API 33, where there is no runtime permission for it.
    fun buildPermissionsJson(): JSONObject {
        val fineGranted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED
        // For example fine granted on API 28 gives background true, while fine granted on API 30
        // without the background grant gives false.
        val backgroundGranted = if (!fineGranted) false else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            true
        } else {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            ) == PackageManager.PERMISSION_GRANTED
        }
        val notificationsGranted = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            true
        } else {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS,
            ) == PackageManager.PERMISSION_GRANTED
        }
        // Reflects only whether the app may request package installs, which the unknown-sources
        // settings screen controls.
        val installGranted = packageManager.canRequestPackageInstalls()
        return JSONObject()
            .put("fine", fineGranted)
            .put("install_packages", installGranted)
            .put("background", backgroundGranted)
            .put("notifications", notificationsGranted)
    }
}
