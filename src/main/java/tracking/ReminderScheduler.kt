package tracking

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.drarito.drarito_field.nativebridge.TrackingWatchdog
import java.util.concurrent.TimeUnit

/** The tracking watchdog, which brings back tracking or shows the job reminder, kept for a signed-in user. */
object ReminderScheduler {
    @JvmStatic
    fun schedule(context: Context) {
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "field_tracking_watchdog",
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<TrackingWatchdog>(15, TimeUnit.MINUTES).build(),
        )
    }
}
