/*
 * Foreground service that runs GPS collection and the sync loop while a shift is active. onCreate
 * fetches the shared ShiftManager, enters the foreground, checks login and shift_active, then
 * builds the LocationTracker, hooks the sync engine's callbacks, starts collection and the loop,
 * and launches a GPS status job on its own scope. The helpers read settings, shift and timezone
 * from the ShiftManager's state: startLocationCollection applies GPS settings, isAutoEndDue
 * computes the configured end time, and postEvent queues outbox events. runtime must be set by
 * onCreate before any helper runs, or the helper throws. onDestroy sets stopped, stops the
 * tracker, clears the callbacks and cancels the scope.
 */
package com.drarito.drarito_field.nativebridge;

import J1.x_2;

import callbacks.TrackerCallback;

import compat.ForegroundCompat;

import app.sync.FixFilterState;
import app.sync.GnssCallback;
import app.sync.GpsStatusJob;
import app.sync.LocationTracker;
import app.sync.ServiceAction;
import app.sync.ShiftManager;
import app.sync.SyncManager;

import app.tracking.TrackingNotifications;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.os.WorkSource;

import androidx.core.content.ContextCompat;

import c2.j_2;

import com.google.android.gms.location.LocationRequest;


import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.UUID;

import org.json.JSONObject;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;


public final class FieldSyncService extends Service {
    public static final int STABLE;
    public LocationTracker collector;
    public ShiftManager runtime;
    /**
     * A SupervisorJob on the IO dispatcher, so a failing child coroutine does not cancel the
     * others. onDestroy cancels the whole scope.
     */
    public final CoroutineScope scope;
    /**
     * Set in onDestroy and checked first by startLocationCollection, so collection cannot restart
     * once destruction has begun.
     */
    public volatile boolean stopped;

    static {
        STABLE = 0;
    }

    public FieldSyncService() {
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        this.scope = CoroutineScopeKt.CoroutineScope(job.plus(Dispatchers.getIO()));
    }

