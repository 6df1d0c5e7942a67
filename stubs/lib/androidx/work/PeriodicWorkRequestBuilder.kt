// Stand-in for androidx.work's PeriodicWorkRequestBuilder (reified inline function in the real library).
package androidx.work

import java.util.concurrent.TimeUnit

inline fun <reified W : CoroutineWorker> PeriodicWorkRequestBuilder(
    repeatInterval: Long,
    repeatIntervalTimeUnit: TimeUnit
): PeriodicWorkRequest.Builder = PeriodicWorkRequest.Builder(W::class.java, repeatInterval, repeatIntervalTimeUnit)
