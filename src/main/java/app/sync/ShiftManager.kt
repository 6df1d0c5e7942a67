/*
 * Coordinates a field worker's shift on Android. It opens per-user preferences and a Room queue
 * database keyed by the session, wires API and sync callbacks, and exposes starting, ending and
 * stopping a shift plus an outbox of queued requests. Shift state lives in SharedPreferences under
 * "shift_active" and "shift" (a JSON object), and the start, end, stop and current-shift refresh
 * paths share one Mutex so they never interleave. Starting flushes the outbox, gets a location,
 * posts to the server, then schedules the watchdog and foreground service; ending queues a
 * "shift_end" row and tears both down. Logout ends the shift, flushes the outbox, then wipes the
 * session.
 */
package app.sync

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.room.Room
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.common.ClientCallback
import app.common.LocationOption
import app.tracking.ShiftRecords
import app.tracking.ShiftStateNotifier
import app.tracking.TrackingNotifications
import com.google.firebase.FirebaseApp
import com.drarito.drarito_field.R
import com.drarito.drarito_field.nativebridge.FieldSyncService
import com.drarito.drarito_field.nativebridge.QueueDatabase
import com.drarito.drarito_field.nativebridge.TrackingWatchdog
import geo.TokenStore
import java.time.Instant
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.*
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

/**
 * Construction order matters: prefs and database are set in the first init block from
 * session.key(), and the property initializers below read them, so those declarations must stay
 * after that block.
 */
class ShiftManager(@JvmField val context: Context) {
    @JvmField val session = TokenStore(context)
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others launched here.
     */
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @JvmField val prefs: SharedPreferences
    private val database: QueueDatabase

    init {
        // The key makes both file names per user, e.g. a key k gives prefs "field_k" and database
        // "field_k.db"; clearUserData deletes that same database name.
        val key = session.key()
        prefs = context.getSharedPreferences("field_$key", Context.MODE_PRIVATE)
        database = Room.databaseBuilder(context, QueueDatabase::class.java, "field_$key.db").build()
    }