    // True once the server-adjusted clock has reached the configured end time on the shift's start day (or the next day).
    public static final boolean isAutoEndDue(FieldSyncService service) {
        try {
            ShiftManager shiftManager = service.runtime;
            if (shiftManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("runtime");
                throw null;
            }
            // A missing settings value becomes an empty object, so optString yields a blank string
            // and the method returns false.
            String string = shiftManager.state.getString("settings", "{}");
            Intrinsics.checkNotNull(string);
            String optString = new JSONObject(string).optString("auto_end_shift_at");
            Intrinsics.checkNotNull(optString);
            // optString turns a JSON null into the text "null", so that text is treated as absent,
            // the same as blank.
            if (StringsKt.isBlank(optString) || optString.equals("null")) {
                optString = null;
            }
            if (optString == null) {
                return false;
            }
            ShiftManager shiftRuntime = service.runtime;
            if (shiftRuntime == null) {
                Intrinsics.throwUninitializedPropertyAccessException("runtime");
                throw null;
            }
            String shiftJson = shiftRuntime.state.getString("shift", "{}");
            Intrinsics.checkNotNull(shiftJson);
            JSONObject jSONObject = new JSONObject(shiftJson);
            // Any failure in here, such as a missing started_at, a bad zone id, bad time text, or
            // even a null runtime, is caught and reported as false.
            try {
                String startedAt = jSONObject.getString("started_at");
                Intrinsics.checkNotNullExpressionValue(startedAt, "getString(...)");
                ShiftManager zoneRuntime = service.runtime;
                if (zoneRuntime == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("runtime");
                    throw null;
                }
                String zoneId = zoneRuntime.state.getString("timezone", "Europe/Istanbul");
                Intrinsics.checkNotNull(zoneId);
                ZonedDateTime atZone = Instant.parse(startedAt).atZone(ZoneId.of(zoneId));
                // The end time is placed on the start's local date and moved one day later if it
                // is not after the start. Example: a start at 22:00 with auto_end 06:00 gives
                // 06:00 the next day, while auto_end 23:00 stays on the same day.
                ZonedDateTime endAt = atZone.toLocalDate().atTime(LocalTime.parse(optString)).atZone(atZone.getZone());
                if (!endAt.isAfter(atZone)) {
                    endAt = endAt.plusDays(1L);
                }
                Instant instant = endAt.toInstant();
                Intrinsics.checkNotNullExpressionValue(instant, "toInstant(...)");
                ShiftManager offsetRuntime = service.runtime;
                if (offsetRuntime != null) {
                    // The stored server offset is added to the device clock. The result is true
                    // when that time is at or past the end instant, so equality counts as due.
                    return !Instant.ofEpochMilli(offsetRuntime.state.getLong("server_offset_ms", 0L) + System.currentTimeMillis()).isBefore(instant);
                }
                Intrinsics.throwUninitializedPropertyAccessException("runtime");
                throw null;
            } catch (Exception ignored) {
                return false;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Queues an event in the outbox under a fresh client_id, in the service's scope. It returns
     * Unit at once.
     */
    public static final Object postEvent(FieldSyncService service, String type, String reason) {
        try {
            JSONObject body = new JSONObject().put("type", type).put("client_ts", Instant.now().toString());
            // A null reason leaves payload out of the body entirely.
            if (reason != null) {
                body.put("payload", new JSONObject().put("reason", reason));
            }
            ShiftManager shiftManager = service.runtime;
            if (shiftManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("runtime");
                throw null;
            }
            // Each entry gets a new random client_id, with the event nested under body.
            JSONObject entry = new JSONObject().put("client_id", UUID.randomUUID().toString()).put("kind", "event").put("body", body);
            Intrinsics.checkNotNullExpressionValue(entry, "put(...)");
            // runtime is read and checked before launching, so a missing runtime throws here.
            // enqueueOutbox then runs later in a child coroutine, and its failures never reach
            // this caller.
            BuildersKt.launch(service.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (scope, continuation) -> shiftManager.enqueueOutbox(entry, (Continuation) continuation));
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Applies the GPS filter thresholds and interval from the settings JSON, then restarts
     * collection. It does nothing once stopped is set or while no shift is active, and it can be
     * called again to apply new settings.
     */
    public final void startLocationCollection() {
        try {
            if (this.stopped) {
                return;
            }
            ShiftManager shiftManager = this.runtime;
            if (shiftManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("runtime");
                throw null;
            }
            if (shiftManager.state.getBoolean("shift_active", false)) {
                ShiftManager settingsRuntime = this.runtime;
                if (settingsRuntime == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("runtime");
                    throw null;
                }
                String string = settingsRuntime.state.getString("settings", "{}");
                Intrinsics.checkNotNull(string);
                JSONObject jSONObject = new JSONObject(string);
                LocationTracker locationTracker = this.collector;
                if (locationTracker == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("collector");
                    throw null;
                }
                FixFilterState filter = locationTracker.filter;
                // Defaults when keys are absent: 100 m accuracy, 100 m jump, 160 km/h speed.
                filter.maxAccuracyM = jSONObject.optDouble("gps_max_accuracy_m", 100.0);
                filter.jumpMinM = jSONObject.optDouble("gps_jump_min_m", 100.0);
                filter.maxSpeedKmh = jSONObject.optDouble("gps_max_speed_kmh", 160.0);
                LocationTracker tracker = this.collector;
                if (tracker == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("collector");
                    throw null;
                }
                long intervalSec = jSONObject.optLong("gps_interval_sec", 10L);
                // The tracker is stopped before the permission check, so a missing fine-location
                // permission leaves collection off.
                tracker.stop();
                if (ContextCompat.checkSelfPermission(tracker.context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    tracker.running = true;
                    // Intervals below 1 s are raised to 1 s. Example: 10 s gives 10000 ms and a
                    // fix timeout of max(30000, 30000) = 30000 ms; 20 s gives 20000 ms and 60000
                    // ms.
                    long intervalMs = (intervalSec < 1L ? 1L : intervalSec) * 1000;
                    tracker.fixTimeoutMs = Math.max(30000L, 3 * intervalMs);
                    tracker.startedAtMs = SystemClock.elapsedRealtime();
                    x_2.a("intervalMillis must be greater than or equal to 0", intervalMs >= 0L);
                    j_2.a(100);
                    boolean invalid = false;
                    x_2.a("minUpdateIntervalMillis must be greater than or equal to 0, or IMPLICIT_MIN_UPDATE_INTERVAL",
                            intervalMs == -1L || intervalMs >= 0L ? true : invalid);
                    // intervalMs is at least 1000 here, so the minimum update interval, the
                    // clamped interval and the fallback all reduce to intervalMs.
                    long minUpdateIntervalMs = intervalMs == -1L ? intervalMs : Math.min(intervalMs, intervalMs);
                    long clampedIntervalMs = Math.max(0L, intervalMs);
                    long fallbackIntervalMs = -1L == -1L ? intervalMs : -1L;
                    WorkSource workSource = new WorkSource(null);
                    // Priority 100 is high accuracy. The request is kept on tracker.request so the
                    // fused fallback below can reuse it.
                    tracker.request = new LocationRequest(100, intervalMs, minUpdateIntervalMs, clampedIntervalMs, Long.MAX_VALUE, Long.MAX_VALUE, Integer.MAX_VALUE,
                            0.0F, true, fallbackIntervalMs, 0, 0, false, workSource, null);
                    try {
                        LocationManager locationManager = tracker.locationManager;
                        GnssCallback gnssCallback = tracker.gnssCallback;
                        Looper mainLooper = Looper.getMainLooper();
                        // GNSS status and GPS updates are both delivered on the main looper. A
                        // minimum distance of 0 reports fixes regardless of movement.
                        locationManager.registerGnssStatusCallback(gnssCallback, new Handler(mainLooper));
                        tracker.locationManager.requestLocationUpdates("gps", intervalMs, 0.0F, tracker.gpsListener, Looper.getMainLooper());
                    } catch (SecurityException e) {
                        tracker.stop();
                        return;
                    } catch (IllegalArgumentException e) {
                        // Retry through the fused location client.
                        LocationRequest request = tracker.request;
                        if (request != null) {
                            try {
                                tracker.fusedClient.d(request, tracker.fusedCallback, Looper.getMainLooper());
                                tracker.usingFused = true;
                            } catch (SecurityException ignored) {
                            }
                        }
                    }
                    // Reached after GPS registration succeeds or after the fused retry, even if
                    // that retry failed. The first fix check runs 5 s later on the tracker's
                    // handler.
                    tracker.handler.postDelayed(tracker.fixCheck, 5000L);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override // android.app.Service
    public final void onCreate() {
        super.onCreate();
        // Set before the foreground attempt so that the checks below, and later calls to
        // onStartCommand, find runtime set.
        this.runtime = ShiftManager.Companion.getInstance(this);
        try {
            // API 34 and later use start34, API 29 to 33 use start29, and older releases call
            // startForeground with id 10.
            Notification buildTrackingNotification = TrackingNotifications.buildTrackingNotification(this, false);
            int i = Build.VERSION.SDK_INT;
            if (i >= 34) {
                ForegroundCompat.start34(this, buildTrackingNotification);
            } else if (i >= 29) {
                ForegroundCompat.start29(this, buildTrackingNotification);
            } else {
                startForeground(10, buildTrackingNotification);
            }
        } catch (Exception ignored) {
            // If entering the foreground fails, a job reminder is shown instead and the service
            // stops before any tracking is set up.
            TrackingNotifications.showJobReminder(this);
            stopSelf();
            return;
        }
        ShiftManager shiftManager = this.runtime;
        if (shiftManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("runtime");
            throw null;
        }
        // A logged-out user or no active shift stops the service before the collector exists.
        // onDestroy tolerates that null collector.
        if (!shiftManager.session.isLoggedIn()) {
            stopSelf();
            return;
        }
        ShiftManager shiftRuntime = this.runtime;
        if (shiftRuntime == null) {
            Intrinsics.throwUninitializedPropertyAccessException("runtime");
            throw null;
        }
        if (!shiftRuntime.state.getBoolean("shift_active", false)) {
            stopSelf();
            return;
        }
        this.collector = new LocationTracker(this, new TrackerCallback(6, this));
        ShiftManager syncRuntime = this.runtime;
        if (syncRuntime == null) {
            Intrinsics.throwUninitializedPropertyAccessException("runtime");
            throw null;
        }
        SyncManager syncEngine = syncRuntime.syncEngine;
        // The sync engine is given two ServiceAction callbacks bound to this service. onDestroy
        // sets both back to null.
        syncEngine.shiftEndCallback = new ServiceAction(this, 0);
        syncEngine.shiftTimerCallback = new ServiceAction(this, 1);
        // Must come after the collector is created, because startLocationCollection reads
        // collector and throws when it is unset.
        startLocationCollection();
        ShiftManager loopRuntime = this.runtime;
        if (loopRuntime == null) {
            Intrinsics.throwUninitializedPropertyAccessException("runtime");
            throw null;
        }
        loopRuntime.syncEngine.startLoop();
        // The job runs in this service's scope, so cancelling the scope in onDestroy also stops
        // it.
        Function2 gpsStatusJob = (scope, continuation) -> new GpsStatusJob((CoroutineScope) scope, this).run((Continuation) continuation);
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, gpsStatusJob);
    }

    @Override // android.app.Service
    public final void onDestroy() {
        // Set first, so any later startLocationCollection call returns without restarting the
        // tracker.
        this.stopped = true;
        LocationTracker locationTracker = this.collector;
        // collector and runtime are null-checked because onCreate can return before either is used
        // or created.
        if (locationTracker != null) {
            locationTracker.stop();
        }
        ShiftManager shiftManager = this.runtime;
        if (shiftManager != null) {
            SyncManager syncEngine = shiftManager.syncEngine;
            syncEngine.shiftEndCallback = null;
            syncEngine.shiftTimerCallback = null;
        }
        CoroutineScopeKt.cancel(this.scope, null);
        super.onDestroy();
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int flags, int startId) {
        ShiftManager shiftManager = this.runtime;
        if (shiftManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("runtime");
            throw null;
        }
        if (shiftManager.session.isLoggedIn()) {
            ShiftManager shiftRuntime = this.runtime;
            if (shiftRuntime == null) {
                Intrinsics.throwUninitializedPropertyAccessException("runtime");
                throw null;
            }
            if (shiftRuntime.state.getBoolean("shift_active", false)) {
                return START_STICKY;
            }
        }
        return START_NOT_STICKY;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates unchanged.
        throw (T) thrown;
    }
}
