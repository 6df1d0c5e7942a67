/*
 * Background worker that checks whether the stored last location has gone stale during an active
 * shift, and if so calls ShiftManager.scheduleWatchdog. It reads the last_location JSON from
 * preferences, takes its device_ts instant and measures that instant's age against the current
 * clock. A missing, blank or unparseable timestamp counts as stale. The run reports success on
 * every path, so WorkManager never retries it.
 */
package com.drarito.drarito_field.nativebridge;

import kotlin.coroutines.Continuation;

import kotlin.text.StringsKt;

import kotlin.ResultKt;

import app.sync.ShiftManager;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;

import androidx.work.ListenableWorker;

import java.time.Instant;

import org.json.JSONObject;


public final class TrackingWatchdog extends CoroutineWorker
{
    public TrackingWatchdog(final Context context, final WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public final Object doWork(final Continuation continuation) {
        final Context applicationContext = getApplicationContext();
        final ShiftManager shiftManager = ShiftManager.Companion.getInstance(applicationContext);
        final SharedPreferences prefs = shiftManager.prefs;
        // A logged-out user, or a shift_active flag that is false or absent, ends the run at once
        // and nothing is checked.
        if (!shiftManager.session.isLoggedIn() || !prefs.getBoolean("shift_active", false)) {
            return ListenableWorker.Result.success();
        }
        final String lastLocation = prefs.getString("last_location", (String)null);
        String deviceTs;
        if (lastLocation != null) {
            Object value;
            try {
                value = new JSONObject(lastLocation).optString("device_ts");
            }
            catch (Throwable th) {
                // A parse error becomes a Result.Failure, and that value marks the failure below, so
                // bad JSON yields a null timestamp.
                value = ResultKt.createFailure(th);
            }
            if (value instanceof kotlin.Result.Failure) {
                deviceTs = null;
            }
            else {
                deviceTs = (String)value;
            }
        }
        else {
            deviceTs = null;
        }
        Long age = null;
        // isBlank treats empty or whitespace-only values as missing, and they stay as a null age.
        if (deviceTs != null && !StringsKt.isBlank(deviceTs)) {
            Object elapsed;
            try {
                // Instant.parse throws on text that is not an ISO-8601 instant, and that failure
                // leaves age null. A timestamp in the future gives a negative age, which counts as
                // fresh.
                elapsed = System.currentTimeMillis() - Instant.parse(deviceTs).toEpochMilli();
            }
            catch (Throwable th) {
                elapsed = ResultKt.createFailure(th);
            }
            if (!(elapsed instanceof kotlin.Result.Failure)) {
                age = (Long)elapsed;
            }
        }
        // No usable location timestamp, or the last fix is older than four minutes.
        if (age == null || age > 240000L) {
            // For example, a fix 300000 ms old exceeds 240000 and triggers scheduling, while one
            // 60000 ms old does not.
            shiftManager.scheduleWatchdog();
        }
        return ListenableWorker.Result.success();
    }
}