    @JvmField val queueDao = database.gpsEventQueue()
    /**
     * The device's ANDROID_ID is handed to the client; registerDevice also sends it in its body.
     */
    @JvmField val apiClient = ApiClient(session, android.provider.Settings.Secure.getString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID))
    @JvmField val syncEngine = SyncManager(context, queueDao, apiClient, prefs, scope)

    // The same members under the names other files use.
    @JvmField val state: SharedPreferences = prefs
    @JvmField val config: TokenStore = session
    val api get() = apiClient
    val syncManager get() = syncEngine
    val queue get() = queueDao
    /**
     * Delegated alias: reads and writes go straight to gracePeriodQueued.
     */
    var syncQueued by ::gracePeriodQueued

    /** The one-shot location lookups' tracker, stopped when the user changes. */
    @JvmField val tracker = LocationTracker(context, LocationOption(7))
    /**
     * Guards startShift, endShift, stopShift and runSyncLoop; the coroutine Mutex is not
     * reentrant, so none of these may call another of them while holding it.
     */
    private val mutex = Mutex()

    /**
     * When true, startSync does nothing unless force is passed, and startSync clears it before
     * launching.
     */
    @Volatile
    var gracePeriodQueued = false
    /**
     * Lets startSync skip launching a second startup while one is still active.
     */
    var syncJob: Job? = null

    /**
     * Runs after apiClient and syncEngine exist, so their callbacks can be attached; each
     * ShiftAction gets this manager and a distinct integer.
     */
    init {
        apiClient.updateRequiredCallback = ShiftAction(this, 0)
        apiClient.sessionExpiredCallback = ClientCallback(5, this)
        syncEngine.shiftStartCallback = ShiftAction(this, 1)
        syncEngine.stopCallback = ShiftAction(this, 2)
        syncEngine.logoutCallback = ShiftAction(this, 3)
        syncEngine.resumeCallback = ShiftAction(this, 4)
    }

    /**
     * Tracking defaults to on: no stored shift, or a shift JSON without "tracking", gives true.
     */
    fun isTrackingEnabled(): Boolean =
        JSONObject(prefs.getString("shift", "{}")).optBoolean("tracking", true)

     /**
      * Order: mark the shift inactive and drop manager mode with a synchronous commit, stop the
      * watchdog and service, detach the singleton, stop syncing, then wipe the token store's prefs
      * under its lock; check throws if that commit fails, and then the "force_logout" event is not
      * emitted.
      */
     fun forceLogout() {
        prefs.edit().putBoolean("shift_active", false).remove("manager_mode").commit()
        WorkManager.getInstance(context).cancelUniqueWork("field_tracking_watchdog")
            context.stopService(Intent(context, FieldSyncService::class.java))
        clearInstance(this)
        syncEngine.stop()
        synchronized(session) {
            check(session.prefs.edit().clear().commit())
        }
        JsonBridge.emit("inboxEvents", org.json.JSONObject().put("type", "force_logout").put("data", org.json.JSONObject()))
    }

    @Synchronized
     fun startSync(force: Boolean) {
        if (!session.isLoggedIn()) return
        if (syncJob?.isActive == true) return
        // E.g. with gracePeriodQueued true, startSync(false) returns at once, while
        // startSync(true) clears the flag and launches.
        if (gracePeriodQueued && !force) return
        gracePeriodQueued = false
        syncJob = scope.launch { SyncStartup(this@ShiftManager).invoke(this) }
    }

    /** Registers this device; false when no push token could be fetched although Firebase is set up. */
    internal suspend fun registerDevice(): Boolean {
        // The lookup runs on the IO dispatcher and may yield null.
        val token = withContext(Dispatchers.IO) { PushTokenLookup(this@ShiftManager).invoke(this) }
        val body = JSONObject()
            .put("android_id", Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
            .put("model", Build.MANUFACTURER + " " + Build.MODEL).put("app_version_code", 51)
        if (token != null) body.put("fcm_token", token)
        apiClient.sendRequest("/mobile/device", body, "PUT")
        // True when a token was sent, or when no FirebaseApp is initialised; false only when the
        // token is missing while Firebase is present.
        return token != null || FirebaseApp.getApps(context).isEmpty()
    }

    fun scheduleWatchdog() {
        // The watchdog and service only run for a logged-in, non-manager user with an active shift
        // and tracking enabled.
        if (isManagerMode() || !session.isLoggedIn() || !prefs.getBoolean("shift_active", false)) return
        if (!isTrackingEnabled()) return
        // KEEP leaves an already enqueued watchdog as it is, so repeated calls don't reset its
        // 15-minute period.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "field_tracking_watchdog",
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<TrackingWatchdog>(15, TimeUnit.MINUTES).build()
        )
        // Fine location is required, plus background location from Android Q (API 29) on; below Q
        // only the fine permission is checked.
        val hasFg = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED)
        if (hasFg) {
            // If starting the foreground service throws, the user gets the same reminder
            // notification as when permission is missing.
            try { context.startForegroundService(Intent(context, FieldSyncService::class.java)) }
            catch (_: Exception) { TrackingNotifications.showJobReminder(context) }
        } else {
            TrackingNotifications.showJobReminder(context)
        }
    }

    /**
     * Returns true when logged out, in manager mode, already on shift, after a successful start,
     * or on an HTTP refusal below 500; a 5xx or any other error gives false. Cancellation is
     * rethrown so the caller's coroutine still cancels.
     */
    suspend fun autoStartShift(): Boolean {
        if (!session.isLoggedIn()) return true
        if (isManagerMode()) return true
        if (prefs.getBoolean("shift_active", false)) return true
        return try {
            val response = startShift(auto = true)
            if (response.optBoolean("created")) TrackingNotifications.showSyncNotification(context)
            syncEngine.startLoop()
            ShiftStateNotifier.notifyChanged(context)
            syncEngine.collectStatus()
            true
        } catch (e: CancellationException) { throw e }
        catch (e: HttpException) {
            Log.i("DraritoShift", "auto_start_refused ${e.statusCode}")
            // E.g. status 403 gives true and 503 gives false.
            e.statusCode < 500
        }
        catch (e: Exception) {
            Log.w("DraritoShift", "auto_start_failed ${e.javaClass.simpleName}")
            false
        }
    }

    fun isManagerMode(): Boolean = prefs.getBoolean("manager_mode", false)

    /**
     * Uses a new tracker instead of the tracker field; any lookup failure becomes
     * IllegalStateException with the location-unavailable message, and a success is cached as
     * "last_location", which endShift falls back to.
     */
    suspend fun fetchLastLocation(): JSONObject {
        if (!session.isLoggedIn()) throw IllegalStateException(context.getString(R.string.error_not_authenticated))
        val location = try { coroutineScope { LocationLookup(LocationTracker(context, LocationOption(7))).invoke(this) } }
        catch (_: Exception) { throw IllegalStateException(context.getString(R.string.error_location_unavailable)) }
        prefs.edit().putString("last_location", location.toString()).apply()
        return location
    }

    /**
     * Returns the id under which the request is queued. The id is either supplied or a fresh
     * random UUID; either way it must parse as a UUID or fromString throws
     * IllegalArgumentException. Each kind writes the id into its body under the field that
     * endpoint expects, except the signature kinds, whose body is left unchanged.
     */
    suspend fun enqueueOutbox(request: JSONObject): String {
        if (!session.isLoggedIn()) throw IllegalStateException(context.getString(R.string.error_not_authenticated))
        var clientId = request.optString("client_id")
        if (clientId.isBlank()) clientId = UUID.randomUUID().toString()
        // Rejects ids that are not UUIDs
        UUID.fromString(clientId)
        val kind = request.getString("kind")
        val body = request.getJSONObject("body")
        val endpoint = when (kind) {
            "daily_report" -> {
                body.put("id", clientId)
                "/mobile/daily-reports"
            }
            "reopen" -> {
                body.put("client_id", clientId)
                "/mobile/jobs/" + UUID.fromString(request.getString("job_id")) + "/reopen"
            }
            "result", "payment", "stock" -> {
                body.put("result_id", clientId)
                "/mobile/results"
            }
            "chat" -> {
                body.put("id", clientId)
                "/mobile/chat"
            }
            "event" -> {
                body.put("id", clientId)
                "/mobile/events/batch"
            }
            "delete_signature", "profile_signature" -> "/mobile/me/signature"
            "new_job" -> {
                body.put("client_id", clientId)
                "/mobile/jobs"
            }
            else -> throw IllegalArgumentException("unknown_outbox_kind")
        }
        // Makes enqueueing idempotent: the same id with the same kind and body (already carrying
        // the id) returns that id without a second row; a different kind or body under that id is
        // refused.
        val existing = queueDao.loadById(clientId)
        if (existing != null) {
            // The same id may only be queued again with identical content
            if (existing.kind != kind || existing.json != body.toString()) {
                throw IllegalArgumentException("outbox_id_conflict")
            }
            return clientId
        }
        // Only a new row starts the sync loop and sends the state notification.
        queueDao.insert(OutboxRow(clientId, kind, endpoint, body.toString()))
        syncEngine.startLoop()
        ShiftStateNotifier.notifyChanged(context)
        return clientId
    }

    /**
     * The shift is ended first so its "shift_end" row is in the outbox before the flush; the
     * refresh token is read before forceLogout clears the token store.
     */
    suspend fun logout() {
        if (prefs.getBoolean("shift_active", false)) endShift()
        flushOutbox()
        val refreshToken = session.prefs.getString("refresh", null)
        coroutineScope { DispatchCont(this@ShiftManager, refreshToken).invoke(this) }
        forceLogout()
    }

    /** Keeps the session fresh: the access token is refreshed in the background; failures are ignored. */
    fun refreshSession() {
        scope.launch { try { apiClient.refreshSession(session.accessToken()) } catch (_: Exception) {} }
    }

    /** Wipes this user's prefs and queue database, before another user's session is saved. */
    fun clearUserData() {
        // The database is closed before its file is deleted; the file name comes from
        // session.key(), so this must run while the old user's key is still stored.
        prefs.edit().clear().commit()
        database.close()
        context.deleteDatabase("field_${session.key()}.db")
    }

    /**
     * Sync is stopped and the HTTP client's calls cancelled, then the scope is cancelled and
     * joined so no coroutine still uses the database when it is closed.
     */
    suspend fun shutdown() {
        syncEngine.stop()
        apiClient.httpClient.dispatcher.cancelAll()
        scope.coroutineContext[Job]?.cancelAndJoin()
        database.close()
    }

    suspend fun endShift(): JSONObject = mutex.withLock {
        if (!session.isLoggedIn()) throw IllegalStateException(context.getString(R.string.error_not_authenticated))
        val clientId = java.util.UUID.randomUUID().toString()
        // A fresh fix is only requested when tracking is off; otherwise, or when the lookup fails,
        // the cached "last_location" is used, and a location is only sent when it has a "lat" key.
        val location = if (isTrackingEnabled()) null else try { coroutineScope { LocationLookup(LocationTracker(context, LocationOption(6))).invoke(this) } } catch (_: Exception) { null }
        val shiftEndLocation = location ?: JSONObject(prefs.getString("last_location", "{}"))
        val body = JSONObject().put("client_ts", java.time.Instant.now().toString())
        val shiftId = JSONObject(prefs.getString("shift", "{}")).optString("id").takeIf { it.isNotEmpty() }
        if (shiftId != null) body.put("shift_id", shiftId)
        if (shiftEndLocation.has("lat")) body.put("location", shiftEndLocation)
        // The end request is queued only if a shift was active; local shift state is cleared
        // either way.
        val queued = prefs.getBoolean("shift_active", false)
        if (queued) queueDao.insert(OutboxRow(clientId, "shift_end", "/mobile/shift/end", body.toString()))
        val sid = JSONObject(prefs.getString("shift", "{}")).optString("id")
        ShiftRecords.clear(prefs, sid)
        // A synchronous commit puts the flag on disk before the service stops and listeners are
        // told.
        prefs.edit().putBoolean("shift_active", false).commit()
        WorkManager.getInstance(context).cancelUniqueWork("field_tracking_watchdog")
        context.stopService(Intent(context, FieldSyncService::class.java))
        // Starting the loop lets it send the queued end request.
        syncEngine.startLoop()
        ShiftStateNotifier.notifyChanged(context)
        // When nothing was queued, client_id is null and org.json's put removes the key, giving
        // {"queued":false}.
        JSONObject().put("queued", queued).put("client_id", clientId.takeIf { queued })
    }

    /**
     * Same local teardown as endShift, but nothing is queued for the server.
     */
    suspend fun stopShift() = mutex.withLock {
        val sid = JSONObject(prefs.getString("shift", "{}")).optString("id")
        ShiftRecords.clear(prefs, sid)
        prefs.edit().putBoolean("shift_active", false).commit()
        WorkManager.getInstance(context).cancelUniqueWork("field_tracking_watchdog")
        context.stopService(Intent(context, FieldSyncService::class.java))
        syncEngine.startLoop()
        ShiftStateNotifier.notifyChanged(context)
    }

    /**
     * Refreshes the active shift from the server in up to three attempts 5 seconds apart; any
     * exception counts as a failed attempt. A response without "shift" ends at once and leaves
     * local state as it is.
     */
    suspend fun runSyncLoop() {
        mutex.withLock {
            if (!prefs.getBoolean("shift_active", false)) return
            for (attempt in 0..2) {
                try {
                    val response = apiClient.sendRequest("/mobile/shift/current")
                    val shift = response.json.optJSONObject("shift") ?: return@withLock
                    prefs.edit().putString("shift", shift.toString()).commit()
                    // With tracking on the watchdog is scheduled again; with tracking off the
                    // watchdog and service stop but the shift stays active.
                    if (isTrackingEnabled()) { scheduleWatchdog(); return }
                    WorkManager.getInstance(context).cancelUniqueWork("field_tracking_watchdog")
            context.stopService(Intent(context, FieldSyncService::class.java))
                    syncEngine.startLoop()
                    ShiftStateNotifier.notifyChanged(context)
                    return
                } catch (_: Exception) {
                }
                if (attempt < 2) delay(5_000)
            }
        }
    }

    /**
     * At most five runs of the sync loop, waiting 1 second after each run that leaves rows behind;
     * errors from a run are swallowed, so callers must check the queue themselves, as startShift
     * does.
     */
    suspend fun flushOutbox() {
        for (attempt in 0 until 5) {
            if (queueDao.loadAll() == 0) return
            try {
                syncEngine.runLoop()
            } catch (_: Exception) {
            }
            if (queueDao.loadAll() > 0) delay(1_000)
        }
    }

    /**
     * Checks run in order: login, update block, permission, location services, existing shift,
     * empty outbox, location fix, then the server call. Office staff starting by hand need only
     * fine location; every other start also needs background location from Q on.
     */
    suspend fun startShift(auto: Boolean): JSONObject = mutex.withLock {
        if (!session.isLoggedIn()) throw IllegalStateException(context.getString(R.string.error_not_authenticated))
        val update = updatePolicy(prefs)
        if (update.optBoolean("blocked")) throw IllegalStateException(context.getString(R.string.error_update_required))
        val staffKind = prefs.getString("staff_kind", "field")
        val hasPermission = if (staffKind == "office" && !auto) {
            ContextCompat.checkSelfPermission(this@ShiftManager.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(this@ShiftManager.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(this@ShiftManager.context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED)
        }
        if (!hasPermission) throw IllegalStateException(context.getString(R.string.error_location_permission_required))
        val locationManager = context.getSystemService(LocationManager::class.java)
        // No LocationManager counts as disabled; before P (API 28) only the GPS provider is
        // checked.
        val locationEnabled = locationManager?.let { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) it.isLocationEnabled else it.isProviderEnabled(LocationManager.GPS_PROVIDER) } ?: false
        if (!locationEnabled) {
            // Only a manual start opens the location settings screen; a failure to open it is
            // ignored and the start still fails.
            if (!auto) {
                try {
                    context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (_: Exception) {
                }
            }
            throw IllegalStateException(context.getString(R.string.error_location_services_disabled))
        }
        // An active shift returns its stored JSON with no server call, so repeated starts don't
        // post again; if "shift" is missing it falls through.
        if (prefs.getBoolean("shift_active", false)) {
            prefs.getString("shift", null)?.let { return@withLock JSONObject(it) }
        }
        flushOutbox()
        // No shift starts while queued rows remain after the flush.
        if (queueDao.loadAll() != 0) throw IllegalStateException(context.getString(R.string.error_pending_sync_before_shift))
        val settings = JSONObject(prefs.getString("settings", "{}"))
        val allowAny = settings.optString("shift_start_allowed_from") == "any"
        val location = try {
            coroutineScope { LocationLookup(LocationTracker(context, LocationOption(5))).invoke(this) }
        } catch (_: Exception) {
            // Only a manual start with "shift_start_allowed_from" set to "any" may go on without a
            // location; an automatic start always needs one.
            if (!allowAny || auto) throw IllegalStateException(context.getString(R.string.error_location_unavailable))
            null
        }
        // getBoolean throws JSONException if the fix lacks "is_mock".
        if (location?.getBoolean("is_mock") == true) throw IllegalStateException(context.getString(R.string.error_mock_location))
        val payload = JSONObject().put("client_ts", java.time.Instant.now().toString())
        if (location != null) payload.put("location", location)
        if (auto) payload.put("auto_start", true)
        val response = apiClient.sendRequest("/mobile/shift/start", payload)
        val shift = response.json
        // The flag and the server's shift are written in one commit; check throws if it fails,
        // before the watchdog is scheduled.
        val editor = prefs.edit().putBoolean("shift_active", true).putString("shift", shift.toString())
        if (location != null) editor.putString("last_location", location.toString())
        check(editor.commit())
        scheduleWatchdog()
        shift
    }

    companion object {
        @JvmField
        @Volatile
        var instance: ShiftManager? = null

        /**
         * getInstance leaves creation to holder, under the companion's lock.
         */
        private val holder = ShiftGeofence()

        @JvmStatic
        fun getInstance(context: Context): ShiftManager = synchronized(this) { holder.getInstance(context) }

        fun get(context: Context): ShiftManager = getInstance(context)

        /**
         * Only clears instance while it still points to the given manager, so an older manager
         * can't clear a newer one.
         */
        fun clearInstance(manager: ShiftManager) {
            synchronized(this) {
                if (instance === manager) instance = null
            }
        }

        /**
         * A missing "update" gives an empty object, so optBoolean("blocked") is false and
         * startShift goes on.
         */
        fun updatePolicy(prefs: SharedPreferences): JSONObject =
            JSONObject(prefs.getString("update", "{}") ?: "{}")
    }
}
