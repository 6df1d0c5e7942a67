package app.tracking

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.drarito.drarito_field.nativebridge.AutoShiftWorker
import java.util.concurrent.TimeUnit

/** A depot-arrival auto start that did not go through is tried again by AutoShiftWorker. */
object StartFailureHandler {
    @JvmStatic
    fun handle(context: Context) {
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "field_auto_start",
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<AutoShiftWorker>(15, TimeUnit.MINUTES).build(),
        )
    }
}
